/*
 * Runs the map screen: after the first layout pass it loads the "mainpanel" layout, builds the
 * slide-in menu, the device info panel and the search overlay, then reacts to map, list, dialog
 * and timer events that processBA raises by sub name. Device data sits in the controller's
 * _devices (IMEI to gpsdevice) and _index (alias to IMEI) maps; this activity reads them to keep
 * one marker per IMEI in _markers and to fill the info panel, and sends user commands back by
 * calling controller subs by name. Report levels become stacked popup panels tracked by
 * _notifications and _notificationstop, and _notificationtmr slides them out one at a time from
 * the top. Menu toggles are written to the starter's key-value store, which the map setup, the
 * menu rows and the popup filter read again. The lifecycle must run in order: onCreate polls until
 * the root layout has a width, then afterFirstLayout raises globals, activity_create and
 * activity_resume.
 */
package com.valvono.visor.sim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.MapFragmentWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Static subs below reach every view through mostCurrent, so they expect an instance that has
 * passed afterFirstLayout and is not paused; processBA and the static timers and map wrapper
 * outlive any single instance.
 */
public class mainpanel extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared to null in onPause; WaitForLayout, afterFirstLayout
	 * and ResumeMessage compare against it to drop work meant for an instance that is no longer in
	 * front.
	 */
	public static mainpanel mostCurrent;
	/**
	 * Becomes true once WaitForLayout sees a measured root; each onCreate sets it back to false,
	 * so every new instance waits for its own layout before activity_create runs.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process finishes; it decides whether onCreate
	 * builds processBA and is passed to activity_create as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher built only in the first onCreate; every lifecycle hook, layout
	 * event and timer tick is raised through it, so it must exist before any other member runs.
	 */
	public static BA processBA;
	/**
	 * Per-instance dispatcher tied to this layout; it stays null from onCreate until
	 * afterFirstLayout, which is how onResume tells an instance still waiting for layout.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	/**
	 * Because this is false, onCreate asks for a window with no title bar.
	 */
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing; a later onCreate finishes
     * it so two copies of this screen do not stay alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Null until the first key press; after that it caches whether an activity_keypress sub
     * exists, so the name lookup runs once per instance and not on each key.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
public PanelWrapper _headerpanel = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _logo = null;
public PanelWrapper _menu_blackpanel = null;
public PanelWrapper _menu_container = null;
public anywheresoftware.b4a.objects.ButtonWrapper _menubtn = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _closebtn_deviceinfo = null;
public PanelWrapper _container_deviceinfo = null;
public MapFragmentWrapper _mapcontainer = null;
public com.valvono.visor.sim.customlistview _menuclv = null;
public com.valvono.visor.sim.customlistview _deviceinfoclv = null;
/**
 * Shared popup timer; it runs only while at least one popup is on screen, and each tick starts the
 * slide-out of the oldest one.
 */
public static Timer _notificationtmr = null;
public static Timer _downloadingtmr = null;
public static MapFragmentWrapper.GoogleMapWrapper _gmap = null;
/**
 * IMEI of the device shown in the info panel, or "none" after globals or after the close button is
 * pressed.
 */
public static String _deviceinfoclv_id = "";
/**
 * Y position in pixels where the next popup is placed; it grows by each popup's height plus 10 dip
 * and goes back to 10 dip when the stack empties.
 */
public static int _notificationstop = 0;
public anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
public com.valvono.visor.sim.login._session _currentsession = null;
/**
 * IMEI to the map's Marker object, so a later report for the same device moves its marker instead
 * of adding a second one.
 */
public anywheresoftware.b4a.objects.collections.Map _markers = null;
/**
 * IMEIs for which a locate command was sent and no report has arrived yet; _updatemarker centres
 * on the device and removes the entry when it reports.
 */
public anywheresoftware.b4a.objects.collections.Map _devicestolocate = null;
/**
 * Popup panels in on-screen order, top first; index 0 is always the next one removed by the timer.
 */
public anywheresoftware.b4a.objects.collections.List _notifications = null;
public PanelWrapper _container_notifications = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _downloading = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _connectionstatus = null;
public PanelWrapper _search_blackpanel = null;
public com.valvono.visor.sim.searchview _searcher = null;
public anywheresoftware.b4a.objects.ListViewWrapper _search_list = null;
public PanelWrapper _connectionstatus2 = null;
public com.valvono.visor.sim.main _main = null;
public com.valvono.visor.sim.panel_sms _panel_sms = null;
public com.valvono.visor.sim.controller _controller = null;
public com.valvono.visor.sim.utils _utils = null;
public com.valvono.visor.sim.login _login = null;
public com.valvono.visor.sim.starter _starter = null;
public com.valvono.visor.sim.httputils2service _httputils2service = null;
public com.valvono.visor.sim.firebasemessaging _firebasemessaging = null;
public com.valvono.visor.sim.visorhtml _visorhtml = null;

/**
 * Record form of a popup request, so a title, message and level can be passed as one value to
 * _addnotificationpop2.
 */
public static class _notificationpop{
public boolean IsInitialized;
public String title;
public String message;
public String level;
/**
 * Sets the three strings to empty text, so a popup built from a record with nothing else set still
 * has no null fields and falls to the default gray style.
 */
public void Initialize() {
IsInitialized = true;
title = "";
message = "";
level = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Looks up the main class of the package by reflection and runs its process-globals setup; any
 * failure, such as the method being absent, is rethrown unchecked and stops the activity from
 * starting.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
}
    @Override
	public void onNewIntent(Intent intent) {
        // Storing the new intent means later getIntent calls see the intent that brought the
        // activity back, not the one it was first started with.
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Only the first creation in a process builds processBA and sets the device scale; later
       // creations reuse them and instead finish a leftover paused instance.
       if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.valvono.visor.sim", "com.valvono.visor.sim.mainpanel");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
       }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			// The p != this check keeps a recreated instance that is the same object from
			// finishing itself.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mainpanel).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		// The no-title feature has to be requested before setContentView adds content, which
		// Android requires, so this step must stay above setContentView.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
		mostCurrent = this;
		// Dropping the old per-activity dispatcher here means nothing reaches a previous
		// instance's views until afterFirstLayout installs the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The runnable is handed to the starter helper; only when that call returns true is the 5
        // ms layout poll posted from here.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls the root layout every 5 ms until it has been measured, then calls afterFirstLayout on
	 * the current instance once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			// A width of 0 means Android has not measured the layout yet; the runnable reposts
			// itself and tries again 5 ms later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The measured pixel size is copied into the layout params, so the root keeps a fixed
			// size before any views are loaded into it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs the creation sequence: per-activity dispatcher, process globals, activity globals,
	 * activity_create, then the first resume, in that order, because activity_create uses the
	 * timers, maps and views that the globals steps create.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout was pending; only
        // mostCurrent goes on.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.valvono.visor.sim", "com.valvono.visor.sim.mainpanel");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids start again from 0 for each new activity layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the dispatcher is told about the new activity and the wrapper is rebuilt
        // against it before any sub runs.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.valvono.visor.sim.mainpanel", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mainpanel) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared before the check below, so even if creation stops here later creations pass
		// false to activity_create.
		isFirst = false;
		// activity_create can lead to onPause, which sets mostCurrent to null; in that case the
		// resume event is not raised for this instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mainpanel) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt by reflection, so menu items added
        // during activity_create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Creates the list on the first call; items are turned into real menu entries only later in
	 * onCreateOptionsMenu.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only if an activity_actionbarhomeclick sub
            // exists; reflection is used and any failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over the menu, and the items added with addMenuItem are
        // then skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items the method returns false, and Android shows no options menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
				        // Items marked addToBar get setShowAsAction with 1 through reflection; on
				        // older APIs this step is skipped.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Each item's event name is lower-cased with BA.cul, so a name such as "Refresh"
			// raises "refresh_click" when clicked.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the action bar home item is handled here; every other item goes to the click listeners
    // set in onCreateOptionsMenu.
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
       // The focus event is raised only when an activity_windowfocuschanged sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<eventName>_click" with the item title as sender and always reports the click as
	 * handled.
	 */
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
		return mainpanel.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before any activity_keypress sub sees it.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and later the back key is handled in a posted runnable, so the keypress
            // sub runs after onKeyDown has returned; the key is reported as handled at once.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                // Other keys are passed to activity_keypress straight away, and only a handled
                // result stops the default Android handling.
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
        }
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Calls activity_keypress with the key code; kc holds the key for the posted run.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key; a false result for the back key finishes the
			// activity, and false for any other key lets Android handle it.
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
        // Same order as onKeyDown: the hook first, then a cached check for an activity_keyup sub,
        // where a null or true result consumes the key.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
        // _activity is null when the activity pauses before afterFirstLayout ran, so no pause
        // event is raised in that case.
        if (_activity == null)
            return;
		// Open message boxes are dismissed before activity_pause, which gets isFinishing as its
		// user-closed flag.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (mainpanel) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes pending WaitForLayout and ResumeMessage runnables do nothing
        // for this instance.
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
        Object[] o;
        // Only the first permission is reported; grantResults 0 is PERMISSION_GRANTED, so a
        // granted first permission sends its name with true, and an empty result sends "" with
        // false.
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
        // The resume event is posted and not raised here, so it runs after onResume returns;
        // before the first layout it is skipped, because afterFirstLayout raises the first resume
        // itself.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume only if the instance it was created for is still mostCurrent when it
     * runs; the weak reference does not keep that instance alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mainpanel) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The dispatcher gets the full result first; the hook then gets only the request and
		// result codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the "globals" sub, which builds fresh view wrappers and per-activity collections for
     * this instance.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
/**
 * Collections and timers are set up before LoadLayout; the views are then read from the loaded
 * layout, so the lists added to containers take the containers' loaded sizes, and menu, session
 * and settings are loaded last.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._markers.Initialize();
mostCurrent._devicestolocate.Initialize();
mostCurrent._notifications.Initialize();
// The popup stack starts 10 dip below the top of the notifications container.
_notificationstop = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10));
// Popups are removed every 7000 ms while the timer runs; the downloading icon timer fires once
// after 1500 ms.
_notificationtmr.Initialize(processBA,"notificationTmr",(long) (7000));
_downloadingtmr.Initialize(processBA,"downloadingTmr",(long) (1500));
mostCurrent._activity.LoadLayout("mainpanel",mostCurrent.activityBA);
_mainpanel_customize();
mostCurrent._menuclv._initialize(mostCurrent.activityBA,getObject(),"menuCLV",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (245),(int) (245),(int) (245)),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (240),(int) (240),(int) (240)));
// The menu list fills its container from 0,0 at the container's loaded width and height, so this
// has to follow LoadLayout.
mostCurrent._menu_container.AddView((android.view.View)(mostCurrent._menuclv._asview().getObject()),(int) (0),(int) (0),mostCurrent._menu_container.getWidth(),mostCurrent._menu_container.getHeight());
mostCurrent._deviceinfoclv._initialize(mostCurrent.activityBA,getObject(),"deviceInfoCLV",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (245),(int) (245),(int) (245)),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._container_deviceinfo.AddView((android.view.View)(mostCurrent._deviceinfoclv._asview().getObject()),(int) (0),(int) (0),mostCurrent._container_deviceinfo.getWidth(),mostCurrent._container_deviceinfo.getHeight());
mostCurrent._searcher._initialize(mostCurrent.activityBA,getObject(),"searcher");
// The search box is 85% of the screen width and 60 dip tall; on a 1080 px screen that is 918 px
// wide.
mostCurrent._searcher._addtoparent(mostCurrent._search_blackpanel,(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (85),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
mostCurrent._search_list.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._search_list.getSingleLineLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (100),(int) (100),(int) (100)));
mostCurrent._search_list.getSingleLineLayout().setItemHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._search_list.getSingleLineLayout().Label.setTextSize((float) (14));
// The menu is filled before the session and settings load; the toggle rows read their start state
// from the store on their own.
_loadmenu();
_loadsession();
_loadconfigurations();
return "";
}
/**
 * Tears down state for a session that ends: wake lock released, map and marker maps cleared, both
 * session records reset, the controller's socket closed and its device maps cleared, then the
 * controller service stopped.
 */
public static String  _activity_finish() throws Exception{
_setwakestate(anywheresoftware.b4a.keywords.Common.False);
_gmap.Clear();
mostCurrent._markers.Clear();
mostCurrent._devicestolocate.Clear();
mostCurrent._currentsession.Initialize();
mostCurrent._controller._wsocket._close();
mostCurrent._controller._currentsession.Initialize();
mostCurrent._controller._index.Clear();
mostCurrent._controller._devices.Clear();
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * A logged-in session makes sure the controller is running: start it if paused, otherwise reset
 * its socket when disconnected; the markers are then rebuilt behind a progress dialog. A
 * logged-out session goes to _logout, and any exception is only logged.
 */
public static String  _activity_resume() throws Exception{
try {
if (BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("session_logged",(Object)(anywheresoftware.b4a.keywords.Common.False)))) { 
if (anywheresoftware.b4a.keywords.Common.IsPaused(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()))) { 
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()));
 }else {
if (!mostCurrent._controller._wsocket._ws.getConnected()) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()),"wSocket_reset");
 };
 };
// This dialog cannot be cancelled; _reloadmarkers hides it when it finishes.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Refrescando marcadores, espere porfavor..."),anywheresoftware.b4a.keywords.Common.False);
_reloadmarkers();
_refreshconnection();
 }else {
_logout();
 };
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 };
return "";
}
/**
 * Writes a timestamped log line whose colour follows the type, matched in lower case: "Warning"
 * gives yellow, "error" red; an unknown type leaves the colour at 0.
 */
public static String  _addlog(String _msg,String _type) throws Exception{
int _color = 0;
_color = 0;
switch (BA.switchObjectToInt(_type.toLowerCase(),"debug","info","warning","error")) {
case 0:
_color = anywheresoftware.b4a.keywords.Common.Colors.LightGray;
 break;
case 1:
_color = anywheresoftware.b4a.keywords.Common.Colors.White;
 break;
case 2:
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (255),(int) (51));
 break;
case 3:
_color = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (51),(int) (51));
 break;
}
;
anywheresoftware.b4a.keywords.Common.LogColor(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" MainPanel ["+_msg+"]",_color);
return "";
}
/**
 * Builds one popup panel with a bold title and a message, places it at _notificationstop, adds it
 * to _notifications and makes sure the removal timer runs; a level turned off in settings shows
 * nothing.
 */
public static String  _addnotificationpop(String _title,String _message,String _level) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _background = null;
boolean _showthis = false;
anywheresoftware.b4a.objects.PanelWrapper _newpop = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
anywheresoftware.b4a.objects.LabelWrapper _lblmessage = null;
int _width = 0;
int _height = 0;
_background = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_showthis = false;
// "alert", "info" and "notification" each check their own setting key, all defaulting to true, and
// get red, dark gray and blue backgrounds; "success" and any other level are always shown, in
// green and dark gray.
switch (BA.switchObjectToInt(_level,"alert","info","notification","success")) {
case 0:
_showthis = BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.notialerts",(Object)(anywheresoftware.b4a.keywords.Common.True)));
_background.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),(int) (192),(int) (57),(int) (43)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),(int) (145),(int) (44),(int) (33)));
 break;
case 1:
_showthis = BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.notifInfo",(Object)(anywheresoftware.b4a.keywords.Common.True)));
_background.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),(int) (79),(int) (79),(int) (79)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),(int) (0),(int) (0),(int) (0)));
 break;
case 2:
_showthis = BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.notimessages",(Object)(anywheresoftware.b4a.keywords.Common.True)));
_background.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),(int) (41),(int) (128),(int) (185)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),(int) (28),(int) (86),(int) (125)));
 break;
case 3:
_showthis = anywheresoftware.b4a.keywords.Common.True;
_background.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),(int) (22),(int) (160),(int) (133)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),(int) (18),(int) (135),(int) (111)));
 break;
default:
_showthis = anywheresoftware.b4a.keywords.Common.True;
_background.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),(int) (79),(int) (79),(int) (79)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),(int) (0),(int) (0),(int) (0)));
 break;
}
;
// Nothing is created when the level's setting is off, so _notificationstop and the timer are
// untouched.
if (_showthis==anywheresoftware.b4a.keywords.Common.True) { 
_newpop = new anywheresoftware.b4a.objects.PanelWrapper();
_lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
_lblmessage = new anywheresoftware.b4a.objects.LabelWrapper();
_newpop.Initialize(mostCurrent.activityBA,"");
_lbltitle.Initialize(mostCurrent.activityBA,"");
_lblmessage.Initialize(mostCurrent.activityBA,"");
// The labels are added with zero size and sized below, because their height depends on the wrapped
// text.
_newpop.AddView((android.view.View)(_lbltitle.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
_newpop.AddView((android.view.View)(_lblmessage.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
// The popup is 5 dip narrower than the container, and each label a further 10 dip narrower, with a
// 5 dip left inset.
_width = (int) (mostCurrent._container_notifications.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_height = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10));
_lbltitle.setText(BA.ObjectToCharSequence(_title));
_lbltitle.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_lbltitle.setTextSize((float) (16));
_lbltitle.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lbltitle.setWidth((int) (_width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
_lbltitle.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_lbltitle.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
// A small height is set first; utils._fixheight then gives the height that replaces it.
_lbltitle.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_lbltitle.setHeight(mostCurrent._utils._fixheight(mostCurrent.activityBA,_lbltitle));
_lblmessage.setText(BA.ObjectToCharSequence(_message));
_lblmessage.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_lblmessage.setTextSize((float) (14));
_lblmessage.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.SANS_SERIF);
_lblmessage.setWidth((int) (_width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
_lblmessage.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
// The message starts right below the title, so the popup height is the title's top plus both label
// heights.
_lblmessage.setTop((int) (_lbltitle.getTop()+_lbltitle.getHeight()));
_lblmessage.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_lblmessage.setHeight(mostCurrent._utils._fixheight(mostCurrent.activityBA,_lblmessage));
_height = (int) (_lbltitle.getTop()+_lbltitle.getHeight()+_lblmessage.getHeight());
// The popup is added hidden and then faded in over 200 ms, so it never shows at its zero size.
mostCurrent._container_notifications.AddView((android.view.View)(_newpop.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
_newpop.setVisible(anywheresoftware.b4a.keywords.Common.False);
_newpop.setWidth(_width);
_newpop.setHeight(_height);
_newpop.setBackground((android.graphics.drawable.Drawable)(_background.getObject()));
_newpop.setLeft((int) (0));
_newpop.setTop(_notificationstop);
// The tag keeps the top the popup was first placed at.
_newpop.setTag((Object)(_newpop.getTop()));
_newpop.SetVisibleAnimated((int) (200),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._notifications.Add((Object)(_newpop.getObject()));
// Advances the next top by this height plus 10 dip; with density 1, a 50 px popup at top 10 puts
// the next one at 70.
_notificationstop = (int) (_notificationstop+_newpop.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
// The timer is started only if stopped, so adding popups does not restart the 7000 ms count.
if (_notificationtmr.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
_notificationtmr.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 };
return "";
}
public static String  _addnotificationpop2(com.valvono.visor.sim.mainpanel._notificationpop _newpop2) throws Exception{
// Unpacks the record and applies the same level rules as a direct call.
_addnotificationpop(_newpop2.title,_newpop2.message,_newpop2.level);
return "";
}
/**
 * Animates the camera to the user's location at the given zoom when the location layer is on and a
 * fix exists; otherwise it uses fixed fallback coordinates at zoom 5.
 */
public static String  _centermap(int _zoom) throws Exception{
MapFragmentWrapper.CameraPositionWrapper _pos = null;
try {
_pos = new MapFragmentWrapper.CameraPositionWrapper();
if (_gmap.getMyLocationEnabled() && _gmap.getMyLocation().IsInitialized()) { 
_pos.Initialize(_gmap.getMyLocation().getLatitude(),_gmap.getMyLocation().getLongitude(),(float) (_zoom));
 }else {
_pos.Initialize((double) (19.43242),(double) (-99.133205),(float) (5));
 };
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
try {
_pos.Initialize((double) (19.43242),(double) (-99.133205),(float) (5));
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
_pos.Initialize((double) (19.43242),(double) (-99.133205),(float) (5));
 };
 };
_gmap.AnimateCamera(_pos.getObject());
return "";
}
/**
 * Animates the camera to the given point and zoom; any error is only recorded as the last
 * exception, so the map keeps its current view.
 */
public static String  _centermap2(double _lat,double _lon,int _zoom) throws Exception{
MapFragmentWrapper.CameraPositionWrapper _pos = null;
try {
_pos = new MapFragmentWrapper.CameraPositionWrapper();
_pos.Initialize(_lat,_lon,(float) (_zoom));
_gmap.AnimateCamera(_pos.getObject());
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
 };
return "";
}
public static String  _closebtn_deviceinfo_click() throws Exception{
// Marking the panel as showing no device before toggling; the panel is visible when the button can
// be pressed, so the toggle hides it.
_deviceinfoclv_id = "none";
_toggle_deviceinfo();
return "";
}
public static String  _connectionstatus_longclick() throws Exception{
// A long press on the connection icon asks the controller service to reset its socket.
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()),"wSocket_reset");
return "";
}
/**
 * Loads the named application drawable, scales it to a square of 10% of the screen width, and adds
 * a marker centred on the point; any failure is logged and null is returned.
 */
public static MapFragmentWrapper.MarkerWrapper  _createmarker(double _lat,double _lon,String _title,String _type) throws Exception{
uk.co.martinpearman.b4a.androidresources.AndroidResources _ar = null;
uk.co.martinpearman.b4a.com.google.android.gms.maps.model.MarkerOptions _mrk = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
Drawable _drawable = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bd = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp2 = null;
uk.co.martinpearman.b4a.com.google.android.gms.maps.model.BitmapDescriptor _icon = null;
uk.co.martinpearman.b4a.com.google.android.gms.maps.model.BitmapDescriptorFactory _bmpfactory = null;
uk.co.martinpearman.b4a.googlemapsextras.GoogleMapsExtras _gme = null;
try {
_ar = new uk.co.martinpearman.b4a.androidresources.AndroidResources();
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bd = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_drawable = _ar.GetApplicationDrawable(_type);
// A missing drawable is logged and a null bitmap goes on to the scaling step, which then fails and
// lands in the catch.
if (_drawable== null) { 
anywheresoftware.b4a.keywords.Common.Log("Drawable NOT FOUND: "+_type);
_bmp.setObject((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 }else {
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_drawable));
_bmp.setObject(_bd.getBitmap());
 };
// Width and height are both 10% of the screen width, so on a 1080 px wide screen the icon is 108
// by 108 px.
_bmp2 = _createscaledbitmap(_bmp,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA));
_bmpfactory = new uk.co.martinpearman.b4a.com.google.android.gms.maps.model.BitmapDescriptorFactory();
_icon = _bmpfactory.FromBitmap(_bmp2.getObject());
_mrk = new uk.co.martinpearman.b4a.com.google.android.gms.maps.model.MarkerOptions();
_mrk.Initialize();
// Anchor 0.5, 0.5 puts the centre of the icon on the device position, not its bottom edge.
_mrk.Icon(_icon.getObject()).Anchor((float) (0.5),(float) (0.5));
// _updatemarker sets the real title and snippet on the returned marker.
_mrk.Position2(_lat,_lon).Title("TITLE").Visible(anywheresoftware.b4a.keywords.Common.True);
_gme = new uk.co.martinpearman.b4a.googlemapsextras.GoogleMapsExtras();
return _gme.AddMarker(_gmap.getObject(),_mrk.getObject());
 } 
       catch (Exception e35) {
			processBA.setLastException(e35);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
return null;
 }
}
/**
 * Calls Bitmap.createScaledBitmap by reflection with filtering on, and wraps the result; the
 * source bitmap is left as it is.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _createscaledbitmap(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,int _w,int _h) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _rv = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_rv.setObject((android.graphics.Bitmap)(_r.RunStaticMethod("android.graphics.Bitmap","createScaledBitmap",new Object[]{_bmp.getObject(),(Object)(_w),(Object)(_h),(Object)(anywheresoftware.b4a.keywords.Common.True)},new String[]{"android.graphics.Bitmap","java.lang.int","java.lang.int","java.lang.boolean"})));
return _rv;
}
/**
 * Handles the info panel buttons: _rowdata.tag holds the IMEI given in _showdeviceinfo and
 * _rowdata.option the action string; commands are handed to controller subs by name, and any
 * exception shows a toast.
 */
public static String  _deviceinfoclv_buttonclick(com.valvono.visor.sim.customlistview._customlistviewtag _rowdata) throws Exception{
com.valvono.visor.sim.gpsdevice _cdev = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog _inputdialog1 = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog _inputdialog2 = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog _inputdialog3 = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog _inputdialog4 = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog _inputdialog5 = null;
try {
switch (BA.switchObjectToInt(_rowdata.option,"device.locate","device.center","device.sendmessage","device.motoron","device.motoroff","device.candadoon","device.candadooff","device.sendsms")) {
case 0:
_cdev = (com.valvono.visor.sim.gpsdevice)(mostCurrent._controller._devices.Get(_rowdata.tag));
// The IMEI is marked so that its next report centres the map on it and raises a confirmation
// popup.
mostCurrent._devicestolocate.Put((Object)(_cdev._imei),(Object)(anywheresoftware.b4a.keywords.Common.True));
_addnotificationpop("Enviando comando","Localizar "+_cdev._alias,"success");
anywheresoftware.b4a.keywords.Common.CallSubNew2(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()),"sendLocate",(Object)(_cdev._imei));
 break;
case 1:
_cdev = (com.valvono.visor.sim.gpsdevice)(mostCurrent._controller._devices.Get(_rowdata.tag));
_centermap2(_cdev._lat,_cdev._lon,(int) (17));
 break;
case 2:
_cdev = (com.valvono.visor.sim.gpsdevice)(mostCurrent._controller._devices.Get(_rowdata.tag));
_inputdialog1 = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_inputdialog1.Show("Escribe el mensaje para el dispositivo "+_cdev._alias,"Enviar mensaje","Enviar","Cancelar","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// The message goes only on the positive button; the controller gets "IMEI|device-list id" and the
// typed text.
if (_inputdialog1.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_addnotificationpop("Enviando mensaje","a "+_cdev._alias,"success");
anywheresoftware.b4a.keywords.Common.CallSubNew3(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()),"sendMessage",(Object)(_cdev._imei+"|"+_cdev._id_devicelist),(Object)(_inputdialog1.getInput()));
 };
 break;
case 3:
_cdev = (com.valvono.visor.sim.gpsdevice)(mostCurrent._controller._devices.Get(_rowdata.tag));
_inputdialog2 = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_inputdialog2.setHint("Contraseña");
_inputdialog2.setPasswordMode(anywheresoftware.b4a.keywords.Common.True);
// Motor and lock commands need the password dialog and a second confirmation, both positive,
// before the device and the typed code go to the controller.
_inputdialog2.Show("Introduzca el codigo de seguridad","HABILITAR MOTOR","Confirmar","Cancelar","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_inputdialog2.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2("HABILITAR motor del dipositivo "+_cdev._alias,"C O N F I R M A R","Continuar","Cancelar","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_addnotificationpop("Validando contraseña","Comando Habilitar motor "+_cdev._alias,"info");
anywheresoftware.b4a.keywords.Common.CallSubNew3(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()),"sendMotorON",(Object)(_cdev),(Object)(_inputdialog2.getInput()));
 };
 };
 break;
case 4:
_cdev = (com.valvono.visor.sim.gpsdevice)(mostCurrent._controller._devices.Get(_rowdata.tag));
_inputdialog3 = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_inputdialog3.setHint("Contraseña");
_inputdialog3.setPasswordMode(anywheresoftware.b4a.keywords.Common.True);
_inputdialog3.Show("Introduzca el codigo de seguridad","DESHABILITAR MOTOR","Confirmar","Cancelar","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_inputdialog3.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2("DESHABILITAR motor del dipositivo "+_cdev._alias,"C O N F I R M A R","Continuar","Cancelar","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_addnotificationpop("Validando contraseña","Comando Deshabilitar motor "+_cdev._alias,"info");
anywheresoftware.b4a.keywords.Common.CallSubNew3(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()),"sendMotorOFF",(Object)(_cdev),(Object)(_inputdialog3.getInput()));
 };
 };
 break;
case 5:
_cdev = (com.valvono.visor.sim.gpsdevice)(mostCurrent._controller._devices.Get(_rowdata.tag));
_inputdialog4 = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_inputdialog4.setHint("Contraseña");
_inputdialog4.setPasswordMode(anywheresoftware.b4a.keywords.Common.True);
_inputdialog4.Show("Introduzca el codigo de seguridad","ABRIR CANDADO","Confirmar","Cancelar","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_inputdialog4.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2("ABRIR candado del dipositivo "+_cdev._alias,"C O N F I R M A R","Continuar","Cancelar","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_addnotificationpop("Validando contraseña","Comando Abrir candado"+_cdev._alias,"info");
anywheresoftware.b4a.keywords.Common.CallSubNew3(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()),"sendCandadoOpen",(Object)(_cdev),(Object)(_inputdialog4.getInput()));
 };
 };
 break;
case 6:
_cdev = (com.valvono.visor.sim.gpsdevice)(mostCurrent._controller._devices.Get(_rowdata.tag));
_inputdialog5 = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_inputdialog5.setHint("Contraseña");
_inputdialog5.setPasswordMode(anywheresoftware.b4a.keywords.Common.True);
_inputdialog5.Show("Introduzca el codigo de seguridad","CERRAR CANDADO","Confirmar","Cancelar","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_inputdialog5.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2("CERRAR candado del dipositivo "+_cdev._alias,"C O N F I R M A R","Continuar","Cancelar","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_addnotificationpop("Validando contraseña","Comando Cerrar candado "+_cdev._alias,"info");
anywheresoftware.b4a.keywords.Common.CallSubNew3(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()),"sendCandadoClose",(Object)(_cdev),(Object)(_inputdialog5.getInput()));
 };
 };
 break;
case 7:
_cdev = (com.valvono.visor.sim.gpsdevice)(mostCurrent._controller._devices.Get(_rowdata.tag));
// Opens the SMS screen through CallSubDelayed2, so its start_activity sub gets the device once
// that activity is running.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(mostCurrent.activityBA,(Object)(mostCurrent._panel_sms.getObject()),"start_activity",(Object)(_cdev));
 break;
}
;
 } 
       catch (Exception e163) {
			processBA.setLastException(e163);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("No se puede ejecutar la accion en este momento",anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Plain item clicks in the info list do nothing; only the button rows act.
 */
public static String  _deviceinfoclv_itemclick(com.valvono.visor.sim.customlistview._customlistviewtag _rowdata) throws Exception{
return "";
}
/**
 * Shows the downloading icon; the timer hides it again after 1500 ms.
 */
public static String  _downloadinginformation() throws Exception{
_downloadingtmr.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._downloading.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _downloadingtmr_tick() throws Exception{
// Turning the timer off inside its own tick makes it fire only once per _downloadinginformation
// call.
_downloadingtmr.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._downloading.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Gives each new instance fresh view wrappers and collections, and resets the shown IMEI to "none"
 * and the popup top to 0; activity_create sets the top to 10 dip afterwards.
 */
public static String  _globals() throws Exception{
mostCurrent._headerpanel = new PanelWrapper();
mostCurrent._logo = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._menu_blackpanel = new PanelWrapper();
mostCurrent._menu_container = new PanelWrapper();
mostCurrent._menubtn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._closebtn_deviceinfo = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._container_deviceinfo = new PanelWrapper();
mostCurrent._mapcontainer = new MapFragmentWrapper();
mostCurrent._menuclv = new com.valvono.visor.sim.customlistview();
mostCurrent._deviceinfoclv = new com.valvono.visor.sim.customlistview();
_deviceinfoclv_id = "none";
mostCurrent._wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
mostCurrent._currentsession = new com.valvono.visor.sim.login._session();
mostCurrent._markers = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._devicestolocate = new anywheresoftware.b4a.objects.collections.Map();
_notificationstop = (int) (0);
mostCurrent._notifications = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._container_notifications = new PanelWrapper();
mostCurrent._downloading = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._connectionstatus = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._search_blackpanel = new PanelWrapper();
mostCurrent._searcher = new com.valvono.visor.sim.searchview();
mostCurrent._search_list = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._connectionstatus2 = new PanelWrapper();
return "";
}
/**
 * The keep-screen setting defaults to false, so the wake state is changed only when the user
 * turned it on.
 */
public static String  _loadconfigurations() throws Exception{
if (BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.keepscreen",(Object)(anywheresoftware.b4a.keywords.Common.False)))) { 
_setwakestate(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * The last argument of each row is the option string that the click and toggle handlers switch on,
 * so both places must use the same text.
 */
public static String  _loadmenu() throws Exception{
mostCurrent._menuclv._add_twotext("Buscar Dispositivo","Abre el buscador de dispositivos","","","dispositivos.search");
mostCurrent._menuclv._add_twotext("Informe de Dispositivos","Muestra un informe de todos los dispositivos","","","dispositivos.informe");
mostCurrent._menuclv._add_twotext("Recargar Dispositivos","Obtiene la ubicacion mas reciente de todos los dispositivos","","","dispositivos.reload");
// Toggle rows read their start state from the same keys and defaults used elsewhere, such as
// config.sound true and config.traffic false.
mostCurrent._menuclv._add_twotextandtoggle("Pantalla Activa","Mantiene la pantalla encendida y previene el bloqueo",BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.keepscreen",(Object)(anywheresoftware.b4a.keywords.Common.False))),"","configuration.screen");
mostCurrent._menuclv._add_twotextandtoggle("Notificaciones Sonoras","Reproduce un sonido cuando llega una notificacion",BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.sound",(Object)(anywheresoftware.b4a.keywords.Common.True))),"","configuration.notif.sound");
mostCurrent._menuclv._add_twotextandtoggle("Notificaciones con Voz","Reproduce voz cuando llega una notificacion",BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.voice",(Object)(anywheresoftware.b4a.keywords.Common.True))),"","configuration.notif.voice");
mostCurrent._menuclv._add_twotextandtoggle("Mostrar Notificaciones de Informacion","Mostrar notificaciones de tipo informacion (Notificacion negra)",BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.notifInfo",(Object)(anywheresoftware.b4a.keywords.Common.True))),"","configuration.notif.showinfo");
mostCurrent._menuclv._add_twotextandtoggle("Mostrar Notificaciones de Mensaje","Mostrar notificaciones de tipo mensaje (Notificacion azul)",BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.notimessages",(Object)(anywheresoftware.b4a.keywords.Common.True))),"","configuration.notif.showmessages");
mostCurrent._menuclv._add_twotextandtoggle("Mostrar Notificaciones de Alertas","Mostrar notificaciones de tipo alerta (Notificacion roja)",BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.notialerts",(Object)(anywheresoftware.b4a.keywords.Common.True))),"","configuration.notif.showalerts");
mostCurrent._menuclv._add_twotextandtoggle("Google Traffic","Muestra el estado del trafico proporcionado por Google",BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.traffic",(Object)(anywheresoftware.b4a.keywords.Common.False))),"","maps.traffic");
mostCurrent._menuclv._add_twotextandtoggle("Mostrar Mi ubicacion","Muestra tu ubicacion actual proporcionado por Google (Desactivalo para ahorrar energia)",BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.myloc",(Object)(anywheresoftware.b4a.keywords.Common.True))),"","maps.myloc");
mostCurrent._menuclv._add_twotext("Tipo de Mapa","Elije el tipo de visualizacion del mapa","","","maps.maptype");
mostCurrent._menuclv._add_onetext("Cerrar sesion","","","logout");
return "";
}
/**
 * Missing keys give empty strings, so a record with no saved session still has no null fields.
 */
public static String  _loadsession() throws Exception{
mostCurrent._currentsession.Initialize();
mostCurrent._currentsession.cuenta = BA.ObjectToString(mostCurrent._starter._kvs._getdefault("session_cta",(Object)("")));
mostCurrent._currentsession.usuario = BA.ObjectToString(mostCurrent._starter._kvs._getdefault("session_usr",(Object)("")));
mostCurrent._currentsession.password = BA.ObjectToString(mostCurrent._starter._kvs._getdefault("session_pw",(Object)("")));
mostCurrent._currentsession.uid = BA.ObjectToString(mostCurrent._starter._kvs._getdefault("session_uid",(Object)("")));
return "";
}
/**
 * Tears the session down first, then clears the stored password, uid and logged flag, opens the
 * main screen and finishes this one; the stored account and user stay.
 */
public static String  _logout() throws Exception{
_activity_finish();
mostCurrent._starter._kvs._put("session_pw",(Object)(""));
mostCurrent._starter._kvs._put("session_logged",(Object)(anywheresoftware.b4a.keywords.Common.False));
mostCurrent._starter._kvs._put("session_uid",(Object)(""));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._main.getObject()));
mostCurrent._activity.Finish();
return "";
}
/**
 * Loads the header logo and centres it: left = 50% of the screen width minus half the logo width,
 * top = half of the header height minus logo height.
 */
public static String  _mainpanel_customize() throws Exception{
mostCurrent._logo.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo_header.png").getObject()));
mostCurrent._logo.setWidth(mostCurrent._main._logo_header_width);
mostCurrent._logo.setHeight(mostCurrent._main._logo_header_height);
// On a 1080 px screen with a 300 px logo, left = 540 - 150 = 390.
mostCurrent._logo.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-mostCurrent._logo.getWidth()/(double)2));
mostCurrent._logo.setTop((int) ((mostCurrent._headerpanel.getHeight()-mostCurrent._logo.getHeight())/(double)2));
return "";
}
public static boolean  _mapcontainer_markerclick(MapFragmentWrapper.MarkerWrapper _marker) throws Exception{
String _imei = "";
com.valvono.visor.sim.gpsdevice _cdev = null;
_imei = "";
// The marker title is the device alias, and _index maps that alias to the IMEI used as the key in
// _devices.
_imei = BA.ObjectToString(mostCurrent._controller._index.Get((Object)(_marker.getTitle())));
_cdev = (com.valvono.visor.sim.gpsdevice)(mostCurrent._controller._devices.Get((Object)(_imei)));
_addlog(BA.NumberToString(_marker.getPosition().getLatitude())+" "+BA.NumberToString(_marker.getPosition().getLongitude()),"info");
_addlog(BA.NumberToString(_cdev._lat)+" "+BA.NumberToString(_cdev._lon),"info");
_showdeviceinfo(_cdev);
// Returning False leaves the map's own click handling, such as the info window, in place.
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Takes the map when the fragment is ready, applies the UI, traffic and location settings and
 * zooms to 17; it then asks the controller for devices behind a cancellable dialog, even when the
 * map could not be used.
 */
public static String  _mapcontainer_ready() throws Exception{
MapFragmentWrapper.UiSettingsWrapper _settings = null;
try {
_gmap = mostCurrent._mapcontainer.GetMap();
if (_gmap.IsInitialized()) { 
_settings = _gmap.GetUiSettings();
_settings.setMyLocationButtonEnabled(anywheresoftware.b4a.keywords.Common.True);
_settings.setZoomControlsEnabled(anywheresoftware.b4a.keywords.Common.True);
_gmap.setTrafficEnabled(BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.traffic",(Object)(anywheresoftware.b4a.keywords.Common.False))));
if (BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.myloc",(Object)(anywheresoftware.b4a.keywords.Common.True)))) { 
_gmap.setMyLocationEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_gmap.setMyLocationEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
_centermap((int) (17));
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Por el momento no se puede mostrar el mapa.",anywheresoftware.b4a.keywords.Common.True);
 };
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 };
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Descargando ubicacion de dispositivos..."),anywheresoftware.b4a.keywords.Common.True);
// Device data arrives from the controller after this call; markers are drawn as it reports.
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()),"getDevices");
return "";
}
public static String  _menu_blackpanel_click() throws Exception{
_togglemenu();
return "";
}
public static String  _menubtn_click() throws Exception{
_togglemenu();
return "";
}
/**
 * Saves each toggle to its key and applies it at once where it can: the map layers only if the map
 * exists, sound and voice by calling controller subs, screen by changing the wake state; the menu
 * then closes.
 */
public static String  _menuclv_checkedchange(com.valvono.visor.sim.customlistview._customlistviewtag _rowdata) throws Exception{
switch (BA.switchObjectToInt(_rowdata.option,"maps.myloc","maps.traffic","configuration.notif.sound","configuration.notif.voice","configuration.notif.showinfo","configuration.notif.showmessages","configuration.notif.showalerts","configuration.screen")) {
case 0:
mostCurrent._starter._kvs._put("config.myloc",(Object)(_rowdata.checked));
if (_gmap.IsInitialized()) { 
_gmap.setMyLocationEnabled(_rowdata.checked);
 };
 break;
case 1:
mostCurrent._starter._kvs._put("config.traffic",(Object)(_rowdata.checked));
if (_gmap.IsInitialized()) { 
_gmap.setTrafficEnabled(_rowdata.checked);
 };
 break;
case 2:
mostCurrent._starter._kvs._put("config.sound",(Object)(_rowdata.checked));
// Turning sound off stops any playing sound; turning it on does nothing until the next
// notification.
if (_rowdata.checked==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()),"mPlayer_stop");
 };
 break;
case 3:
mostCurrent._starter._kvs._put("config.voice",(Object)(_rowdata.checked));
// Turning voice on speaks a confirmation phrase; turning it off stops speech.
if (_rowdata.checked==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()),"speak_speak",(Object)("Notificaciones por voz activadas"),(Object)(anywheresoftware.b4a.keywords.Common.True));
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()),"speak_stop");
 };
 break;
case 4:
mostCurrent._starter._kvs._put("config.notifInfo",(Object)(_rowdata.checked));
 break;
case 5:
mostCurrent._starter._kvs._put("config.notimessages",(Object)(_rowdata.checked));
 break;
case 6:
mostCurrent._starter._kvs._put("config.notialerts",(Object)(_rowdata.checked));
 break;
case 7:
_setwakestate(_rowdata.checked);
mostCurrent._starter._kvs._put("config.keepscreen",(Object)(_rowdata.checked));
 break;
}
;
_togglemenu();
return "";
}
/**
 * Handles the plain menu rows by option string; the menu is closed afterwards unless the option
 * was logout, which finishes the activity.
 */
public static String  _menuclv_itemclick(com.valvono.visor.sim.customlistview._customlistviewtag _rowdata) throws Exception{
String _url = "";
anywheresoftware.b4a.objects.collections.List _devicelist = null;
int _i = 0;
com.valvono.visor.sim.gpsdevice _cdev = null;
int _result = 0;
switch (BA.switchObjectToInt(_rowdata.option,"dispositivos.informe","dispositivos.reload","dispositivos.search","maps.maptype","logout")) {
case 0:
// The report URL carries the session uid; the report screen receives its title and URL through
// CallSubDelayed3.
_url = "http://203.0.113.10/visor_web/informes_movil.php?uid="+mostCurrent._currentsession.uid+"&tspan=7&timestamp=9999999999";
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(mostCurrent.activityBA,(Object)(mostCurrent._visorhtml.getObject()),"start_activity",(Object)("Informe de unidades"),(Object)(_url));
 break;
case 1:
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._controller.getObject()),"getdevices");
 break;
// Fills both the search box items and the list with every device alias, in _devices order, then
// opens the search overlay.
case 2:
_devicelist = new anywheresoftware.b4a.objects.collections.List();
_devicelist.Initialize();
mostCurrent._search_list.Clear();
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Generando listado..."),anywheresoftware.b4a.keywords.Common.False);
{
final int step15 = 1;
// With no devices the limit is -1, the loop does not run, and the overlay opens empty.
final int limit15 = (int) (mostCurrent._controller._devices.getSize()-1);
for (_i = (int) (0); (step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15); _i = ((int)(0 + _i + step15)) ) {
_cdev = (com.valvono.visor.sim.gpsdevice)(mostCurrent._controller._devices.GetValueAt(_i));
_addlog("Agregar "+_cdev._alias,"info");
_devicelist.Add((Object)(_cdev._alias));
mostCurrent._search_list.AddSingleLine(_cdev._alias);
 }
};
mostCurrent._searcher._setitems(_devicelist);
_toggle_searcher();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 break;
case 3:
if (_gmap.IsInitialized()) { 
// The dialog result is mapped through the switch below: positive sets map type 3, negative 4,
// cancel 1; any other result leaves the map type as it was.
_result = anywheresoftware.b4a.keywords.Common.Msgbox2("Elige el tipo de mapa que se visualizara","Tipo de mapa","Terreno","Normal","Satelite",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
// positive = "Terreno", cancel = "Normal", negative = "Satelite"
switch (BA.switchObjectToInt(_result,anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE,anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE,anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL)) {
case 0:
_gmap.setMapType((int) (3));
 break;
case 1:
_gmap.setMapType((int) (4));
 break;
case 2:
_gmap.setMapType((int) (1));
 break;
}
;
 };
 break;
case 4:
_logout();
 break;
}
;
if (_rowdata.option.compareTo("logout")!=0) { 
_togglemenu();
 };
return "";
}
/**
 * Runs when the slide-out started by the timer ends: removes the oldest popup from the view tree
 * and from the list, then restacks the rest from 10 dip down and sets _notificationstop below the
 * last one.
 */
public static String  _notification_delete_animationend() throws Exception{
int _topnotify = 0;
anywheresoftware.b4a.objects.PanelWrapper _nextobj = null;
int _i = 0;
_topnotify = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10));
_nextobj = new anywheresoftware.b4a.objects.PanelWrapper();
_nextobj.setObject((android.view.ViewGroup)(mostCurrent._notifications.Get((int) (0))));
_nextobj.RemoveView();
mostCurrent._notifications.RemoveAt((int) (0));
// With no popups left the timer stops and the next popup goes back to 10 dip.
if (mostCurrent._notifications.getSize()==0) { 
_notificationtmr.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_notificationstop = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10));
 }else {
// move the remaining notifications up to close the gap
{
final int step13 = 1;
final int limit13 = (int) (mostCurrent._notifications.getSize()-1);
for (_i = (int) (0); (step13 > 0 && _i <= limit13) || (step13 < 0 && _i >= limit13); _i = ((int)(0 + _i + step13)) ) {
_nextobj.setObject((android.view.ViewGroup)(mostCurrent._notifications.Get(_i)));
_nextobj.setTop(_topnotify);
// Worked example at density 1: popups of height 40, 60, 50 at 10, 60, 130; after the first is
// removed the others go to 10 and 80, and _notificationstop becomes 80 + 50 + 10 = 140.
_topnotify = (int) (_nextobj.getTop()+_nextobj.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
mostCurrent._notifications.Set(_i,(Object)(_nextobj.getObject()));
if (_i==mostCurrent._notifications.getSize()-1) { 
_notificationstop = (int) (_nextobj.getTop()+_nextobj.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
 };
 }
};
 };
return "";
}
/**
 * Slides the oldest popup left by its own width over 400 ms; persist-after keeps it off screen
 * until the animation end event removes it. It reads index 0, so it relies on the list not being
 * empty while the timer runs.
 */
public static String  _notificationtmr_tick() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _nextobj = null;
flm.b4a.animationplus.AnimationPlusWrapper _a = null;
_nextobj = new anywheresoftware.b4a.objects.PanelWrapper();
_nextobj.setObject((android.view.ViewGroup)(mostCurrent._notifications.Get((int) (0))));
_a = new flm.b4a.animationplus.AnimationPlusWrapper();
_a.InitializeTranslate(mostCurrent.activityBA,"notification_delete",(float) (0),(float) (0),(float) (-_nextobj.getWidth()),(float) (0));
_a.setDuration((long) (400));
_a.setPersistAfter(anywheresoftware.b4a.keywords.Common.True);
_a.Start((android.view.View)(_nextobj.getObject()));
return "";
}
/**
 * Runs once per process; the timers and the map wrapper outlive activity instances and are
 * reinitialized in activity_create.
 */
public static String  _process_globals() throws Exception{
_notificationtmr = new anywheresoftware.b4a.objects.Timer();
_downloadingtmr = new anywheresoftware.b4a.objects.Timer();
_gmap = new MapFragmentWrapper.GoogleMapWrapper();
return "";
}
public static String  _refreshconnection() throws Exception{
// Connected shows the connected icon and hides the second status panel; any other state shows the
// disconnected icon and that panel.
if (mostCurrent._controller._connected==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._connectionstatus.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"connected.png").getObject()));
mostCurrent._connectionstatus2.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._connectionstatus.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"disconneceted_orange.png").getObject()));
mostCurrent._connectionstatus2.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Only when the map exists: clears every marker, then draws each device again through
 * _updatemarker, which creates new markers because _markers is empty, and hides the progress
 * dialog.
 */
public static String  _reloadmarkers() throws Exception{
com.valvono.visor.sim.gpsdevice _tempdev = null;
int _i = 0;
if (_gmap.IsInitialized()) { 
_gmap.Clear();
mostCurrent._markers.Clear();
{
final int step3 = 1;
final int limit3 = (int) (mostCurrent._controller._devices.getSize()-1);
for (_i = (int) (0); (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_tempdev = new com.valvono.visor.sim.gpsdevice();
_tempdev._initialize(processBA);
_tempdev = (com.valvono.visor.sim.gpsdevice)(mostCurrent._controller._devices.GetValueAt(_i));
// Each device goes through the full update, so its report level can also raise a popup while the
// markers are rebuilt.
_updatemarker(_tempdev);
 }
};
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
return "";
}
public static String  _search_blackpanel_click() throws Exception{
_toggle_searcher();
return "";
}
/**
 * The list value is the alias, so _index gives the IMEI; the search closes before the map centres
 * at zoom 17 and the info panel opens.
 */
public static String  _search_list_itemclick(int _position,Object _value) throws Exception{
String _imei = "";
com.valvono.visor.sim.gpsdevice _cdev = null;
_imei = "";
_imei = BA.ObjectToString(mostCurrent._controller._index.Get(_value));
_cdev = (com.valvono.visor.sim.gpsdevice)(mostCurrent._controller._devices.Get((Object)(_imei)));
_toggle_searcher();
_centermap2(_cdev._lat,_cdev._lon,(int) (17));
_showdeviceinfo(_cdev);
return "";
}
/**
 * Same path as a list click, and it also opens the info window of the device's stored marker.
 */
public static String  _searcher_itemclick(String _value) throws Exception{
String _imei = "";
com.valvono.visor.sim.gpsdevice _cdev = null;
MapFragmentWrapper.MarkerWrapper _marker = null;
_imei = "";
_imei = BA.ObjectToString(mostCurrent._controller._index.Get((Object)(_value)));
_cdev = (com.valvono.visor.sim.gpsdevice)(mostCurrent._controller._devices.Get((Object)(_imei)));
_marker = new MapFragmentWrapper.MarkerWrapper();
_marker.setObject((com.google.android.gms.maps.model.Marker)(mostCurrent._markers.Get((Object)(_imei))));
_marker.setInfoWindowShown(anywheresoftware.b4a.keywords.Common.True);
_toggle_searcher();
_centermap2(_cdev._lat,_cdev._lon,(int) (17));
_showdeviceinfo(_cdev);
return "";
}
/**
 * True keeps the screen on through the wake state and false releases it; each call shows a toast.
 */
public static String  _setwakestate(boolean _pw) throws Exception{
if (_pw==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Pantalla Activa habilitada",anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._wakestate.ReleaseKeepAlive();
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Pantalla Activa deshabilitada",anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Refills the info panel for one device, with six text rows and eight buttons whose tag is the
 * IMEI, scrolls to the top, and hides the panel first so the toggle below always shows it.
 */
public static String  _showdeviceinfo(com.valvono.visor.sim.gpsdevice _dev) throws Exception{
mostCurrent._deviceinfoclv._clear();
_deviceinfoclv_id = _dev._imei;
mostCurrent._deviceinfoclv._add_twotext("Dispositivo",_dev._alias,"card_id.png","","");
mostCurrent._deviceinfoclv._add_twotext("Ubicacion",BA.NumberToString(_dev._lat)+","+BA.NumberToString(_dev._lon),"gps_define_gray.png","","");
mostCurrent._deviceinfoclv._add_twotext("Direccion",_dev._street,"route_sign.png","","");
mostCurrent._deviceinfoclv._add_twotext("Velocidad",_dev._speed+" Km/hr","odometer.png","","");
mostCurrent._deviceinfoclv._add_twotext("Fecha de reporte",_dev._fecha_servidor,"clock.png","","");
mostCurrent._deviceinfoclv._add_twotext("Reporte",_dev._tiporeporte,"info_message.png","","");
// Each button passes colours, an icon name, the IMEI as tag and the option string matched in
// _deviceinfoclv_buttonclick.
mostCurrent._deviceinfoclv._add_btn("Centrar en mapa",anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (149),(int) (165),(int) (166)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (104),(int) (124),(int) (125)),"map.png",_dev._imei,"device.center");
mostCurrent._deviceinfoclv._add_btn("Localizar",anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (96),(int) (125),(int) (139)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (32),(int) (101),(int) (146)),"gps_define.png",_dev._imei,"device.locate");
mostCurrent._deviceinfoclv._add_btn("Enviar mensaje",anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (230),(int) (136),(int) (34)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (230),(int) (136),(int) (34)),"message.png",_dev._imei,"device.sendmessage");
mostCurrent._deviceinfoclv._add_btn("Habilitar motor",anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (39),(int) (174),(int) (96)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (33),(int) (145),(int) (80)),"shield_ok.png",_dev._imei,"device.motoron");
mostCurrent._deviceinfoclv._add_btn("Desabilitar motor",anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (192),(int) (57),(int) (43)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (145),(int) (44),(int) (33)),"shield_restriction.png",_dev._imei,"device.motoroff");
mostCurrent._deviceinfoclv._add_btn("Activar candado",anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (39),(int) (174),(int) (96)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (33),(int) (145),(int) (80)),"lock.png",_dev._imei,"device.candadoon");
mostCurrent._deviceinfoclv._add_btn("Desactivar candado",anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (192),(int) (57),(int) (43)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (145),(int) (44),(int) (33)),"unlock.png",_dev._imei,"device.candadooff");
mostCurrent._deviceinfoclv._add_btn("Enviar comando SMS",anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (150),(int) (150),(int) (150)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (100),(int) (100),(int) (100)),"message.png",_dev._imei,"device.sendsms");
mostCurrent._deviceinfoclv._jumpto((int) (0));
mostCurrent._container_deviceinfo.setVisible(anywheresoftware.b4a.keywords.Common.False);
_toggle_deviceinfo();
return "";
}
/**
 * Shows or hides the info panel and its close button together over 150 ms, based on the panel's
 * current visibility.
 */
public static String  _toggle_deviceinfo() throws Exception{
if (mostCurrent._container_deviceinfo.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._closebtn_deviceinfo.SetVisibleAnimated((int) (150),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._container_deviceinfo.SetVisibleAnimated((int) (150),anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._closebtn_deviceinfo.SetVisibleAnimated((int) (150),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._container_deviceinfo.SetVisibleAnimated((int) (150),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _toggle_searcher() throws Exception{
// Closing the search overlay also clears the search box; opening it leaves the items as they were
// set.
if (mostCurrent._search_blackpanel.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._search_blackpanel.SetVisibleAnimated((int) (150),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._searcher._clear();
 }else {
mostCurrent._search_blackpanel.SetVisibleAnimated((int) (150),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _togglemenu() throws Exception{
// Flips the menu overlay over 150 ms; both the menu button and a tap on the dark panel come here.
if (mostCurrent._menu_blackpanel.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._menu_blackpanel.SetVisibleAnimated((int) (150),anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._menu_blackpanel.SetVisibleAnimated((int) (150),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Places or moves the device's marker, raises a popup by report level, and centres on the device
 * if a locate was pending; historical reports always get a new marker with the historical icon.
 */
public static String  _updatemarker(com.valvono.visor.sim.gpsdevice _devupdate) throws Exception{
String _icon = "";
MapFragmentWrapper.MarkerWrapper _m = null;
MapFragmentWrapper.LatLngWrapper _newpos = null;
String _fecha = "";
_addlog("MARKER ICON "+_devupdate._marcador_tipo,"info");
// Types "1" to "12" give icon "marker_<type>", so "7" gives "marker_7"; any other text, such as
// "13" or "", gives "marker_0".
switch (BA.switchObjectToInt(_devupdate._marcador_tipo,BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4),BA.NumberToString(5),BA.NumberToString(6),BA.NumberToString(7),BA.NumberToString(8),BA.NumberToString(9),BA.NumberToString(10),BA.NumberToString(11),BA.NumberToString(12))) {
case 0:
case 1:
case 2:
case 3:
case 4:
case 5:
case 6:
case 7:
case 8:
case 9:
case 10:
case 11:
_icon = "marker_"+_devupdate._marcador_tipo;
 break;
default:
_icon = "marker_0";
 break;
}
;
// _ishistorico is compared with the text form of False; only that exact text takes the live-report
// branch.
if ((_devupdate._ishistorico).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False))) { 
// A device already on the map has its marker moved to the new point, so there is one marker per
// IMEI.
if (mostCurrent._markers.ContainsKey((Object)(_devupdate._imei))) { 
_m = new MapFragmentWrapper.MarkerWrapper();
_m.setObject((com.google.android.gms.maps.model.Marker)(mostCurrent._markers.Get((Object)(_devupdate._imei))));
_newpos = new MapFragmentWrapper.LatLngWrapper();
_newpos.Initialize(_devupdate._lat,_devupdate._lon);
_m.setPosition(_newpos);
mostCurrent._markers.Put((Object)(_devupdate._imei),(Object)(_m.getObject()));
 }else {
_addlog("CREATE MARKER","info");
// New markers use the icon chosen above and start with the info window closed.
_m = _createmarker(_devupdate._lat,_devupdate._lon,_devupdate._alias,_icon);
_m.setSnippet("");
_m.setTitle(_devupdate._alias);
_m.setInfoWindowShown(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._markers.Put((Object)(_devupdate._imei),(Object)(_m.getObject()));
 };
_fecha = _devupdate._fecha_servidor;
// report levels 0 and 2 show no notification
switch (BA.switchObjectToInt(_devupdate._nivelreporte,0,2,1,3,4)) {
case 0:
case 1:
 break;
case 2:
_addnotificationpop(_devupdate._alias,_fecha+" "+_devupdate._descripcionreporte,"info");
 break;
case 3:
_addnotificationpop(_devupdate._alias,_fecha+" "+_devupdate._descripcionreporte,"notification");
 break;
case 4:
_addnotificationpop(_devupdate._alias,_fecha+" "+_devupdate._descripcionreporte,"alert");
 break;
default:
_addnotificationpop(_devupdate._alias,_fecha+" "+_devupdate._descripcionreporte,"info");
 break;
}
;
// A device with a pending locate is centred at zoom 17, its entry removed, and a confirmation
// popup raised once.
if (BA.ObjectToBoolean(mostCurrent._devicestolocate.GetDefault((Object)(_devupdate._imei),(Object)(anywheresoftware.b4a.keywords.Common.False)))) { 
_centermap2(_devupdate._lat,_devupdate._lon,(int) (17));
mostCurrent._devicestolocate.Remove((Object)(_devupdate._imei));
_addnotificationpop(_devupdate._alias,"Repondio a solictud de localizacion","info");
 };
 }else {
_addlog("CREATE MARKER HISTORICO","info");
// Historical reports use the "marker_00" icon and the snippet "Reporte Historico", and replace the
// _markers entry for that IMEI.
_m = _createmarker(_devupdate._lat,_devupdate._lon,_devupdate._alias,"marker_00");
_m.setSnippet("Reporte Historico");
_m.setTitle(_devupdate._alias);
_m.setInfoWindowShown(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._markers.Put((Object)(_devupdate._imei),(Object)(_m.getObject()));
 };
// Logs the historical flag, level, code and sound of each update in the warning colour.
_addlog(_devupdate._ishistorico+" "+BA.NumberToString(_devupdate._nivelreporte)+" "+_devupdate._codigo+" "+_devupdate._sound,"warning");
return "";
}
}
