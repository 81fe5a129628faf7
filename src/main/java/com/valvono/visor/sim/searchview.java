/*
 * Provides a search box with a drop-down suggestion list. SetItems builds two lowercase substring
 * indexes over a list of strings, and each change in the edit text looks the typed text up in them
 * and fills the list view. Initialize must run first: it creates the BA, resets the fields through
 * class_globals and sets up the two views, after which AddToParent places them and SetItems or
 * SetIndex supplies the index. The views raise events under the prefixes et and lv, handled by
 * et_TextChanged and lv_ItemClick. A click fills the box, hides the list and forwards the value to
 * the caller's EventName_ItemClick sub when that sub exists.
 */
package com.valvono.visor.sim;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class searchview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; only the first instance to initialize builds it
     * from this class's methods.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is created once per instance, so a repeated Initialize keeps the same BA.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.valvono.visor.sim.searchview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run class_globals, which replaces every index map and view wrapper with a
        // new one and restores the length limits, so this must precede any use of those fields.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", searchview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Maps a lowercase key to the list of items whose lowercased text starts with that key.
 */
public anywheresoftware.b4a.objects.collections.Map _prefixlist = null;
/**
 * Maps a lowercase key to the items that contain it only after the first position; an item whose
 * text starts with a key is filed under that key in the prefix map alone.
 */
public anywheresoftware.b4a.objects.collections.Map _substringlist = null;
public anywheresoftware.b4a.objects.EditTextWrapper _et = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lv = null;
/**
 * Shortest indexed key, and also the shortest query that triggers a lookup.
 */
public int _min_limit = 0;
/**
 * Longest indexed key; longer queries are looked up by their first Max_Limit characters.
 */
public int _max_limit = 0;
/**
 * Target object and event prefix for the ItemClick callback raised by lv_ItemClick.
 */
public Object _mcallback = null;
public String _meventname = "";
public com.valvono.visor.sim.main _main = null;
public com.valvono.visor.sim.mainpanel _mainpanel = null;
public com.valvono.visor.sim.panel_sms _panel_sms = null;
public com.valvono.visor.sim.controller _controller = null;
public com.valvono.visor.sim.utils _utils = null;
public com.valvono.visor.sim.login _login = null;
public com.valvono.visor.sim.starter _starter = null;
public com.valvono.visor.sim.httputils2service _httputils2service = null;
public com.valvono.visor.sim.firebasemessaging _firebasemessaging = null;
public com.valvono.visor.sim.visorhtml _visorhtml = null;
/**
 * Appends to the list view the items of _l that pass the filter; _query must already be lowercase,
 * since only the item is lowercased here.
 */
public String  _additemstolist(anywheresoftware.b4a.objects.collections.List _l,String _query) throws Exception{
String _s = "";
// A key absent from the index arrives as a wrapper around null, and this check turns that case
// into a no-op.
if (_l.IsInitialized()==__c.False) { 
return "";};
{
final int step3 = 1;
final int limit3 = (int) (_l.getSize()-1);
for (int i = (int) (0); (step3 > 0 && i <= limit3) || (step3 < 0 && i >= limit3); i = ((int)(0 + i + step3)) ) {
_s = BA.ObjectToString(_l.Get(i));
// queries longer than the indexed key length are also matched against the full item text
if ((_query.length()>_max_limit==__c.False || _s.toLowerCase().contains(_query))) { 
// The item is shown with its original casing, not the lowercased form used for matching.
_lv.AddSingleLine(BA.ObjectToString(_l.Get(i)));
 };
 }
};
return "";
}
public String  _addtoparent(anywheresoftware.b4a.objects.PanelWrapper _parent,int _left,int _top,int _width,int _height) throws Exception{
// The edit text is given a fixed height of 60 dip, and the list view's top and height are computed
// from it.
_parent.AddView((android.view.View)(_et.getObject()),_left,_top,_width,__c.DipToCurrent((int) (60)));
// The list sits under the edit text and reaches the bottom of the parent.
_parent.AddView((android.view.View)(_lv.getObject()),_left,(int) (_top+_et.getHeight()),_width,(int) (_parent.getHeight()-_top-_et.getHeight()));
// The list stays hidden until text is typed, and it is brought to the front so it draws over
// overlapping sibling views.
_lv.setVisible(__c.False);
_lv.BringToFront();
return "";
}
public String  _class_globals() throws Exception{
_prefixlist = new anywheresoftware.b4a.objects.collections.Map();
_substringlist = new anywheresoftware.b4a.objects.collections.Map();
_et = new anywheresoftware.b4a.objects.EditTextWrapper();
_lv = new anywheresoftware.b4a.objects.ListViewWrapper();
_min_limit = (int) (1);
_max_limit = (int) (4);
_mcallback = new Object();
_meventname = "";
return "";
}
/**
 * Setting the empty text raises et_TextChanged, which hides the list again; SetItems or SetIndex
 * must run again before searches return anything.
 */
public String  _clear() throws Exception{
anywheresoftware.b4a.objects.IME _ime = null;
_ime = new anywheresoftware.b4a.objects.IME();
_ime.HideKeyboard(ba);
_prefixlist.Clear();
_substringlist.Clear();
_et.setText(BA.ObjectToCharSequence(""));
_lv.Clear();
return "";
}
/**
 * With limits 1 and 4, typing "Router1" gives lc "router1" and key "rout"; items filed under
 * "rout" are added only if they contain "router1", prefix hits first.
 */
public String  _et_textchanged(String _old,String _new) throws Exception{
anywheresoftware.b4a.objects.IME _ime = null;
String _lc = "";
String _key = "";
anywheresoftware.b4a.objects.collections.List _limit = null;
// The list is rebuilt from scratch on every change and shown, then hidden again just below when
// the box is empty.
_lv.Clear();
if (_lv.getVisible()==__c.False) { 
_lv.setVisible(__c.True);};
if ((_new).compareTo("")==0) { 
_ime = new anywheresoftware.b4a.objects.IME();
_ime.HideKeyboard(ba);
_lv.setVisible(__c.False);
 };
// With Min_Limit 1, an empty box stops here, leaving the list cleared and hidden.
if (_new.length()>=_min_limit) { 
_lc = _new.toLowerCase();
// the index only holds keys up to Max_Limit characters
_key = _lc;
if (_lc.length()>_max_limit) { 
_key = _lc.substring((int) (0),_max_limit);
 };
_limit = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_prefixlist.Get((Object)(_key))));
// Prefix hits are listed before substring hits; SetItems files an item under a given key in only
// one of the two maps, so no item appears twice.
_additemstolist(_limit,_lc);
_limit = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_substringlist.Get((Object)(_key))));
_additemstolist(_limit,_lc);
 };
return "";
}
/**
 * Must be the first call on a new instance; _callback and _eventname are kept for lv_ItemClick.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
innerInitialize(_ba);
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// White fill, no corner radius and a 1-pixel light gray border.
_cd.Initialize2(__c.Colors.White,(int) (0),(int) (1),__c.Colors.RGB((int) (220),(int) (220),(int) (220)));
_et.Initialize(ba,"et");
_et.setForceDoneButton(__c.True);
_et.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_et.setHint("Ingrese nombre del dispositivo");
_et.setHintColor(__c.Colors.RGB((int) (150),(int) (150),(int) (150)));
_et.setTextColor(__c.Colors.RGB((int) (79),(int) (79),(int) (79)));
_et.setTextSize((float) (15));
// Plain text input with the keyboard's suggestion strip turned off.
_et.setInputType(__c.Bit.Or(android.text.InputType.TYPE_CLASS_TEXT,android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS));
_lv.Initialize(ba,"lv");
_lv.setColor(__c.Colors.White);
_lv.getSingleLineLayout().Label.setTextColor(__c.Colors.RGB((int) (100),(int) (100),(int) (100)));
_lv.getSingleLineLayout().setItemHeight(__c.DipToCurrent((int) (50)));
_lv.getSingleLineLayout().Label.setTextSize((float) (14));
_lv.setVisible(__c.False);
// The index stays empty until SetItems or SetIndex runs, so typing before then only clears the
// list.
_prefixlist.Initialize();
_substringlist.Initialize();
_mcallback = _callback;
_meventname = _eventname;
return "";
}
public String  _lv_itemclick(int _position,Object _value) throws Exception{
anywheresoftware.b4a.objects.IME _ime = null;
// Setting the text raises et_TextChanged, which clears, refills and shows the list for the chosen
// value; the list is hidden again once the choice is made.
_et.setText(BA.ObjectToCharSequence(_value));
_lv.setVisible(__c.False);
// Puts the cursor after the inserted text.
_et.setSelectionStart(_et.getText().length());
_ime = new anywheresoftware.b4a.objects.IME();
_ime.HideKeyboard(ba);
// The callback is optional; without a matching sub, a click only updates the box.
if (__c.SubExists(ba,_mcallback,_meventname+"_ItemClick")) { 
__c.CallSubNew2(ba,_mcallback,_meventname+"_ItemClick",_value);};
return "";
}
/**
 * Installs an index built earlier by SetItems and skips the indexing pass; _index must be that
 * two-element array, or the casts throw.
 */
public String  _setindex(Object _index) throws Exception{
Object[] _ix = null;
// index is the array returned by SetItems: prefix map, substring map
_ix = (Object[])(_index);
_prefixlist.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_ix[(int) (0)]));
_substringlist.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_ix[(int) (1)]));
return "";
}
/**
 * Rebuilds both indexes from _items, replacing any earlier one, and returns them for reuse through
 * SetIndex. With limits 1 and 4, item "Abc" becomes "abc": keys "a", "ab" and "abc" go to the
 * prefix map, and "b", "bc" and "c" go to the substring map.
 */
public Object  _setitems(anywheresoftware.b4a.objects.collections.List _items) throws Exception{
long _now = 0L;
anywheresoftware.b4a.objects.collections.Map _alreadydone = null;
anywheresoftware.b4a.objects.collections.Map _pl = null;
anywheresoftware.b4a.objects.collections.List _l = null;
String _s = "";
String _sub = "";
// The progress dialog cannot be cancelled and stays up for the whole pass.
__c.ProgressDialogShow2(ba,"Cargando lista de dispositivos...",__c.False);
_lv.setVisible(__c.False);
_now = __c.DateTime.getNow();
_alreadydone = new anywheresoftware.b4a.objects.collections.Map();
_alreadydone.Initialize();
_prefixlist.Clear();
_substringlist.Clear();
_pl = new anywheresoftware.b4a.objects.collections.Map();
_l = new anywheresoftware.b4a.objects.collections.List();
// every substring of length Min_Limit..Max_Limit is indexed; those starting at position 0 go to the prefix map
{
final int step9 = 1;
final int limit9 = (int) (_items.getSize()-1);
for (int _ii = (int) (0); (step9 > 0 && _ii <= limit9) || (step9 < 0 && _ii >= limit9); _ii = ((int)(0 + _ii + step9)) ) {
// Pending UI messages are processed every 100 items so the dialog keeps drawing.
if (_ii%100==0) { 
__c.DoEvents();};
_s = BA.ObjectToString(_items.Get(_ii));
_s = _s.toLowerCase();
// each item is added at most once per key
_alreadydone.Clear();
{
final int step11 = 1;
final int limit11 = (int) (_s.length());
// _i runs up to the full length; the bounds check below skips any substring that would run past
// the end.
for (int _i = (int) (0); (step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11)) ) {
{
final int step12 = 1;
final int limit12 = _max_limit;
for (int _length = _min_limit ; (step12 > 0 && _length <= limit12) || (step12 < 0 && _length >= limit12); _length = ((int)(0 + _length + step12)) ) {
if (_i+_length<=_s.length()) { 
_sub = _s.substring(_i,(int) (_i+_length));
if (_alreadydone.ContainsKey((Object)(_sub))==__c.False) { 
_alreadydone.Put((Object)(_sub),(Object)(""));
if (_i==0) { 
_pl = _prefixlist;}
else {
_pl = _substringlist;};
// _l wraps the list stored in the map, so the Add below updates the map entry directly; a key not
// yet in the map gets a new list put into it.
_l.setObject((java.util.List)(_pl.Get((Object)(_sub))));
if (_l.IsInitialized()==__c.False) { 
_l.Initialize();
_pl.Put((Object)(_sub),_l.getObject());
 };
// The original item is stored, not the lowercased copy.
_l.Add(_items.Get(_ii));
 };
 };
 }
};
 }
};
 }
};
// Logs the elapsed milliseconds and the item count.
__c.Log("Index time: "+BA.NumberToString(__c.DateTime.getNow()-_now)+" ms ("+BA.NumberToString(_items.getSize())+" Items)");
__c.ProgressDialogHide();
return new Object[]{(Object)(_prefixlist.getObject()),(Object)(_substringlist.getObject())};
}
/**
 * Records the sender and reports the sub as not handled here.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
