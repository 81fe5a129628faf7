package com.valvono.visor.sim;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A vertical list of item rows inside a ScrollView. The items and panels lists run in parallel:
 * entry i of items is the value stored for the row whose wrapper panel is entry i of panels. Row
 * events reach the callback as eventName plus "_ItemClick", "_ButtonClick" or "_CheckedChange",
 * and only when the callback has that sub.
 */
public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance. It is filled once, from the first instance's class, and reused by
     * later instances.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates ba only on the first call, but runs class_globals on every call. A second Initialize
     * therefore replaces sv, items and panels with new empty objects, and rows already shown stay
     * on the old ScrollView.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.valvono.visor.sim.customlistview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode, class_globals is invoked through reflection. Otherwise it is raised as an
        // event on ba.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", com.valvono.visor.sim.customlistview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
	
	/**
	 * The value stored in items for each row added through the Add_* subs. The index field holds
	 * the row position when the row was created. Later inserts and removals renumber the row
	 * panel's view tag, not this field.
	 */
	public static class _customlistviewtag {
		public boolean IsInitialized;
		public int index;
		public String option;
		public Object tag;
		public boolean checked;
		/**
		 * Defaults: tag becomes a new Object rather than null, and option becomes an empty string.
		 */
		public void Initialize() {
			IsInitialized = true;
			index = 0;
			option = "";
			tag = new Object();
			checked = false;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String _eventname = "";
public Object _callback = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;
public anywheresoftware.b4a.objects.collections.List _items = null;
public anywheresoftware.b4a.objects.collections.List _panels = null;
/**
 * Gap in pixels between rows and above the first row. Initialize sets it to 4 dip, for example 8
 * px at density 2.
 */
public float _dividerheight = 0f;
public anywheresoftware.b4a.objects.StringUtils _su = null;
public int _backgroundcolor = 0;
public int _itembackgroundcolor = 0;
/**
 * One drawable instance serves as the pressed state for every row built by InsertAt.
 */
public anywheresoftware.b4a.objects.drawable.ColorDrawable _itempressedcolor = null;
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
 * Appends at the end. Passing items.Size as the index makes InsertAt take its append branch.
 * Tag.index is overwritten with that size, so it matches the new row's position.
 */
public String  _add(anywheresoftware.b4a.objects.PanelWrapper _panel,int _height,com.valvono.visor.sim.customlistview._customlistviewtag _tag) throws Exception{
 //BA.debugLine="Public Sub Add (Panel As Panel, Height As Int, Tag As CustomListViewTag)";
 //BA.debugLine="Tag.Index = items.Size";
_tag.index = _items.getSize();
 //BA.debugLine="InsertAt(items.Size, Panel, Height, Tag)";
_insertat(_items.getSize(),_panel,_height,_tag);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Adds a row holding one button centered in the list. The button is half the list width, and its
 * left edge is half the width minus half the button. For example, sv width 720 gives a 360 px
 * button at left 180. The row height is 10 dip above plus the button height plus 10 dip below.
 * Label width must be set before fixHeight, because the measurement wraps text at that width. The
 * button uses the "itemBtn" event name, so its clicks raise ButtonClick with the same tag object
 * that is stored in items.
 */
public String  _add_btn(String _text,int _txtcolor,int _bkcolor,int _pressedcolor,String _icon,Object _tag,String _option) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _mpanel = null;
anywheresoftware.b4a.objects.PanelWrapper _btn = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivicon = null;
anywheresoftware.b4a.objects.LabelWrapper _ltxt = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd1 = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _sld = null;
int _panel_width = 0;
int _btn_width = 0;
int _btn_left = 0;
int _btn_height = 0;
com.valvono.visor.sim.customlistview._customlistviewtag _btncustomtag = null;
 //BA.debugLine="Sub Add_Btn (Text As String, TxtColor As Int, BkCo";
 //BA.debugLine="Dim mPanel As Panel";
_mpanel = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Dim btn As Panel";
_btn = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Dim ivIcon As ImageView";
_ivicon = new anywheresoftware.b4a.objects.ImageViewWrapper();
 //BA.debugLine="Dim ltxt As Label";
_ltxt = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="mPanel.Initialize(\"\")";
_mpanel.Initialize(ba,"");
 //BA.debugLine="btn.Initialize(\"itemBtn\")";
_btn.Initialize(ba,"itemBtn");
 //BA.debugLine="ivIcon.Initialize(\"\")";
_ivicon.Initialize(ba,"");
 //BA.debugLine="ltxt.Initialize(\"\")";
_ltxt.Initialize(ba,"");
 //BA.debugLine="mPanel.Color= itemBackgroundColor";
_mpanel.setColor(_itembackgroundcolor);
 //BA.debugLine="btn.AddView(ivIcon, 0, 0, 0, 0)";
_btn.AddView((android.view.View)(_ivicon.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
 //BA.debugLine="btn.AddView(ltxt, 0, 0, 0, 0)";
_btn.AddView((android.view.View)(_ltxt.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
 //BA.debugLine="Dim panel_width As Int = sv.Width / 2";
_panel_width = (int) (_sv.getWidth()/(double)2);
 //BA.debugLine="Dim btn_width As Int = panel_width";
_btn_width = _panel_width;
 //BA.debugLine="Dim btn_left As Int = (sv.Width / 2) - (btn_width";
_btn_left = (int) ((_sv.getWidth()/(double)2)-(_btn_width/(double)2));
 //BA.debugLine="Try";
try { //BA.debugLine="If icon <> \"\" Then";
// An empty icon hides the image. A null icon throws inside this try and ends up hidden by the
// catch.
if ((_icon).compareTo("")!=0) { 
 //BA.debugLine="ivIcon.Width=DipToCurrent(40)";
_ivicon.setWidth(__c.DipToCurrent((int) (40)));
 //BA.debugLine="ivIcon.Height=DipToCurrent(40)";
_ivicon.setHeight(__c.DipToCurrent((int) (40)));
 //BA.debugLine="ivIcon.Left=DipToCurrent(10)";
_ivicon.setLeft(__c.DipToCurrent((int) (10)));
 //BA.debugLine="ivIcon.Bitmap = LoadBitmap(File.DirAssets, icon";
_ivicon.setBitmap((android.graphics.Bitmap)(__c.LoadBitmap(__c.File.getDirAssets(),_icon).getObject()));
 //BA.debugLine="ivIcon.Gravity=Gravity.FILL";
_ivicon.setGravity(__c.Gravity.FILL);
 }else {
 //BA.debugLine="ivIcon.Visible=False";
_ivicon.setVisible(__c.False);
 };
 } 
       catch (Exception e) {
			// A failed asset load, or any other exception here, hides the icon. The label layout
			// below checks Visible, so the label then takes the no-icon width and position.
			ba.setLastException(e); //BA.debugLine="ivIcon.Visible = False";
_ivicon.setVisible(__c.False);
 };
 //BA.debugLine="ltxt.Text= Text";
_ltxt.setText(BA.ObjectToCharSequence(_text));
 //BA.debugLine="ltxt.TextSize=17";
_ltxt.setTextSize((float) (17));
 //BA.debugLine="ltxt.TextColor=TxtColor";
_ltxt.setTextColor(_txtcolor);
 //BA.debugLine="ltxt.Typeface=Typeface.SANS_SERIF";
_ltxt.setTypeface(__c.Typeface.SANS_SERIF);
 //BA.debugLine="If ivIcon.Visible Then";
if (_ivicon.getVisible()) { 
 //BA.debugLine="ltxt.Width=btn_width-(ivIcon.Left+ivIcon.Width+DipToCurrent(15))";
_ltxt.setWidth((int) (_btn_width-(_ivicon.getLeft()+_ivicon.getWidth()+__c.DipToCurrent((int) (15)))));
 //BA.debugLine="ltxt.Height=DipToCurrent(10)";
_ltxt.setHeight(__c.DipToCurrent((int) (10)));
 //BA.debugLine="ltxt.Height=fixHeight(ltxt)";
_ltxt.setHeight(_fixheight(_ltxt));
 //BA.debugLine="ltxt.Top=DipToCurrent(10)";
_ltxt.setTop(__c.DipToCurrent((int) (10)));
 //BA.debugLine="ltxt.Left=ivIcon.Left+ivIcon.Height+DipToCurrent(5)";
_ltxt.setLeft((int) (_ivicon.getLeft()+_ivicon.getHeight()+__c.DipToCurrent((int) (5))));
 //BA.debugLine="ivIcon.Top = ltxt.Top + ltxt.Height / 2 - ivIcon";
_ivicon.setTop((int) (_ltxt.getTop()+_ltxt.getHeight()/(double)2-_ivicon.getHeight()/(double)2));
 }else {
 //BA.debugLine="ltxt.Width=btn_width-DipToCurrent(20)";
_ltxt.setWidth((int) (_btn_width-__c.DipToCurrent((int) (20))));
 //BA.debugLine="ltxt.Height=DipToCurrent(10)";
_ltxt.setHeight(__c.DipToCurrent((int) (10)));
 //BA.debugLine="ltxt.Height=fixHeight(ltxt)";
_ltxt.setHeight(_fixheight(_ltxt));
 //BA.debugLine="ltxt.Top=DipToCurrent(10)";
_ltxt.setTop(__c.DipToCurrent((int) (10)));
 //BA.debugLine="ltxt.Left=DipToCurrent(10)";
_ltxt.setLeft(__c.DipToCurrent((int) (10)));
 //BA.debugLine="ltxt.Gravity=Gravity.CENTER_HORIZONTAL";
_ltxt.setGravity(__c.Gravity.CENTER_HORIZONTAL);
 };
 //BA.debugLine="If ltxt.Height > ivIcon.Height Then";
if (_ltxt.getHeight()>_ivicon.getHeight()) { 
 //BA.debugLine="btn_height = ltxt.Height + ltxt.Top + DipToCurre";
_btn_height = (int) (_ltxt.getHeight()+_ltxt.getTop()+__c.DipToCurrent((int) (10)));
 }else {
 //BA.debugLine="btn_height = ivIcon.Height + ltxt.Top + DipToCur";
_btn_height = (int) (_ivicon.getHeight()+_ltxt.getTop()+__c.DipToCurrent((int) (10)));
 };
 //BA.debugLine="Dim cd As ColorDrawable";
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="Dim cd1 As ColorDrawable";
_cd1 = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="cd.Initialize(BkColor, DipToCurrent(5))";
_cd.Initialize(_bkcolor,__c.DipToCurrent((int) (5)));
 //BA.debugLine="cd1.Initialize(PressedColor, DipToCurrent(5))";
_cd1.Initialize(_pressedcolor,__c.DipToCurrent((int) (5)));
 //BA.debugLine="Dim sld As StateListDrawable";
_sld = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
 //BA.debugLine="sld.Initialize";
_sld.Initialize();
 //BA.debugLine="sld.AddState(sld.State_Pressed, cd1.Object)";
_sld.AddState(_sld.State_Pressed,(android.graphics.drawable.Drawable)(_cd1.getObject()));
 //BA.debugLine="sld.AddCatchAllState(cd.Object)";
_sld.AddCatchAllState((android.graphics.drawable.Drawable)(_cd.getObject()));
 //BA.debugLine="btn.Background= sld.Object";
_btn.setBackground((android.graphics.drawable.Drawable)(_sld.getObject()));
 //BA.debugLine="btn.Elevation=DipToCurrent(2)";
_btn.setElevation(__c.DipToCurrent((int) (2)));
 //BA.debugLine="Dim btnCustomTag As CustomListViewTag";
_btncustomtag = new com.valvono.visor.sim.customlistview._customlistviewtag();
 //BA.debugLine="btnCustomTag = createCLVTag(Tag, Option, False)";
_btncustomtag = _createclvtag(_tag,_option,__c.False);
 //BA.debugLine="btn.Tag = btnCustomTag";
_btn.setTag(_btncustomtag);
 //BA.debugLine="mPanel.AddView(btn,btn_left,DipToCurrent(10),btn";
_mpanel.AddView((android.view.View)(_btn.getObject()),_btn_left,__c.DipToCurrent((int) (10)),_btn_width,_btn_height);
 //BA.debugLine="btn.Left = btn_left";
_btn.setLeft(_btn_left);
 //BA.debugLine="add(mPanel, DipToCurrent(10) + btn_height + DipTo";
_add(_mpanel,(int) (__c.DipToCurrent((int) (10))+_btn_height+__c.DipToCurrent((int) (10))),_btncustomtag);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Adds a row with one label and an optional 40 dip asset image on its left. Image must not be
 * null, since it is trimmed before any check. A blank name hides the image. With the image, the
 * label width is the list width minus the image's right edge minus 15 dip; without it, 10 dip is
 * left on each side. The row height is label top (10 dip) plus label height plus 10 dip. The image
 * is then centered vertically on the label.
 */
public String  _add_onetext(String _text,String _image,Object _tag,String _option) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _mpanel = null;
anywheresoftware.b4a.objects.ImageViewWrapper _img = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl1 = null;
int _item_width = 0;
int _item_height = 0;
com.valvono.visor.sim.customlistview._customlistviewtag _customtag = null;
 //BA.debugLine="Sub Add_OneText (Text As String, Image As String,";
 //BA.debugLine="Dim mPanel As Panel";
_mpanel = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Dim img As ImageView";
_img = new anywheresoftware.b4a.objects.ImageViewWrapper();
 //BA.debugLine="Dim lbl1 As Label";
_lbl1 = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="mPanel.Initialize(\"\")";
_mpanel.Initialize(ba,"");
 //BA.debugLine="lbl1.Initialize(\"\")";
_lbl1.Initialize(ba,"");
 //BA.debugLine="img.Initialize(\"\")";
_img.Initialize(ba,"");
 //BA.debugLine="mPanel.Color= itemBackgroundColor";
_mpanel.setColor(_itembackgroundcolor);
 //BA.debugLine="mPanel.AddView(lbl1, 0, 0, 0, 0)";
_mpanel.AddView((android.view.View)(_lbl1.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
 //BA.debugLine="mPanel.AddView(img, 0, 0, 0, 0)";
_mpanel.AddView((android.view.View)(_img.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
 //BA.debugLine="Dim item_Width As Int = sv.Width";
_item_width = _sv.getWidth();
 //BA.debugLine="Dim item_Height As Int = item_Width - DipToCurren";
_item_height = (int) (_item_width-__c.DipToCurrent((int) (10)));
 //BA.debugLine="Image = Image.Trim";
_image = _image.trim();
 //BA.debugLine="If Image <> \"\" Then";
if ((_image).compareTo("")!=0) { 
 //BA.debugLine="Try";
try { //BA.debugLine="img.Bitmap=LoadBitmap(File.DirAssets, Image).Ob";
// If loading fails, the catch hides the image, and the label takes the full-width branch below.
_img.setBitmap((android.graphics.Bitmap)(__c.LoadBitmap(__c.File.getDirAssets(),_image).getObject()));
 //BA.debugLine="img.Gravity=Gravity.FILL";
_img.setGravity(__c.Gravity.FILL);
 //BA.debugLine="img.Width=DipToCurrent(40)";
_img.setWidth(__c.DipToCurrent((int) (40)));
 //BA.debugLine="img.Height=DipToCurrent(40)";
_img.setHeight(__c.DipToCurrent((int) (40)));
 //BA.debugLine="img.Top=DipToCurrent(10)";
_img.setTop(__c.DipToCurrent((int) (10)));
 //BA.debugLine="img.Left=DipToCurrent(10)";
_img.setLeft(__c.DipToCurrent((int) (10)));
 } 
       catch (Exception e) {
			ba.setLastException(e); //BA.debugLine="img.Visible=False";
_img.setVisible(__c.False);
 };
 }else {
 //BA.debugLine="img.Visible=False";
_img.setVisible(__c.False);
 };
 //BA.debugLine="lbl1.Typeface=Typeface.SANS_SERIF";
_lbl1.setTypeface(__c.Typeface.SANS_SERIF);
 //BA.debugLine="lbl1.TextSize=18";
_lbl1.setTextSize((float) (18));
 //BA.debugLine="lbl1.TextColor=Colors.RGB(79,79,79)";
_lbl1.setTextColor(__c.Colors.RGB((int) (79),(int) (79),(int) (79)));
 //BA.debugLine="lbl1.Text=Text";
_lbl1.setText(BA.ObjectToCharSequence(_text));
 //BA.debugLine="If img.Visible Then";
if (_img.getVisible()) { 
 //BA.debugLine="lbl1.Width=item_Width-(img.Left+img.Width+DipTo";
_lbl1.setWidth((int) (_item_width-(_img.getLeft()+_img.getWidth()+__c.DipToCurrent((int) (15)))));
 //BA.debugLine="lbl1.Height=DipToCurrent(10)";
_lbl1.setHeight(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lbl1.Height=fixHeight(lbl1)";
_lbl1.setHeight(_fixheight(_lbl1));
 //BA.debugLine="lbl1.Top=DipToCurrent(10)";
_lbl1.setTop(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lbl1.Left=img.Left+img.Height+DipToCurrent(5)";
_lbl1.setLeft((int) (_img.getLeft()+_img.getHeight()+__c.DipToCurrent((int) (5))));
 }else {
 //BA.debugLine="lbl1.Width=item_Width-DipToCurrent(20)";
_lbl1.setWidth((int) (_item_width-__c.DipToCurrent((int) (20))));
 //BA.debugLine="lbl1.Height=DipToCurrent(10)";
_lbl1.setHeight(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lbl1.Height=fixHeight(lbl1)";
_lbl1.setHeight(_fixheight(_lbl1));
 //BA.debugLine="lbl1.Top=DipToCurrent(10)";
_lbl1.setTop(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lbl1.Left=DipToCurrent(10)";
_lbl1.setLeft(__c.DipToCurrent((int) (10)));
 };
 //BA.debugLine="If img.Visible Then";
if (_img.getVisible()) { 
 //BA.debugLine="img.Top=lbl1.Top+lbl1.Height/2-img.Height/2";
_img.setTop((int) (_lbl1.getTop()+_lbl1.getHeight()/(double)2-_img.getHeight()/(double)2));
 };
 //BA.debugLine="Dim customTag As CustomListViewTag";
_customtag = new com.valvono.visor.sim.customlistview._customlistviewtag();
 //BA.debugLine="customTag = createCLVTag(Tag, Option, False)";
_customtag = _createclvtag(_tag,_option,__c.False);
 //BA.debugLine="add(mPanel, lbl1.Height+lbl1.Top+DipToCurrent(10)";
_add(_mpanel,(int) (_lbl1.getHeight()+_lbl1.getTop()+__c.DipToCurrent((int) (10))),_customtag);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Like Add_OneText, with a 30 dip image and a grey sub label placed directly under the main label,
 * with no gap. The row height is lbl1.Top plus both label heights plus 10 dip. Widths must be set
 * before each fixHeight call. The image is centered on the main label only, not on both labels.
 */
public String  _add_twotext(String _text,String _subtext,String _image,Object _tag,String _option) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _mpanel = null;
anywheresoftware.b4a.objects.ImageViewWrapper _img = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lblsub = null;
int _item_width = 0;
int _item_height = 0;
com.valvono.visor.sim.customlistview._customlistviewtag _customtag = null;
 //BA.debugLine="Sub Add_TwoText (Text As String, SubText As String";
 //BA.debugLine="Dim mPanel As Panel";
_mpanel = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Dim img As ImageView";
_img = new anywheresoftware.b4a.objects.ImageViewWrapper();
 //BA.debugLine="Dim lbl1 As Label";
_lbl1 = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Dim lblsub As Label";
_lblsub = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="mPanel.Initialize(\"\")";
_mpanel.Initialize(ba,"");
 //BA.debugLine="lbl1.Initialize(\"\")";
_lbl1.Initialize(ba,"");
 //BA.debugLine="lblsub.Initialize(\"\")";
_lblsub.Initialize(ba,"");
 //BA.debugLine="img.Initialize(\"\")";
_img.Initialize(ba,"");
 //BA.debugLine="mPanel.Color= itemBackgroundColor";
_mpanel.setColor(_itembackgroundcolor);
 //BA.debugLine="mPanel.AddView(lbl1, 0, 0, 0, 0)";
_mpanel.AddView((android.view.View)(_lbl1.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
 //BA.debugLine="mPanel.AddView(lblsub, 0, 0, 0, 0)";
_mpanel.AddView((android.view.View)(_lblsub.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
 //BA.debugLine="mPanel.AddView(img, 0, 0, 0, 0)";
_mpanel.AddView((android.view.View)(_img.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
 //BA.debugLine="Dim item_Width As Int = sv.Width";
_item_width = _sv.getWidth();
 //BA.debugLine="Dim item_Height As Int = item_Width - DipToCurren";
_item_height = (int) (_item_width-__c.DipToCurrent((int) (10)));
 //BA.debugLine="Image = Image.Trim";
_image = _image.trim();
 //BA.debugLine="If Image <> \"\" Then";
if ((_image).compareTo("")!=0) { 
 //BA.debugLine="Try";
try { //BA.debugLine="img.Bitmap=LoadBitmap(File.DirAssets, Image).Ob";
// A failed load hides the image. Both labels then use the full-width layout.
_img.setBitmap((android.graphics.Bitmap)(__c.LoadBitmap(__c.File.getDirAssets(),_image).getObject()));
 //BA.debugLine="img.Gravity=Gravity.FILL";
_img.setGravity(__c.Gravity.FILL);
 //BA.debugLine="img.Width=DipToCurrent(30)";
_img.setWidth(__c.DipToCurrent((int) (30)));
 //BA.debugLine="img.Height=DipToCurrent(30)";
_img.setHeight(__c.DipToCurrent((int) (30)));
 //BA.debugLine="img.Top=DipToCurrent(10)";
_img.setTop(__c.DipToCurrent((int) (10)));
 //BA.debugLine="img.Left=DipToCurrent(10)";
_img.setLeft(__c.DipToCurrent((int) (10)));
 } 
       catch (Exception e) {
			// The catch leaves the image's size fields as set before the failure; only Visible
			// decides the label layout.
			ba.setLastException(e); //BA.debugLine="img.Visible=False";
_img.setVisible(__c.False);
 };
 }else {
 //BA.debugLine="img.Visible=False";
_img.setVisible(__c.False);
 };
 //BA.debugLine="lbl1.Typeface=Typeface.SANS_SERIF";
_lbl1.setTypeface(__c.Typeface.SANS_SERIF);
 //BA.debugLine="lbl1.TextSize=18";
_lbl1.setTextSize((float) (18));
 //BA.debugLine="lbl1.TextColor=Colors.RGB(79,79,79)";
_lbl1.setTextColor(__c.Colors.RGB((int) (79),(int) (79),(int) (79)));
 //BA.debugLine="lbl1.Text=Text";
_lbl1.setText(BA.ObjectToCharSequence(_text));
 //BA.debugLine="If img.Visible Then";
if (_img.getVisible()) { 
 //BA.debugLine="lbl1.Width=item_Width-(img.Left+img.Width+DipTo";
_lbl1.setWidth((int) (_item_width-(_img.getLeft()+_img.getWidth()+__c.DipToCurrent((int) (15)))));
 //BA.debugLine="lbl1.Height=DipToCurrent(5)";
_lbl1.setHeight(__c.DipToCurrent((int) (5)));
 //BA.debugLine="lbl1.Height=fixHeight(lbl1)";
_lbl1.setHeight(_fixheight(_lbl1));
 //BA.debugLine="lbl1.Top=DipToCurrent(10)";
_lbl1.setTop(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lbl1.Left=img.Left+img.Height+DipToCurrent(5)";
_lbl1.setLeft((int) (_img.getLeft()+_img.getHeight()+__c.DipToCurrent((int) (5))));
 }else {
 //BA.debugLine="lbl1.Width=item_Width-DipToCurrent(20)";
_lbl1.setWidth((int) (_item_width-__c.DipToCurrent((int) (20))));
 //BA.debugLine="lbl1.Height=DipToCurrent(10)";
_lbl1.setHeight(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lbl1.Height=fixHeight(lbl1)";
_lbl1.setHeight(_fixheight(_lbl1));
 //BA.debugLine="lbl1.Top=DipToCurrent(10)";
_lbl1.setTop(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lbl1.Left=DipToCurrent(10)";
_lbl1.setLeft(__c.DipToCurrent((int) (10)));
 };
 //BA.debugLine="lblsub.Typeface=Typeface.SANS_SERIF";
_lblsub.setTypeface(__c.Typeface.SANS_SERIF);
 //BA.debugLine="lblsub.TextSize=15";
_lblsub.setTextSize((float) (15));
 //BA.debugLine="lblsub.TextColor=Colors.RGB(150,150,150)";
_lblsub.setTextColor(__c.Colors.RGB((int) (150),(int) (150),(int) (150)));
 //BA.debugLine="lblsub.Text= SubText";
_lblsub.setText(BA.ObjectToCharSequence(_subtext));
 //BA.debugLine="If img.Visible Then";
if (_img.getVisible()) { 
 //BA.debugLine="lblsub.Width=item_Width-(img.Left+img.Width+DipT";
_lblsub.setWidth((int) (_item_width-(_img.getLeft()+_img.getWidth()+__c.DipToCurrent((int) (15)))));
 //BA.debugLine="lblsub.Height=DipToCurrent(10)";
_lblsub.setHeight(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lblsub.Height=fixHeight(lblsub)";
_lblsub.setHeight(_fixheight(_lblsub));
 //BA.debugLine="lblsub.Top=lbl1.Top+lbl1.Height";
_lblsub.setTop((int) (_lbl1.getTop()+_lbl1.getHeight()));
 //BA.debugLine="lblsub.Left=img.Left+img.Height+DipToCurrent(5)";
_lblsub.setLeft((int) (_img.getLeft()+_img.getHeight()+__c.DipToCurrent((int) (5))));
 }else {
 //BA.debugLine="lblsub.Width=item_Width-DipToCurrent(20)";
_lblsub.setWidth((int) (_item_width-__c.DipToCurrent((int) (20))));
 //BA.debugLine="lblsub.Height=DipToCurrent(10)";
_lblsub.setHeight(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lblsub.Height=fixHeight(lblsub)";
_lblsub.setHeight(_fixheight(_lblsub));
 //BA.debugLine="lblsub.Top=lbl1.Top+lbl1.Height";
_lblsub.setTop((int) (_lbl1.getTop()+_lbl1.getHeight()));
 //BA.debugLine="lblsub.Left=DipToCurrent(10)";
_lblsub.setLeft(__c.DipToCurrent((int) (10)));
 };
 //BA.debugLine="If img.Visible Then";
if (_img.getVisible()) { 
 //BA.debugLine="img.Top=lbl1.Top+lbl1.Height/2-img.Height/2";
_img.setTop((int) (_lbl1.getTop()+_lbl1.getHeight()/(double)2-_img.getHeight()/(double)2));
 };
 //BA.debugLine="Dim customTag As CustomListViewTag";
_customtag = new com.valvono.visor.sim.customlistview._customlistviewtag();
 //BA.debugLine="customTag = createCLVTag(Tag, Option, False)";
_customtag = _createclvtag(_tag,_option,__c.False);
 //BA.debugLine="add(mPanel, lbl1.Height+lbl1.Top+lblsub.Height+D";
_add(_mpanel,(int) (_lbl1.getHeight()+_lbl1.getTop()+_lblsub.getHeight()+__c.DipToCurrent((int) (10))),_customtag);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Adds a row with two labels and a 40 dip checkbox at the right edge, 10 dip from it. The labels
 * stop 60 dip short of the right edge to leave room for it. The checkbox top is half of the sub
 * label's bottom edge. The same tag instance goes to the checkbox and to items. A CheckedChange
 * therefore updates the checked field of the stored item too.
 */
public String  _add_twotextandcheckbox(String _text,String _subtext,boolean _bcolor,Object _tag,String _option) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _mpanel = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lblsub = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cb = null;
int _fullsize = 0;
com.valvono.visor.sim.customlistview._customlistviewtag _customtag = null;
 //BA.debugLine="Sub Add_TwoTextAndCheckbox (Text As String, SubTex";
 //BA.debugLine="Dim mPanel As Panel";
_mpanel = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Dim lbl1 As Label";
_lbl1 = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Dim lblsub As Label";
_lblsub = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Dim cb As CheckBox";
_cb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
 //BA.debugLine="mPanel.Initialize(\"\")";
_mpanel.Initialize(ba,"");
 //BA.debugLine="lbl1.Initialize(\"\")";
_lbl1.Initialize(ba,"");
 //BA.debugLine="lblsub.Initialize(\"\")";
_lblsub.Initialize(ba,"");
 //BA.debugLine="cb.Initialize(\"TwoTextAndCheckbox\")";
_cb.Initialize(ba,"TwoTextAndCheckbox");
 //BA.debugLine="mPanel.AddView(lbl1, 0, 0, 0, 0)";
_mpanel.AddView((android.view.View)(_lbl1.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
 //BA.debugLine="mPanel.AddView(lblsub, 0, 0, 0, 0)";
_mpanel.AddView((android.view.View)(_lblsub.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
 //BA.debugLine="mPanel.AddView(cb, 0, 0, 0, 0)";
_mpanel.AddView((android.view.View)(_cb.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
 //BA.debugLine="Dim FullSize As Int = sv.Width";
_fullsize = _sv.getWidth();
 //BA.debugLine="mPanel.Color= itemBackgroundColor";
_mpanel.setColor(_itembackgroundcolor);
 //BA.debugLine="lbl1.Typeface=Typeface.SANS_SERIF";
_lbl1.setTypeface(__c.Typeface.SANS_SERIF);
 //BA.debugLine="lbl1.TextSize=18";
_lbl1.setTextSize((float) (18));
 //BA.debugLine="lbl1.TextColor=Colors.RGB(79,79,79)";
_lbl1.setTextColor(__c.Colors.RGB((int) (79),(int) (79),(int) (79)));
 //BA.debugLine="lbl1.Text=Text";
_lbl1.setText(BA.ObjectToCharSequence(_text));
 //BA.debugLine="lbl1.Width=FullSize-DipToCurrent(60)";
_lbl1.setWidth((int) (_fullsize-__c.DipToCurrent((int) (60))));
 //BA.debugLine="lbl1.Height=DipToCurrent(10)";
_lbl1.setHeight(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lbl1.Height=fixHeight(lbl1)";
_lbl1.setHeight(_fixheight(_lbl1));
 //BA.debugLine="lbl1.Top=DipToCurrent(10)";
_lbl1.setTop(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lbl1.Left=DipToCurrent(10)";
_lbl1.setLeft(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lblsub.Typeface=Typeface.SANS_SERIF";
_lblsub.setTypeface(__c.Typeface.SANS_SERIF);
 //BA.debugLine="lblsub.TextSize=15";
_lblsub.setTextSize((float) (15));
 //BA.debugLine="lblsub.TextColor=Colors.RGB(79,79,79)";
_lblsub.setTextColor(__c.Colors.RGB((int) (79),(int) (79),(int) (79)));
 //BA.debugLine="lblsub.Text=SubText";
_lblsub.setText(BA.ObjectToCharSequence(_subtext));
 //BA.debugLine="lblsub.Width=FullSize-DipToCurrent(60)";
_lblsub.setWidth((int) (_fullsize-__c.DipToCurrent((int) (60))));
 //BA.debugLine="lblsub.Height=DipToCurrent(10)";
_lblsub.setHeight(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lblsub.Height=fixHeight(lblsub)";
_lblsub.setHeight(_fixheight(_lblsub));
 //BA.debugLine="lblsub.Top=lbl1.Top+lbl1.Height";
_lblsub.setTop((int) (_lbl1.getTop()+_lbl1.getHeight()));
 //BA.debugLine="lblsub.Left=DipToCurrent(10)";
_lblsub.setLeft(__c.DipToCurrent((int) (10)));
 //BA.debugLine="cb.Width=DipToCurrent(40)";
_cb.setWidth(__c.DipToCurrent((int) (40)));
 //BA.debugLine="cb.Height=DipToCurrent(40)";
_cb.setHeight(__c.DipToCurrent((int) (40)));
 //BA.debugLine="cb.Top=(lblsub.Height + lblsub.Top) / 2";
_cb.setTop((int) ((_lblsub.getHeight()+_lblsub.getTop())/(double)2));
 //BA.debugLine="cb.Left = FullSize - (cb.Width + DipToCurrent(10)";
_cb.setLeft((int) (_fullsize-(_cb.getWidth()+__c.DipToCurrent((int) (10)))));
 //BA.debugLine="cb.Color=Colors.RGB(245,245,245)";
_cb.setColor(__c.Colors.RGB((int) (245),(int) (245),(int) (245)));
 //BA.debugLine="Dim customTag As CustomListViewTag";
_customtag = new com.valvono.visor.sim.customlistview._customlistviewtag();
 //BA.debugLine="customTag = createCLVTag(Tag, Option, False)";
_customtag = _createclvtag(_tag,_option,__c.False);
 //BA.debugLine="cb.Tag=customTag";
_cb.setTag(_customtag);
 //BA.debugLine="add(mPanel, lbl1.Height+lbl1.Top+lblsub.Height+D";
_add(_mpanel,(int) (_lbl1.getHeight()+_lbl1.getTop()+_lblsub.getHeight()+__c.DipToCurrent((int) (10))),_customtag);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Adds a row with two labels and a 50x45 dip toggle 10 dip from the right edge. The labels stop 70
 * dip short of the right edge. The toggle top is half the sum of the two label heights. TextOn and
 * TextOff are emptied so only the background images show the state.
 */
public String  _add_twotextandtoggle(String _text,String _text2,boolean _checked,Object _tag,String _option) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _mpanel = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lblsub = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.ToggleButtonWrapper _tb = null;
int _fullsize = 0;
com.valvono.visor.sim.customlistview._customlistviewtag _customtag = null;
 //BA.debugLine="Sub Add_TwoTextAndToggle (Text As String, Text2 As";
 //BA.debugLine="Dim mPanel As Panel";
_mpanel = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Dim lbl1 As Label";
_lbl1 = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Dim lblsub As Label";
_lblsub = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Dim tb As ToggleButton";
_tb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.ToggleButtonWrapper();
 //BA.debugLine="mPanel.Initialize(\"\")";
_mpanel.Initialize(ba,"");
 //BA.debugLine="lbl1.Initialize(\"\")";
_lbl1.Initialize(ba,"");
 //BA.debugLine="lblsub.Initialize(\"\")";
_lblsub.Initialize(ba,"");
 //BA.debugLine="tb.Initialize(\"TwoTextAndToggle\")";
_tb.Initialize(ba,"TwoTextAndToggle");
 //BA.debugLine="mPanel.AddView(lbl1, 0, 0, 0, 0)";
_mpanel.AddView((android.view.View)(_lbl1.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
 //BA.debugLine="mPanel.AddView(lblsub, 0, 0, 0, 0)";
_mpanel.AddView((android.view.View)(_lblsub.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
 //BA.debugLine="mPanel.AddView(tb, 0, 0, 0, 0)";
_mpanel.AddView((android.view.View)(_tb.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
 //BA.debugLine="Dim FullSize As Int = sv.Width";
_fullsize = _sv.getWidth();
 //BA.debugLine="mPanel.Color= itemBackgroundColor";
_mpanel.setColor(_itembackgroundcolor);
 //BA.debugLine="lbl1.Text=Text";
_lbl1.setText(BA.ObjectToCharSequence(_text));
 //BA.debugLine="lbl1.TextSize=17";
_lbl1.setTextSize((float) (17));
 //BA.debugLine="lbl1.TextColor=Colors.RGB(79,79,79)";
_lbl1.setTextColor(__c.Colors.RGB((int) (79),(int) (79),(int) (79)));
 //BA.debugLine="lbl1.Typeface=Typeface.SANS_SERIF";
_lbl1.setTypeface(__c.Typeface.SANS_SERIF);
 //BA.debugLine="lbl1.Width=sv.Width-DipToCurrent(70)";
_lbl1.setWidth((int) (_sv.getWidth()-__c.DipToCurrent((int) (70))));
 //BA.debugLine="lbl1.Height=DipToCurrent(10)";
_lbl1.setHeight(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lbl1.Height=fixHeight(lbl1)";
_lbl1.setHeight(_fixheight(_lbl1));
 //BA.debugLine="lbl1.Left=DipToCurrent(10)";
_lbl1.setLeft(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lbl1.Top=DipToCurrent(10)";
_lbl1.setTop(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lblsub.Text=Text2";
_lblsub.setText(BA.ObjectToCharSequence(_text2));
 //BA.debugLine="lblsub.TextSize=14";
_lblsub.setTextSize((float) (14));
 //BA.debugLine="lblsub.TextColor=Colors.RGB(150,150,150)";
_lblsub.setTextColor(__c.Colors.RGB((int) (150),(int) (150),(int) (150)));
 //BA.debugLine="lblsub.Typeface=Typeface.SANS_SERIF";
_lblsub.setTypeface(__c.Typeface.SANS_SERIF);
 //BA.debugLine="lblsub.Width=sv.Width-DipToCurrent(70)";
_lblsub.setWidth((int) (_sv.getWidth()-__c.DipToCurrent((int) (70))));
 //BA.debugLine="lblsub.Height=DipToCurrent(10)";
_lblsub.setHeight(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lblsub.Height=fixHeight(lblsub)";
_lblsub.setHeight(_fixheight(_lblsub));
 //BA.debugLine="lblsub.Left=DipToCurrent(10)";
_lblsub.setLeft(__c.DipToCurrent((int) (10)));
 //BA.debugLine="lblsub.Top=lbl1.Top+lbl1.Height";
_lblsub.setTop((int) (_lbl1.getTop()+_lbl1.getHeight()));
 //BA.debugLine="tb.Width=DipToCurrent(50)";
_tb.setWidth(__c.DipToCurrent((int) (50)));
 //BA.debugLine="tb.Height=DipToCurrent(45)";
_tb.setHeight(__c.DipToCurrent((int) (45)));
 //BA.debugLine="tb.Top=(lbl1.Height+lblsub.Height)/2";
_tb.setTop((int) ((_lbl1.getHeight()+_lblsub.getHeight())/(double)2));
 //BA.debugLine="tb.Left=FullSize - (tb.Width + DipToCurrent(10))";
_tb.setLeft((int) (_fullsize-(_tb.getWidth()+__c.DipToCurrent((int) (10)))));
 //BA.debugLine="tb.TextOff=\"\"";
_tb.setTextOff(BA.ObjectToCharSequence(""));
 //BA.debugLine="tb.TextOn=\"\"";
_tb.setTextOn(BA.ObjectToCharSequence(""));
 //BA.debugLine="tb.Background=utils.setTogglebackground(\"toggle_o";
_tb.setBackground((android.graphics.drawable.Drawable)(_utils._settogglebackground(ba,"toggle_off.png","toggle_on.png").getObject()));
 //BA.debugLine="Dim customTag As CustomListViewTag";
_customtag = new com.valvono.visor.sim.customlistview._customlistviewtag();
 //BA.debugLine="customTag = createCLVTag(Tag, Option, Checked)";
_customtag = _createclvtag(_tag,_option,_checked);
 //BA.debugLine="add(mPanel,lblsub.Height+lblsub.Top+DipToCurrent";
_add(_mpanel,(int) (_lblsub.getHeight()+_lblsub.getTop()+__c.DipToCurrent((int) (10))),_customtag);
 //BA.debugLine="tb.Tag=customTag";
_tb.setTag(_customtag);
 //BA.debugLine="tb.Checked=customTag.Checked";
_tb.setChecked(_customtag.checked);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Writes a colored log line: the current time, then " CLV [", the text and "]". The style text is
 * matched case-insensitively against debug, info, warning and error. Any other value leaves the
 * color at 0. A null style text throws on toLowerCase.
 */
public String  _addlog(String _text,String _type) throws Exception{
int _styletextcolor = 0;
 //BA.debugLine="Private Sub AddLog(text As String, styletext As St";
 //BA.debugLine="Dim styletextcolor As Int";
_styletextcolor = 0;
 //BA.debugLine="Select Case styletext.ToLowerCase";
switch (BA.switchObjectToInt(_type.toLowerCase(),"debug","info","warning","error")) {
case 0: {
 //BA.debugLine="Case \"debug\"";
 //BA.debugLine="styletextcolor=Colors.LightGray";
_styletextcolor = __c.Colors.LightGray;
 break; }
case 1: {
 //BA.debugLine="Case \"info\"";
 //BA.debugLine="styletextcolor=Colors.White";
_styletextcolor = __c.Colors.White;
 break; }
case 2: {
 //BA.debugLine="Case \"warning\"";
 //BA.debugLine="styletextcolor=Colors.RGB(255,255,51)";
_styletextcolor = __c.Colors.RGB((int) (255),(int) (255),(int) (51));
 break; }
case 3: {
 //BA.debugLine="Case \"error\"";
 //BA.debugLine="styletextcolor=Colors.RGB(255,51,51)";
_styletextcolor = __c.Colors.RGB((int) (255),(int) (51),(int) (51));
 break; }
}
;
 //BA.debugLine="LogColor(DateTime.Time(DateTime.Now) & \" CLV [\" &";
__c.LogColor(__c.DateTime.Time(__c.DateTime.getNow())+" CLV ["+_text+"]",_styletextcolor);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Returns the ScrollView so code can place the list in a layout itself, instead of through
 * DesignerCreateView.
 */
public anywheresoftware.b4a.objects.ConcreteViewWrapper  _asview() throws Exception{
 //BA.debugLine="Public Sub AsView As View";
 //BA.debugLine="Return sv";
return (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_sv.getObject()));
}
/**
 * Resets every field to a fresh object. innerInitialize runs this before Initialize assigns its
 * values.
 */
public String  _class_globals() throws Exception{
 //BA.debugLine="Private eventName As String";
_eventname = "";
 //BA.debugLine="Private callback As Object";
_callback = new Object();
 //BA.debugLine="Private sv As ScrollView";
_sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
 //BA.debugLine="Private items As List";
_items = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="Private panels As List";
_panels = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="Private dividerHeight As Float";
_dividerheight = 0f;
 //BA.debugLine="Private Su As StringUtils";
_su = new anywheresoftware.b4a.objects.StringUtils();
 //BA.debugLine="Private backgroundColor As Int";
_backgroundcolor = 0;
 //BA.debugLine="Private itemBackgroundColor As Int";
_itembackgroundcolor = 0;
 //BA.debugLine="Private itemPressedColor As ColorDrawable";
_itempressedcolor = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="End Sub";
return "";
}
/**
 * Empties both lists and the ScrollView's inner panel. The inner height goes back to 0, so the
 * next Add lays its row at dividerHeight again.
 */
public String  _clear() throws Exception{
int _i = 0;
 //BA.debugLine="Public Sub Clear";
 //BA.debugLine="items.Clear";
_items.Clear();
 //BA.debugLine="panels.Clear";
_panels.Clear();
 //BA.debugLine="sv.Panel.Height = 0";
_sv.getPanel().setHeight((int) (0));
 //BA.debugLine="For i = sv.Panel.NumberOfViews - 1 To 0 Step -1";
{
// Views are removed from the last index down to 0. Each removal shifts later indexes, so counting
// down keeps every remaining index valid.
final int step = -1;
final int limit = (int) (0);
_i = (int) (_sv.getPanel().getNumberOfViews()-1) ;
for (;_i >= limit ;_i = _i + step ) {
 //BA.debugLine="sv.Panel.RemoveViewAt(i)";
_sv.getPanel().RemoveViewAt(_i);
 }
};
 //BA.debugLine="End Sub";
return "";
}
/**
 * Builds a row value. Index is items.Size at call time, which is the position the row takes when
 * the caller appends it right after. It is not correct for an insert at another position.
 */
public com.valvono.visor.sim.customlistview._customlistviewtag  _createclvtag(Object _tag,String _option,boolean _checked) throws Exception{
com.valvono.visor.sim.customlistview._customlistviewtag _customtag = null;
 //BA.debugLine="Private Sub createCLVTag(Tag As Object, Option As";
 //BA.debugLine="Dim customTag As CustomListViewTag";
_customtag = new com.valvono.visor.sim.customlistview._customlistviewtag();
 //BA.debugLine="customTag.Initialize";
_customtag.Initialize();
 //BA.debugLine="customTag.Index = items.Size";
_customtag.index = _items.getSize();
 //BA.debugLine="customTag.Option = Option";
_customtag.option = _option;
 //BA.debugLine="customTag.Tag = Tag";
_customtag.tag = _tag;
 //BA.debugLine="customTag.Checked= Checked";
_customtag.checked = _checked;
 //BA.debugLine="Return customTag";
return _customtag;
}
/**
 * Puts sv into the designer placeholder's parent at the placeholder's position and size, then
 * removes the placeholder. Initialize must run first so sv exists.
 */
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _innerbase = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
 //BA.debugLine="Public Sub DesignerCreateView (Base As Panel, lbl A";
 //BA.debugLine="Dim innerBase As Panel";
_innerbase = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Dim r As Reflector";
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
 //BA.debugLine="r.Target = Base";
_r.Target = (Object)(_base.getObject());
 //BA.debugLine="innerBase = r.RunMethod(\"getParent\")";
_innerbase.setObject((android.view.ViewGroup)(_r.RunMethod("getParent")));
 //BA.debugLine="Base.RemoveView";
_base.RemoveView();
 //BA.debugLine="innerBase.AddView(sv, Base.Left, Base.Top, Base.W";
_innerbase.AddView((android.view.View)(_sv.getObject()),_base.getLeft(),_base.getTop(),_base.getWidth(),_base.getHeight());
 //BA.debugLine="End Sub";
return "";
}
/**
 * Returns a label height in pixels: the larger of 10 dip and the measured multiline text height,
 * plus 7 px. For example, 20 px (10 dip at density 2) against a measured 40 px gives 47. The
 * label's width and text must already be set, since the measurement wraps at that width. A new
 * StringUtils replaces Su on each call.
 */
public int  _fixheight(anywheresoftware.b4a.objects.LabelWrapper _lbl) throws Exception{
int _jl = 0;
 //BA.debugLine="Public Sub fixHeight(lbl As Label) As Int";
_su = new anywheresoftware.b4a.objects.StringUtils();
 //BA.debugLine="Dim jl As Int = Su.MeasureMultilineTextHeight(lbl";
_jl = _su.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),BA.ObjectToCharSequence(_lbl.getText()));
 //BA.debugLine="Return Max(DipToCurrent(10),jl)+7";
return (int) (__c.Max(__c.DipToCurrent((int) (10)),_jl)+7.0);
}
/**
 * Returns the content panel passed to InsertAt, which is child 0 of the wrapper stored in panels.
 * It does not return the wrapper that holds the pressed background. An index out of range fails in
 * panels.Get.
 */
public anywheresoftware.b4a.objects.PanelWrapper  _getpanel(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _results = null;
 //BA.debugLine="Public Sub GetPanel (index As Int) As Panel";
 //BA.debugLine="Dim results As Panel";
_results = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="results = panels.Get(index)";
_results.setObject((android.view.ViewGroup)(_panels.Get(_index)));
 //BA.debugLine="Return results.GetView(0)";
return (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_results.GetView((int) (0)).getObject()));
}
public int  _getsize() throws Exception{
 //BA.debugLine="Public Sub getSize As Int";
 //BA.debugLine="Return items.Size";
return _items.getSize();
}
/**
 * Returns the value stored for the row. For rows from the Add_* subs this is a CustomListViewTag.
 */
public Object  _getvalue(int _index) throws Exception{
 //BA.debugLine="Public Sub getValue (Index As Int) As Object";
 //BA.debugLine="Return items.Get(Index)";
return _items.Get(_index);
}
/**
 * innerInitialize must come first. It resets the fields through class_globals, and the values set
 * below would otherwise be overwritten. The pressed color drawable has a corner radius of 0. The
 * ScrollView starts with inner height 0 and event name "sv".
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callbackb,String _event,int _bgcolor,int _itbcolor,int _itcolor) throws Exception{
innerInitialize(_ba);
 //BA.debugLine="Public Sub Initialize (Callback As Object, EventNa";
 //BA.debugLine="backgroundColor = BGColor";
_backgroundcolor = _bgcolor;
 //BA.debugLine="itemBackgroundColor = ITBColor";
_itembackgroundcolor = _itbcolor;
 //BA.debugLine="itemPressedColor.Initialize(ITColor, 0)";
_itempressedcolor.Initialize(_itcolor,(int) (0));
 //BA.debugLine="sv.Initialize2 (0, \"sv\")";
_sv.Initialize2(ba,(int) (0),"sv");
 //BA.debugLine="items.Initialize";
_items.Initialize();
 //BA.debugLine="panels.Initialize";
_panels.Initialize();
 //BA.debugLine="dividerHeight = DipToCurrent(4)";
_dividerheight = BA.numberCast(float.class, __c.DipToCurrent((int) (4)));
 //BA.debugLine="eventName = Event";
_eventname = _event;
 //BA.debugLine="callback = Callback";
_callback = _callbackb;
 //BA.debugLine="sv.Color=backgroundColor";
_sv.setColor(_backgroundcolor);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Wraps Panel in a new panel whose background shows itemPressedColor while pressed and Panel's own
 * background otherwise. Panel's background is then made transparent so the wrapper's state shows
 * through. The order matters: the catch-all state must capture Panel.Background before it is
 * replaced. The wrapper's view tag is the row position, and panel_click uses it to look up items.
 */
public String  _insertat(int _index,anywheresoftware.b4a.objects.PanelWrapper _panel,int _height,Object _tag) throws Exception{
anywheresoftware.b4a.objects.drawable.StateListDrawable _sld = null;
anywheresoftware.b4a.objects.PanelWrapper _panelitem = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
int _top = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
int _i = 0;
 //BA.debugLine="Private Sub InsertAt (Index As Int, Panel As Panel";
 //BA.debugLine="Dim sld As StateListDrawable";
_sld = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
 //BA.debugLine="sld.Initialize";
_sld.Initialize();
 //BA.debugLine="sld.AddState(sld.State_Pressed, itemPressedColor.";
_sld.AddState(_sld.State_Pressed,(android.graphics.drawable.Drawable)(_itempressedcolor.getObject()));
 //BA.debugLine="sld.AddCatchAllState(Panel.Background)";
_sld.AddCatchAllState(_panel.getBackground());
 //BA.debugLine="Dim panelItem As Panel";
_panelitem = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="panelItem.Initialize(\"panel\")";
_panelitem.Initialize(ba,"panel");
 //BA.debugLine="panelItem.Background = sld.Object";
_panelitem.setBackground((android.graphics.drawable.Drawable)(_sld.getObject()));
 //BA.debugLine="Dim cd As ColorDrawable";
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="cd.Initialize(Colors.Transparent, 0)";
_cd.Initialize(__c.Colors.Transparent,(int) (0));
 //BA.debugLine="Panel.Background = cd.Object";
_panel.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
 //BA.debugLine="panelItem.AddView(Panel, 0, 0, sv.Width, Height)";
_panelitem.AddView((android.view.View)(_panel.getObject()),(int) (0),(int) (0),_sv.getWidth(),_height);
 //BA.debugLine="panelItem.Tag = Index";
_panelitem.setTag((Object)(_index));
 //BA.debugLine="If Index <> items.Size Then";
if (_index!=_items.getSize()) { 
 //BA.debugLine="Dim top As Int";
_top = 0;
 //BA.debugLine="If Index = 0 Then";
if (_index==0) { 
 //BA.debugLine="top = dividerHeight";
_top = (int) (_dividerheight);
 }else {
 //BA.debugLine="Dim p As Panel = panels.Get(Index - 1)";
_p = new anywheresoftware.b4a.objects.PanelWrapper();
// A middle insert starts where the previous row ends plus one divider. For example, with heights
// of 100 and a divider of 8, rows sit at 8, 116 and 224. Inserting a 50 px row at index 1 places
// it at 116.
_p.setObject((android.view.ViewGroup)(_panels.Get((int) (_index-1))));
 //BA.debugLine="top = p.Top + p.Height + dividerHeight";
_top = (int) (_p.getTop()+_p.getHeight()+_dividerheight);
 };
 //BA.debugLine="For i = Index To panels.Size - 1";
{
// Moves every row from Index on down by the new row's height plus one divider. It also renumbers
// their tags to i + 1, so clicks still find the right item once the lists shift. In the example
// above, 116 becomes 174 and 224 becomes 282.
final int step = 1;
final int limit = (int) (_panels.getSize()-1);
_i = _index ;
// This loop runs before the lists are updated, so it covers exactly the rows that were at Index
// and after.
for (;_i <= limit ;_i = _i + step ) {
 //BA.debugLine="Dim p As Panel = panels.Get(i)";
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((android.view.ViewGroup)(_panels.Get(_i)));
 //BA.debugLine="p.Top = p.Top + Height + dividerHeight";
_p.setTop((int) (_p.getTop()+_height+_dividerheight));
 //BA.debugLine="p.Tag = i + 1";
_p.setTag((Object)(_i+1));
 }
};
 //BA.debugLine="items.InsertAt(Index, Tag)";
_items.InsertAt(_index,_tag);
 //BA.debugLine="panels.InsertAt(Index, panelItem)";
_panels.InsertAt(_index,(Object)(_panelitem.getObject()));
 //BA.debugLine="sv.Panel.AddView(panelItem, 0, top, sv.Width, Hei";
_sv.getPanel().AddView((android.view.View)(_panelitem.getObject()),(int) (0),_top,_sv.getWidth(),_height);
 }else {
 //BA.debugLine="items.Add(Tag)";
_items.Add(_tag);
 //BA.debugLine="panels.Add(panelItem)";
_panels.Add((Object)(_panelitem.getObject()));
 //BA.debugLine="Dim top As Int = IIf(Index = 0, dividerHeight, s";
_top = (int) (((_index==0) ? (_dividerheight) : (_sv.getPanel().getHeight())));
 //BA.debugLine="sv.Panel.AddView(panelItem, 0, top, sv.Width, Hei";
_sv.getPanel().AddView((android.view.View)(_panelitem.getObject()),(int) (0),_top,_sv.getWidth(),_height);
 };
 //BA.debugLine="sv.Panel.Height = sv.Panel.Height + Height + divid";
_sv.getPanel().setHeight((int) (_sv.getPanel().getHeight()+_height+_dividerheight));
 //BA.debugLine="If items.Size = 1 Then sv.Panel.Height = sv.Panel.";
if (_items.getSize()==1) { 
// The first row adds one more divider. The inner height is then one divider above plus, for each
// row, its height and one divider. For example, one 100 px row with an 8 px divider gives 0 + 108
// + 8 = 116, and a second 100 px row, placed at top 116, raises it to 224.
_sv.getPanel().setHeight((int) (_sv.getPanel().getHeight()+_dividerheight));};
 //BA.debugLine="End Sub";
return "";
}
/**
 * Raised by the buttons from Add_Btn. The callback receives the button's tag, which is the
 * CustomListViewTag stored for that row.
 */
public String  _itembtn_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _sndr = null;
 //BA.debugLine="Sub itemBtn_Click";
 //BA.debugLine="If SubExists(callback, eventName & \"_ButtonClick\"";
if (__c.SubExists(ba,_callback,_eventname+"_ButtonClick")) { 
 //BA.debugLine="Dim sndr As View = Sender";
_sndr = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_sndr.setObject((android.view.View)(__c.Sender(ba)));
 //BA.debugLine="CallSubNew2 (callback, eventName & \"_ButtonClick";
__c.CallSubNew2(ba,_callback,_eventname+"_ButtonClick",_sndr.getTag());
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Scrolls so that row Index is near the top. The target is the sum of height plus divider for
 * every row before it. The loop stops at the last row when Index is past the end. For example,
 * rows of 100 px with an 8 px divider and Index 2 give 216. Index 0 or less leaves the loop empty
 * and scrolls to 0.
 */
public String  _jumpto(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
int _max = 0;
int _needed_scroll = 0;
int _i = 0;
 //BA.debugLine="Public Sub JumpTo (Index As Int)";
 //BA.debugLine="Dim p As Panel";
_p = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Dim max As Int = Min(Index -1, items.Size-1)";
_max = (int) (__c.Min(_index-1,_items.getSize()-1));
 //BA.debugLine="Dim needed_scroll As Int";
_needed_scroll = 0;
 //BA.debugLine="For i = 0 To max";
{
// Because of Min, max is at most items.Size - 1, so panels.Get stays in range for any Index.
final int step = 1;
final int limit = _max;
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
 //BA.debugLine="p = panels.Get(i)";
_p.setObject((android.view.ViewGroup)(_panels.Get(_i)));
 //BA.debugLine="needed_scroll = needed_scroll + p.Height + divide";
_needed_scroll = (int) (_needed_scroll+_p.getHeight()+_dividerheight);
 }
};
 //BA.debugLine="sv.ScrollPosition = needed_scroll";
_sv.setScrollPosition(_needed_scroll);
 //BA.debugLine="DoEvents";
__c.DoEvents();
 //BA.debugLine="sv.ScrollPosition = needed_scroll";
_sv.setScrollPosition(_needed_scroll);
 //BA.debugLine="DoEvents";
__c.DoEvents();
 //BA.debugLine="End Sub";
return "";
}
/**
 * The sender is a row wrapper. Its tag is its current position, kept in step by InsertAt and
 * RemoveAt, and it selects the items entry. That entry must be a CustomListViewTag, or the cast
 * fails. The callback receives the same stored object that was logged.
 */
public String  _panel_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _sndr = null;
com.valvono.visor.sim.customlistview._customlistviewtag _tag = null;
 //BA.debugLine="Private Sub panel_Click";
 //BA.debugLine="If SubExists(callback, eventName & \"_ItemClick\")";
if (__c.SubExists(ba,_callback,_eventname+"_ItemClick")) { 
 //BA.debugLine="Dim sndr As View = Sender";
_sndr = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
// Sender must be read here, inside the event, before any other event can replace it.
_sndr.setObject((android.view.View)(__c.Sender(ba)));
 //BA.debugLine="Dim tag As CustomListViewTag";
_tag = new com.valvono.visor.sim.customlistview._customlistviewtag();
 //BA.debugLine="tag =items.Get(sndr.Tag)";
_tag = (com.valvono.visor.sim.customlistview._customlistviewtag)(_items.Get((int) (BA.ObjectToNumber(_sndr.getTag()))));
 //BA.debugLine="AddLog(\"ItemClick\" & \" \" & tag.Index & \" \" & tag";
_addlog("ItemClick"+" "+BA.NumberToString(_tag.index)+" "+_tag.option+" ","debug");
 //BA.debugLine="CallSubNew2 (callback, eventName & \"_ItemClick\",";
__c.CallSubNew2(ba,_callback,_eventname+"_ItemClick",_items.Get((int) (BA.ObjectToNumber(_sndr.getTag()))));
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Moves every later row up by the removed row's height plus one divider and renumbers its tag to i
 * - 1. The inner panel shrinks by the same amount. For example, removing a 100 px row with an 8 px
 * divider lifts each later row and the inner height by 108. Both loop bounds use the size before
 * removal. Removing the last row leaves the loop empty. An index out of range fails at panels.Get
 * before anything changes.
 */
public String  _removeat(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.PanelWrapper _pnext = null;
int _i = 0;
 //BA.debugLine="Public Sub RemoveAt(Index As Int)";
 //BA.debugLine="Dim p As Panel = panels.Get(Index)";
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((android.view.ViewGroup)(_panels.Get(_index)));
 //BA.debugLine="Dim pNext As Panel";
_pnext = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="For i = Index + 1 To items.Size - 1";
{
final int step = 1;
final int limit = (int) (_items.getSize()-1);
_i = (int) (_index+1) ;
for (;_i <= limit ;_i = _i + step ) {
 //BA.debugLine="pNext = panels.Get(i)";
_pnext.setObject((android.view.ViewGroup)(_panels.Get(_i)));
 //BA.debugLine="pNext.Tag = i - 1";
_pnext.setTag((Object)(_i-1));
 //BA.debugLine="pNext.Top = pNext.Top - p.Height - dividerHeight";
_pnext.setTop((int) (_pnext.getTop()-_p.getHeight()-_dividerheight));
 }
};
 //BA.debugLine="sv.Panel.Height = sv.Panel.Height - p.Height - di";
_sv.getPanel().setHeight((int) (_sv.getPanel().getHeight()-_p.getHeight()-_dividerheight));
 //BA.debugLine="items.RemoveAt(Index)";
_items.RemoveAt(_index);
 //BA.debugLine="panels.RemoveAt(Index)";
_panels.RemoveAt(_index);
 //BA.debugLine="p.RemoveView";
_p.RemoveView();
 //BA.debugLine="End Sub";
return "";
}
/**
 * The sender's tag is the instance stored in items by Add_TwoTextAndCheckbox. Setting checked here
 * therefore also changes the stored value. The tag initialized just before is always replaced by
 * the sender's tag.
 */
public String  _twotextandcheckbox_checkedchange(boolean _checked) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _sndr = null;
com.valvono.visor.sim.customlistview._customlistviewtag _tag = null;
 //BA.debugLine="Private Sub TwoTextAndCheckbox_CheckedChange(Check";
 //BA.debugLine="If SubExists(callback, eventName & \"_CheckedChange";
if (__c.SubExists(ba,_callback,_eventname+"_CheckedChange")) { 
 //BA.debugLine="Dim sndr As View = Sender";
_sndr = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_sndr.setObject((android.view.View)(__c.Sender(ba)));
 //BA.debugLine="Dim tag As CustomListViewTag";
_tag = new com.valvono.visor.sim.customlistview._customlistviewtag();
 //BA.debugLine="tag.Initialize";
_tag.Initialize();
 //BA.debugLine="tag =sndr.Tag";
_tag = (com.valvono.visor.sim.customlistview._customlistviewtag)(_sndr.getTag());
 //BA.debugLine="tag.Checked=Checked";
_tag.checked = _checked;
 //BA.debugLine="CallSubNew2 (callback, eventName & \"_CheckedChang";
__c.CallSubNew2(ba,_callback,_eventname+"_CheckedChange",_tag);
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Same as the checkbox handler. The toggle's tag is the instance stored in items, so the stored
 * checked field follows the toggle.
 */
public String  _twotextandtoggle_checkedchange(boolean _checked) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _sndr = null;
com.valvono.visor.sim.customlistview._customlistviewtag _tag = null;
 //BA.debugLine="Private Sub TwoTextAndToggle_CheckedChange(Checked";
 //BA.debugLine="If SubExists(callback, eventName & \"_CheckedChange";
if (__c.SubExists(ba,_callback,_eventname+"_CheckedChange")) { 
 //BA.debugLine="Dim sndr As View = Sender";
_sndr = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_sndr.setObject((android.view.View)(__c.Sender(ba)));
 //BA.debugLine="Dim tag As CustomListViewTag";
_tag = new com.valvono.visor.sim.customlistview._customlistviewtag();
 //BA.debugLine="tag.Initialize";
_tag.Initialize();
 //BA.debugLine="tag =sndr.Tag";
_tag = (com.valvono.visor.sim.customlistview._customlistviewtag)(_sndr.getTag());
 //BA.debugLine="tag.Checked=Checked";
_tag.checked = _checked;
 //BA.debugLine="CallSubNew2 (callback, eventName & \"_CheckedChang";
__c.CallSubNew2(ba,_callback,_eventname+"_CheckedChange",_tag);
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Only the sender is recorded, so that Sender works inside the handlers. Returning SubNotFound
 * leaves the actual dispatch to the methods found by reflection in htSubs.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
