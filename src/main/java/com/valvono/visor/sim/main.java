/*
 * Login screen of the app, together with the runtime plumbing for its Activity. onCreate sets up
 * the process BA and a layout; WaitForLayout then polls until the layout has a size, and
 * afterFirstLayout builds activityBA, runs process and activity globals, and raises
 * activity_create and activity_resume. _activity_create either jumps straight to mainpanel when
 * starter's key-value store marks a session, or loads the login layout prefilled with the saved
 * account and user. The login button posts the credentials as an httpjob aimed at this module.
 * When the reply is accepted, _jobdone stores the session, starts controller and mainpanel, and
 * closes this activity.
 */
package com.valvono.visor.sim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * Activity instance that receives events. It is set in onCreate and onResume and cleared in
	 * onPause.
	 */
	public static main mostCurrent;
	/**
	 * Set once WaitForLayout has measured the layout, so later polls stop.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create. It decides whether onCreate builds processBA, and it
	 * is passed to activity_create.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the module globals run only once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Paused instance that was not finishing; a new onCreate finishes it so only one copy stays
     * open.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of subExists("activity_keypress"); stays null until the first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
public static String _packagename = "";
/**
 * Pixel size of the header logo, derived in _process_globals.
 */
public static int _logo_header_width = 0;
public static int _logo_header_height = 0;
public anywheresoftware.b4a.objects.ImageViewWrapper _logo_login = null;
public anywheresoftware.b4a.objects.LabelWrapper _title_login = null;
public anywheresoftware.b4a.objects.LabelWrapper _versionapp_login = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ctatxt_login = null;
public anywheresoftware.b4a.objects.EditTextWrapper _usrtxt_login = null;
public anywheresoftware.b4a.objects.EditTextWrapper _pwtxt_login = null;
public PanelWrapper _showpw_panel_login = null;
public anywheresoftware.b4a.objects.ButtonWrapper _showpw_login = null;
public anywheresoftware.b4a.objects.ButtonWrapper _loginbtn_login = null;
public anywheresoftware.b4a.objects.LabelWrapper _link_login = null;
public anywheresoftware.b4a.objects.LabelWrapper _linktwo_login = null;
public com.valvono.visor.sim.mainpanel _mainpanel = null;
public com.valvono.visor.sim.panel_sms _panel_sms = null;
public com.valvono.visor.sim.controller _controller = null;
public com.valvono.visor.sim.utils _utils = null;
public com.valvono.visor.sim.login _login = null;
public com.valvono.visor.sim.starter _starter = null;
public com.valvono.visor.sim.httputils2service _httputils2service = null;
public com.valvono.visor.sim.firebasemessaging _firebasemessaging = null;
public com.valvono.visor.sim.visorhtml _visorhtml = null;
public static void initializeProcessGlobals() {
    if (main.processGlobalsRun == false) {
        // The flag is set before the calls, so a call arriving while they run does nothing.
        // httputils2service also reaches this method through reflection.
        main.processGlobalsRun = true;
        try {
            main._process_globals();
            mainpanel._process_globals();
            panel_sms._process_globals();
            controller._process_globals();
            utils._process_globals();
            login._process_globals();
            starter._process_globals();
            httputils2service._process_globals();
            visorhtml._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
    @Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Only the first creation in a process builds processBA and sets the device scale; later
       // creations reuse them.
       if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.valvono.visor.sim", "com.valvono.visor.sim.main");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
       }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	// Android requires requestFeature to run before setContentView; here it removes the
        	// title bar.
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
		mostCurrent = this;
		// Drops the previous activityBA until afterFirstLayout sets a new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The 5 ms poll is posted only when the starter helper returns true for this start.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			// A width of 0 means the view has not been laid out yet, so the check repeats every 5
			// ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params before the activity BA is built.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer activity may have become current while this one waited; only the current one
        // continues.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.valvono.visor.sim", "com.valvono.visor.sim.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart at 0 for each new activity.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.valvono.visor.sim.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals run first, then this activity's globals, so the view wrappers exist
        // before activity_create loads the layout.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// mostCurrent is checked again because it can change while activity_create runs; resume is
		// raised only for the current instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection and only on API 11 and above.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when the activity_actionbarhomeclick sub exists; the
            // action bar is reached through reflection.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over the menu.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items added, no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
				        // Items marked addToBar are asked to show in the action bar; a failure is
				        // printed and the item stays in the menu.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The click event name is the item's event name in lower case plus "_click", so
			// "Refresh" gives refresh_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the action-bar home item is handled here, and it raises activity_actionbarhomeclick.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        // The sub lookup is done once and then cached.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and above, Back is handled in a later message and reported as consumed
            // right away, rather than inside onKeyDown.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                // For other keys, the event result decides at once whether the key is consumed.
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
        }
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result counts as handled. False on Back finishes the activity, and
			// false on any other key lets Android process it.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
            // Same rule as for key down: null or true consumes the key, and false passes it to
            // Android.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
        // A pause before the first layout has no activity wrapper to report on, so nothing is
        // raised.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause receives isFinishing as its UserClosed flag.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so the next onCreate can close it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// The instance is gone, so the reference is dropped.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
        Object[] o;
        // Only the first permission is reported, and a grant result of 0 means granted. An empty
        // request reports "" and false.
        if (permissions.length > 0)
            o = new Object[] {permissions[0], grantResults[0] == 0};
        else
            o = new Object[] {"", false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }

	@Override
	public void onResume() {
        super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted rather than raised here, so it runs after onResume has returned.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Skips the event if another activity became current after the message was posted.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// Results go to processBA; hooks then get the request and result codes but not the data.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
        // Raises the globals sub, which is _globals below.
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
public static String  _activity_create(boolean _firsttime) throws Exception{
// A kept session goes straight to the map screen
if (BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("session_logged",(Object)(anywheresoftware.b4a.keywords.Common.False)))) { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._mainpanel.getObject()));
// The login activity is finished so that it is no longer in the back stack behind mainpanel.
mostCurrent._activity.Finish();
return "";
 };
// Layout panel_login binds its views to the wrappers created in _globals.
mostCurrent._activity.LoadLayout("panel_login",mostCurrent.activityBA);
mostCurrent._logo_login.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo_header.png").getObject()));
mostCurrent._versionapp_login.setText(BA.ObjectToCharSequence("Version "+mostCurrent._utils._getversion(mostCurrent.activityBA)));
// Account and user are prefilled from the last successful login, and the password field stays
// empty.
mostCurrent._ctatxt_login.setText(BA.ObjectToCharSequence(mostCurrent._starter._kvs._getdefault("session_cta",(Object)(""))));
mostCurrent._usrtxt_login.setText(BA.ObjectToCharSequence(mostCurrent._starter._kvs._getdefault("session_usr",(Object)(""))));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._logo_login = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._title_login = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._versionapp_login = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ctatxt_login = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._usrtxt_login = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._pwtxt_login = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._showpw_panel_login = new PanelWrapper();
mostCurrent._showpw_login = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._loginbtn_login = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._link_login = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._linktwo_login = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static String  _jobdone(com.valvono.visor.sim.httpjob _job) throws Exception{
String[] _reply = null;
// The dialog shown in _loginbtn_login_click is hidden on both success and failure.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_job._success) { 
// The reply is 1|<uid> for a valid user, otherwise 0|<message>
_reply = mostCurrent._utils._separator(processBA,_job._getstring2("UTF8"));
// For a reply whose first part is "1", for example parts "1" and "42", the account and user are
// stored trimmed, the password is stored as typed, and "42" becomes session_uid.
if (_reply[(int) (0)].compareTo("1")==0) { 
mostCurrent._starter._kvs._put("session_cta",(Object)(mostCurrent._ctatxt_login.getText().trim()));
mostCurrent._starter._kvs._put("session_usr",(Object)(mostCurrent._usrtxt_login.getText().trim()));
mostCurrent._starter._kvs._put("session_pw",(Object)(mostCurrent._pwtxt_login.getText()));
mostCurrent._starter._kvs._put("session_uid",(Object)(_reply[(int) (1)]));
// session_logged is the key that _activity_create checks on the next start.
mostCurrent._starter._kvs._put("session_logged",(Object)(anywheresoftware.b4a.keywords.Common.True));
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._mainpanel.getObject()));
mostCurrent._activity.Finish();
 }else {
// On rejection the last part is shown, so parts "0" and "Bad password" show "Bad password"; with a
// single part, that part itself is shown.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_reply[(int) (_reply.length-1)],anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
// On transport failure, the reason from hc_responseerror is shown after "Error: ".
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Error: "+_job._errormessage,anywheresoftware.b4a.keywords.Common.True);
 };
// The job is released on every path, after the body has been read.
_job._release();
return "";
}
public static String  _loginbtn_login_click() throws Exception{
com.valvono.visor.sim.httpjob _job = null;
_job = new com.valvono.visor.sim.httpjob();
// The target is main, so JobDone runs in _jobdone here.
_job._initialize(processBA,"login",main.getObject());
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,"Validando usuario...");
// Account and user are trimmed and the password is sent as typed; the response arrives later in
// _jobdone.
_job._poststring("https://tracker.example/visor_web/movil/login_request.php","cta="+mostCurrent._ctatxt_login.getText().trim()+"&usr="+mostCurrent._usrtxt_login.getText().trim()+"&pw="+mostCurrent._pwtxt_login.getText());
return "";
}
public static String  _process_globals() throws Exception{
_packagename = "com.valvono.visor.sim";
// DipToCurrent scales by screen density, so 120 x 36 dip becomes 240 x 72 px at density 2.
_logo_header_width = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (120));
_logo_header_height = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (36));
return "";
}
public static String  _showpw_login_click() throws Exception{
// Switches the password field between hidden and visible text.
mostCurrent._pwtxt_login.setPasswordMode(!mostCurrent._pwtxt_login.getPasswordMode());
return "";
}
}
