/*
 * Static helpers shared by the app's screens: coloured logging, date and time strings, price
 * formatting, text splitting and escaping, SMS sending, toggle backgrounds and version queries.
 * The module is never used as an object. Its methods reach other modules through mostCurrent,
 * reading the package name from main and the session flag from starter's key-value store. Methods
 * that catch errors record the exception on the process BA when there is one, otherwise on the
 * given BA, and some of them also log it through AddLog at error level.
 */
package com.valvono.visor.sim;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class utils {
    /**
     * Holds the module references that the static methods read.
     */
    private static utils mostCurrent = new utils();
public Common __c = null;
public com.valvono.visor.sim.main _main = null;
public com.valvono.visor.sim.mainpanel _mainpanel = null;
public com.valvono.visor.sim.panel_sms _panel_sms = null;
public com.valvono.visor.sim.controller _controller = null;
public com.valvono.visor.sim.login _login = null;
public com.valvono.visor.sim.starter _starter = null;
public com.valvono.visor.sim.httputils2service _httputils2service = null;
public com.valvono.visor.sim.firebasemessaging _firebasemessaging = null;
public com.valvono.visor.sim.visorhtml _visorhtml = null;
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
/**
 * _typelog is matched case-insensitively and only picks the colour; unknown types print gray, like
 * debug. The logged line holds the current time and _from, but not the type.
 */
public static String  _addlog(anywheresoftware.b4a.BA _ba,String _from,String _typelog) throws Exception{
int _styl = 0;
_styl = 0;
switch (BA.switchObjectToInt(_typelog.toLowerCase(),"debug","info","warning","error")) {
case 0:
_styl = Common.Colors.Gray;
 break;
case 1:
_styl = Common.Colors.White;
 break;
case 2:
_styl = Common.Colors.RGB((int) (255),(int) (255),(int) (51));
 break;
case 3:
_styl = Common.Colors.RGB((int) (255),(int) (51),(int) (51));
 break;
default:
_styl = Common.Colors.Gray;
 break;
}
;
Common.LogColor(Common.DateTime.Time(Common.DateTime.getNow())+" Utils ["+_from+"]",_styl);
return "";
}
public static String  _checksystemfiles(anywheresoftware.b4a.BA _ba) throws Exception{
// The stored flag defaults to False, so a missing key yields "false".
return BA.ObjectToString(mostCurrent._starter._kvs._getdefault("session_logged",(Object)(Common.False)));
}
/**
 * Height needed to show the label's whole text: the measured multiline height, at least 10 dip,
 * plus 7 pixels. For example, a measured 30 where 10 dip is below 30 gives 37.
 */
public static int  _fixheight(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.LabelWrapper _lbl) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
int _t1 = 0;
_su = new anywheresoftware.b4a.objects.StringUtils();
_t1 = 0;
_t1 = _su.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),_lbl.getText());
return (int) ((Common.Max(Common.DipToCurrent((int) (10)),_t1)+7));
}
public static String  _fromtimestamp(anywheresoftware.b4a.BA _ba,String _timestamp) throws Exception{
String _rtn = "";
String _d = "";
String _m = "";
String _y = "";
String _h = "";
String _mi = "";
_rtn = "";
try {
// The string is parsed as a number and truncated to long milliseconds; fields are not zero-padded,
// so minute 5 prints as 5.
_d = BA.NumberToString(Common.DateTime.GetDayOfMonth((long) (Double.parseDouble(_timestamp))));
_m = BA.NumberToString(Common.DateTime.GetMonth((long) (Double.parseDouble(_timestamp))));
_y = BA.NumberToString(Common.DateTime.GetYear((long) (Double.parseDouble(_timestamp))));
_h = BA.NumberToString(Common.DateTime.GetHour((long) (Double.parseDouble(_timestamp))));
_mi = BA.NumberToString(Common.DateTime.GetMinute((long) (Double.parseDouble(_timestamp))));
_rtn = _d+"/"+_m+"/"+_y+" "+_h+":"+_mi;
 } 
       catch (Exception e20) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e20);
// Input that does not parse as a number yields an empty string.
_rtn = "";
 };
return _rtn;
}
public static String  _getdate(anywheresoftware.b4a.BA _ba,String _type) throws Exception{
String _fecha = "";
_fecha = "";
// Type names are case-sensitive, and an unknown type returns an empty string.
switch (BA.switchObjectToInt(_type,"corto","largo","timeStamp","time","timeB","hi")) {
case 0:
_fecha = BA.NumberToString(Common.DateTime.GetDayOfMonth(Common.DateTime.getNow()))+"/"+BA.NumberToString(Common.DateTime.GetMonth(Common.DateTime.getNow()))+"/"+BA.NumberToString(Common.DateTime.GetYear(Common.DateTime.getNow()));
 break;
case 1:
_fecha = BA.NumberToString(Common.DateTime.GetDayOfMonth(Common.DateTime.getNow()))+"/"+BA.NumberToString(Common.DateTime.GetMonth(Common.DateTime.getNow()))+"/"+BA.NumberToString(Common.DateTime.GetYear(Common.DateTime.getNow()))+" "+Common.DateTime.Time(Common.DateTime.getNow());
 break;
case 2:
// Year, month and day separated by colons, then a space, a colon and the time.
_fecha = BA.NumberToString(Common.DateTime.GetYear(Common.DateTime.getNow()))+":"+BA.NumberToString(Common.DateTime.GetMonth(Common.DateTime.getNow()))+":"+BA.NumberToString(Common.DateTime.GetDayOfMonth(Common.DateTime.getNow()))+" :"+Common.DateTime.Time(Common.DateTime.getNow());
 break;
case 3:
_fecha = "["+Common.DateTime.Time(Common.DateTime.getNow())+"] ";
 break;
case 4:
_fecha = Common.DateTime.Time(Common.DateTime.getNow());
 break;
case 5:
_fecha = BA.NumberToString(Common.DateTime.GetHour(Common.DateTime.getNow()))+":"+BA.NumberToString(Common.DateTime.GetMinute(Common.DateTime.getNow()));
 break;
}
;
return _fecha;
}
public static anywheresoftware.b4a.objects.collections.List  _getlistfromspinner(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.SpinnerWrapper _spn) throws Exception{
anywheresoftware.b4a.objects.collections.List _lst = null;
int _i = 0;
// Returns a new, initialized list of the spinner's items in order; an empty spinner gives an empty
// list.
_lst = new anywheresoftware.b4a.objects.collections.List();
_lst.Initialize();
{
final int step2 = 1;
final int limit2 = (int) (_spn.getSize()-1);
for (_i = (int) (0); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_lst.Add(_spn.GetItem(_i));
 }
};
return _lst;
}
public static String  _getversion(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
// Version name of the app's own package, whose name is read from main.
return _pm.GetVersionName(mostCurrent._main._packagename);
}
public static String  _getversioncode(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
return BA.NumberToString(_pm.GetVersionCode(mostCurrent._main._packagename));
}
public static int  _getversionsdk(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.phone.Phone _phone1 = null;
_phone1 = new anywheresoftware.b4a.phone.Phone();
// Android API level of the device.
return _phone1.getSdkVersion();
}
/**
 * Expects an amount with two decimals and always replaces the decimals with .00. For example,
 * "1234567.89" becomes "1234567"; the groups "567", "234" and "1" are collected, and the result is
 * "1,234,567.00".
 */
public static String  _numberformatprecio(anywheresoftware.b4a.BA _ba,String _precio) throws Exception{
anywheresoftware.b4a.objects.collections.List _lst = null;
int _indice = 0;
String _valor = "";
int _i = 0;
int _n = 0;
try {
// drop the decimal part, then insert a comma every three digits from the right
_precio = _precio.substring((int) (0),(int) (_precio.length()-3));
_lst = new anywheresoftware.b4a.objects.collections.List();
_lst.Initialize();
_indice = (int) (_precio.length());
{
final int step9 = 1;
// (length - 1) / 3 groups of three are split off, so a leading comma never appears: length 6 gives
// one group ("123,456") and length 3 gives none.
final int limit9 = (int) ((_precio.length()-1)/(double)3);
for (_i = (int) (1); (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9)) ) {
_lst.Add((Object)(_precio.substring((int) (_indice-3),_indice)));
_lst.Add((Object)(","));
_indice = (int) (_indice-3);
 }
};
_lst.Add((Object)(_precio.substring((int) (0),_indice)));
_valor = "";
// groups were collected right to left
{
final int step18 = 1;
final int limit18 = (int) (_lst.getSize()-1);
for (_n = (int) (0); (step18 > 0 && _n <= limit18) || (step18 < 0 && _n >= limit18); _n = ((int)(0 + _n + step18)) ) {
_valor = _valor+BA.ObjectToString(_lst.Get((int) (_lst.getSize()-1-_n)));
 }
};
_valor = _valor+".00";
return _valor;
 } 
       catch (Exception e19) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e19);
// Input shorter than three characters makes the first substring throw; the unchanged input is then
// returned with ".00" appended.
_addlog(_ba,"NumberFormatPrecio "+Common.LastException(_ba).getMessage(),"error");
return _precio+".00";
 }
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _sendmail(anywheresoftware.b4a.BA _ba,String _to,String _subject,String _body) throws Exception{
return "";
}
/**
 * Does nothing for an empty number; the debug log shows the number and the message length, not the
 * text.
 */
public static String  _sendsms(anywheresoftware.b4a.BA _ba,String _numero,String _mensaje) throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneSms _sms = null;
_sms = new anywheresoftware.b4a.phone.Phone.PhoneSms();
try {
if ((_numero).compareTo("")!=0) { 
_addlog(_ba,"Enviar SMS a: "+_numero+" size:"+BA.NumberToString(_mensaje.length())+"]","debug");
anywheresoftware.b4a.phone.Phone.PhoneSms.Send(_numero,_mensaje);};
 } 
       catch (Exception e7) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e7);
// A failed send is logged at error level and not rethrown.
_addlog(_ba,"sendSMS "+Common.LastException(_ba).getMessage(),"error");
 };
return "";
}
/**
 * Splits on '|', so "a|b|c" gives "a", "b" and "c"; text that already contains "=p=" is split
 * there too. If _str1 is null, the replace throws before _result is set, and null is returned.
 */
public static String[]  _separator(anywheresoftware.b4a.BA _ba,String _str1) throws Exception{
String[] _result = null;
try {
// '|' is a regex metacharacter, so it is swapped for a plain placeholder before splitting
_str1 = _str1.replace(BA.ObjectToString(Common.Chr((int) (124))),"=p=");
_result = new String[(int) (0)];
java.util.Arrays.fill(_result,"");
_result = Common.Regex.Split("=p=",_str1);
 } 
       catch (Exception e5) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e5);
 };
return _result;
}
/**
 * Builds a state list for a toggle's background that shows asset _file1 when unchecked and _file2
 * when checked.
 */
public static anywheresoftware.b4a.objects.drawable.StateListDrawable  _settogglebackground(anywheresoftware.b4a.BA _ba,String _file1,String _file2) throws Exception{
anywheresoftware.b4a.objects.drawable.BitmapDrawable _noselected = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _selected = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _sd = null;
_noselected = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_selected = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_noselected.Initialize((android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),_file1).getObject()));
_selected.Initialize((android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),_file2).getObject()));
_sd = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_sd.Initialize();
// unchecked state first, then checked
_sd.AddState2(new int[]{-android.R.attr.state_checked,-android.R.attr.state_checked},(android.graphics.drawable.Drawable)(_noselected.getObject()));
_sd.AddState2(new int[]{android.R.attr.state_checked},(android.graphics.drawable.Drawable)(_selected.getObject()));
return _sd;
}
/**
 * Strips acute accents from vowels, turns ñ and Ñ into entities and escapes markup characters, so
 * "Año <1>" becomes "A&ntilde;o &lt;1&gt;".
 */
public static String  _websafe(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
// The ampersand is escaped first. If it were escaped later, the &ntilde; and other entities
// produced here would become &amp;ntilde; and similar.
return _text.replace("&","&amp;").replace("á","a").replace("Á","A").replace("é","e").replace("É","E").replace("í","i").replace("Í","I").replace("ó","o").replace("Ó","O").replace("ú","u").replace("Ú","U").replace("ñ","&ntilde;").replace("Ñ","&Ntilde;").replace("<","&lt;").replace(">","&gt;").replace("'","&#39;").replace("\"","&quot;");
}
}
