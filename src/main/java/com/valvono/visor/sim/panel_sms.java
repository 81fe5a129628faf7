/*
 * Runs an Android screen where the user picks or types an SMS command for a GPS device and sends
 * it to that device's phone number. The lifecycle methods at the top create a per-process BA and a
 * per-activity BA, wait for the first layout, then raise "globals" and "activity_create", which
 * reach the static underscore handlers below. _start_activity receives the device, fills its
 * labels, seeds the spinner and requests the model's commands over HTTP; _jobdone passes the JSON
 * array to _listcommands_success, which adds spinner items and a commandType-to-command map kept
 * in the spinner's tag. Choosing an item runs _commandconstructor, which adds one input field per
 * bracketed token, and _updatecommand substitutes the typed values into the command text that
 * _sendbtn_click sends. Handlers reach views only through the static mostCurrent and share _newtop
 * and _mapeditablefield, so they need the activity to have finished its create step.
 */
package com.valvono.visor.sim;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class panel_sms extends Activity implements B4AActivity{
	/**
	 * Instance that handlers and posted runnables act on; set in onCreate and onResume, cleared in
	 * onPause, so code that runs after a pause sees null.
	 */
	public static panel_sms mostCurrent;
	/**
	 * Set only by WaitForLayout once the root layout has a non-zero width, which stops the
	 * polling; onCreate resets it for each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process; it selects between
	 * building processBA and finishing the previous instance in onCreate.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Paused instance that was not finishing, kept weakly so the next non-first onCreate can
     * finish it; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of subExists for "activity_keypress"; null means not looked up yet, so the
     * lookup happens once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first creation in the process builds processBA, loads the handler table for this
		// class and records the display density used to scale layouts.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.valvono.visor.sim", "com.valvono.visor.sim.panel_sms");
			processBA.loadHtSubs(this.getClass());
		    float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
		    BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
           // A previous instance still alive and distinct from this one is finished, so at most
           // one panel_sms remains after a re-creation.
           Activity p = previousOne.get();
           if (p != null && p != this) {
               BA.LogInfo("Killing previous instance (panel_sms).");
               p.finish();
           }			
		}
        
        processBA.runHook("oncreate", this, null);
		// requestFeature has to run before setContentView below, which Android requires for window
		// features.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        mostCurrent = this;
        // Clears the previous activity BA reference until afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Resetting the flag makes the new WaitForLayout poll for this instance rather than
		// returning at once.
		afterFirstLayout = false;
	    WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has been measured, then pins its layout params to the
	 * measured size and continues creation in afterFirstLayout.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Returns when creation already continued, or when the activity was paused
			// (mostCurrent null) before the layout finished.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
		    
			// A width of 0 means no layout pass yet, so the runnable reposts itself; creation
			// waits for real sizes because the handlers size views from container widths.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copying the measured height and width into the layout params fixes the root to that
			// size for the views added later.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Second half of creation. It builds activityBA, raises "globals" so _globals allocates fresh
	 * view wrappers, raises "activity_create", and then raises resume directly because onResume
	 * skipped it while activityBA was null.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while the poll waited, in which case this one
        // does nothing.
        if (this != mostCurrent)
			return;
		
        // This BA is bound to this activity and layout, with processBA as its parent, so events it
        // raises reach the same handler table.
        activityBA = new BA(this, layout, processBA, "com.valvono.visor.sim", "com.valvono.visor.sim.panel_sms");
        
        // Stored weakly so the shared process state does not keep a destroyed activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime receives "SHELL" once per process and "CREATE" on each
        // creation before the wrapper is re-initialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.valvono.visor.sim.panel_sms", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come from the main module by reflection; they have to exist before the
        // handlers run.
        initializeProcessGlobals();
        initializeGlobals();
        
        BA.LogInfo("** Activity (panel_sms) Create, isFirst = " + isFirst + " **");
        // Handlers see isFirst as _firsttime; it becomes false right after, so only the first
        // creation in the process passes true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create handler can start another activity or finish this one, so the resume is
		// raised only while this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (panel_sms) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the menu is rebuilt through reflection so items added during
        // activity_create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Items are collected lazily; onCreateOptionsMenu turns them into platform menu items.
	 */
	@Override
	public void addMenuItem(anywheresoftware.b4a.B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Builds the options menu from the collected items. It enables the action-bar home button when
	 * an "activity_actionbarhomeclick" handler exists, and each item raises "<eventname>_click"
	 * when tapped.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // Reflection keeps the call off the ActionBar type; any failure is printed and the
            // menu is still built.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
        // A hook that returns true takes over the menu and the item list is ignored.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // With no items added, false tells the platform not to show a menu.
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Only items flagged addToBar are placed in the action bar, on API 11 and
                    // later.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with BA.cul so it matches the handler table.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 /**
  * A selected item whose id equals this fixed id raises "activity_actionbarhomeclick" and is
  * consumed; any other item goes to the default handling.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The hook runs on every prepare; true keeps the menu shown.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
/**
 * The focus event is raised only when the handler exists, so screens without one pay nothing.
 */
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	/**
	 * Carries the lower-cased event name of one menu item and raises "<name>_click" with the item
	 * title as sender.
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
		return panel_sms.class;
	}
	/**
	 * Hooks get the key first. Without an "activity_keypress" handler the platform handles every
	 * key; with one, Back on API 18 and later is consumed at once and raised from a posted
	 * runnable, and other keys are raised synchronously.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// Resolved on the first key press and reused for this instance's later presses.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // Posting Back defers the handler until after the key dispatch returns; true is
            // returned before the handler has run.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
				// When the handler lets the key through, the platform default runs.
				if (!new HandleKeyDelayed().runDirectly(keyCode))
					return super.onKeyDown(keyCode, event);
                else 
                    return true;
			}
		}
		else
			return super.onKeyDown(keyCode, event);
	}
    /**
     * Raises "activity_keypress" either from a posted run using kc or directly, and turns the
     * handler's answer into a consumed or not consumed result.
     */
    private class HandleKeyDelayed implements Runnable {
    	int kc;
		public void run() {
			runDirectly(kc);
		}
        public boolean runDirectly(int keyCode) {
        	// The sender is this activity's wrapper; handler return values are unboxed as Boolean.
        	Boolean res =  (Boolean)processBA.raiseEvent2(panel_sms.this._activity, false, "activity_keypress", false, keyCode);
        	// A null result (no value returned) or true means consumed, so a handler has to return
        	// false to pass a key on.
        	if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // A false answer for Back finishes the activity instead of returning to the
                // platform, so Back still closes the screen.
                panel_sms.this.finish();
                return true;
            }
            return false;
        }
    }
		/**
		 * Mirrors onKeyDown for "activity_keyup": null or true consumes the key, false falls back
		 * to the platform, and the handler lookup is cached per instance.
		 */
		@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
            else
                return super.onKeyUp(keyCode, event);
		}
		else
			return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// setIntent replaces the stored intent so later getIntent calls see the new one before the
		// hook runs.
		this.setIntent(intent);        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Raises "activity_pause" with isFinishing as UserClosed, then marks the process paused and
     * clears mostCurrent.
     */
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before the first layout finished has no wrapper and raises nothing.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // isFinishing is true when the activity is closing for good, for example after Back or
        // _backbtn_vp_click.
        BA.LogInfo("** Activity (panel_sms) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that may come back is remembered, so a re-creation can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Dropping the reference stops a later onCreate from finishing a destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Restores mostCurrent, which onPause cleared, before any handler can run.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises "activity_resume" on the next main-loop pass, but only if the activity it was built
     * for is still the current one.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Another pause, or a newer instance, between posting and running cancels the resume.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (panel_sms) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// processBA gets the result first; the hook receives only the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raising "globals" runs _globals, which replaces every view wrapper and resets the counters
     * for this instance.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Reports only the first permission and whether its grant result equals 0; an empty array
     * reports ("", false).
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        Object[] res;
        if (permissions.length > 0)
            res = new Object[] {permissions[0], grantResults[0] == 0};
        else
            res = new Object[] {"", false};
        
	    // Raised through the cross-thread path so the handler runs on the main thread.
	    processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, res);
	            
    }
    /**
     * Looks up initializeProcessGlobals on the class "<package>.main" by reflection; any failure
     * becomes an unchecked exception that stops creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Number of dynamic views added for the current command: one per placeholder field plus one for
 * the update button.
 */
public static int _editablefields = 0;
/**
 * Taps on the phone label since the last edit dialog; _phone_click opens the dialog when it
 * reaches 5.
 */
public static int _counteditablephone = 0;
/**
 * Y position in pixels where the next dynamic view goes inside _container; each add moves it down
 * by the view's height plus 10 dip.
 */
public static int _newtop = 0;
public com.valvono.visor.sim.gpsdevice _device = null;
public anywheresoftware.b4a.objects.LabelWrapper _alias = null;
public anywheresoftware.b4a.objects.LabelWrapper _aliastitle = null;
public anywheresoftware.b4a.objects.LabelWrapper _commandedittitle = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _commandlist = null;
public anywheresoftware.b4a.objects.LabelWrapper _commandlisttitle = null;
public anywheresoftware.b4a.objects.LabelWrapper _commandreference = null;
public anywheresoftware.b4a.objects.EditTextWrapper _commandtxt = null;
public anywheresoftware.b4a.objects.PanelWrapper _container = null;
public anywheresoftware.b4a.objects.LabelWrapper _model = null;
public anywheresoftware.b4a.objects.LabelWrapper _modeltitle = null;
public anywheresoftware.b4a.objects.LabelWrapper _phone = null;
public anywheresoftware.b4a.objects.LabelWrapper _phonetitle = null;
public anywheresoftware.b4a.objects.ButtonWrapper _sendbtn = null;
public anywheresoftware.b4a.objects.ButtonWrapper _backbtn_vp = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _container_vp = null;
public anywheresoftware.b4a.objects.PanelWrapper _header_vp = null;
public anywheresoftware.b4a.objects.ButtonWrapper _menubtn_vp = null;
public anywheresoftware.b4a.objects.LabelWrapper _title_vp = null;
/**
 * Placeholder name to the EditText created for it; _updatecommand reads the values from here and
 * _removeeditablefields removes these views.
 */
public anywheresoftware.b4a.objects.collections.Map _mapeditablefield = null;
public anywheresoftware.b4a.objects.IME _keyboard = null;
public anywheresoftware.b4a.objects.ButtonWrapper _updatebtn = null;
public com.valvono.visor.sim.main _main = null;
public com.valvono.visor.sim.mainpanel _mainpanel = null;
public com.valvono.visor.sim.controller _controller = null;
public com.valvono.visor.sim.utils _utils = null;
public com.valvono.visor.sim.login _login = null;
public com.valvono.visor.sim.starter _starter = null;
public com.valvono.visor.sim.httputils2service _httputils2service = null;
public com.valvono.visor.sim.firebasemessaging _firebasemessaging = null;
public com.valvono.visor.sim.visorhtml _visorhtml = null;
/**
 * Loads the header layout into the activity and the form layout into the scroll view's inner
 * panel; each customize call comes after its load because the load is what binds the view
 * wrappers.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("visorpanel",mostCurrent.activityBA);
_visorpanel_customize();
mostCurrent._container_vp.getPanel().LoadLayout("panel_sms",mostCurrent.activityBA);
_panel_sms_customize();
// The field map and keyboard helper start fresh for each activity creation.
mostCurrent._mapeditablefield.Initialize();
mostCurrent._keyboard.Initialize("");
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Adds one input field for the placeholder _name at _newtop, tags it with the name and stores it
 * in the map. For example with a density of 1 and _newtop 100 the field spans 100 to 140 px and
 * _newtop becomes 150.
 */
public static String  _addeditablefield(String _name) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _bg = null;
anywheresoftware.b4a.objects.EditTextWrapper _field = null;
_bg = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_bg.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (245),(int) (245),(int) (245)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (230),(int) (230),(int) (230)));
_field = new anywheresoftware.b4a.objects.EditTextWrapper();
_field.Initialize(mostCurrent.activityBA,"editableField");
_field.setBackground((android.graphics.drawable.Drawable)(_bg.getObject()));
_field.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (49),(int) (49),(int) (49)));
_field.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (150),(int) (150),(int) (150)));
_field.setTextSize((float) (14));
_field.setForceDoneButton(anywheresoftware.b4a.keywords.Common.True);
_field.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.SANS_SERIF);
_field.setHint("Ingrese el valor de "+_name);
_field.setTag((Object)(_name));
_field.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_field.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
// Left edge 10 dip, width the container width less 20 dip, so the field keeps a 10 dip margin on
// both sides.
mostCurrent._container.AddView((android.view.View)(_field.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),_newtop,(int) (mostCurrent._container.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
// A second field with the same name replaces the first one under that key.
mostCurrent._mapeditablefield.Put((Object)(_name),(Object)(_field.getObject()));
// Reads back the top and height just given to AddView, so the next view starts 10 dip below this
// one.
_newtop = (int) (_field.getTop()+_field.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_editablefields = (int) (_editablefields+1);
return "";
}
/**
 * Logs text with a time stamp and a color chosen by _type, compared in lower case.
 */
public static String  _addlog(String _text,String _type) throws Exception{
int _color = 0;
// "debug", "info", "warning" and "error" map to cases 0 to 3; any other type matches no case and
// leaves _color at its initial 0.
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
anywheresoftware.b4a.keywords.Common.LogColor(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" PanelSMS ["+_text+"]",_color);
return "";
}
/**
 * Adds the update button under the last field, then moves the command box and send button below it
 * and grows the container and the scroll panel to fit.
 */
public static String  _addupdatebtn() throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _bg = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _bg2 = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _bgsl = null;
int _btnwidth = 0;
mostCurrent._updatebtn.Initialize(mostCurrent.activityBA,"updateBtn");
mostCurrent._updatebtn.setText((Object)("ACTUALIZAR COMANDO"));
mostCurrent._updatebtn.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._updatebtn.setTextSize((float) (14));
_bg = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_bg2 = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_bg.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (96),(int) (125),(int) (134)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_bg2.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (52),(int) (122),(int) (183)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_bgsl = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_bgsl.Initialize();
// The pressed state uses _bg2 and every other state falls through to _bg; the catch-all is added
// last.
_bgsl.AddState(_bgsl.State_Pressed,(android.graphics.drawable.Drawable)(_bg2.getObject()));
_bgsl.AddCatchAllState((android.graphics.drawable.Drawable)(_bg.getObject()));
mostCurrent._updatebtn.setBackground((android.graphics.drawable.Drawable)(_bgsl.getObject()));
_btnwidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (180));
// Right-aligned with a 10 dip margin: with a 400 px container at density 1 the 180 px button
// starts at 400 - (10 + 180) = 210.
mostCurrent._container.AddView((android.view.View)(mostCurrent._updatebtn.getObject()),(int) (mostCurrent._container.getWidth()-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+_btnwidth)),_newtop,_btnwidth,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_newtop = (int) (mostCurrent._updatebtn.getTop()+mostCurrent._updatebtn.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
// The command box goes 10 dip below the position after the button, and the send button 10 dip
// below the command box.
mostCurrent._commandtxt.setTop((int) (_newtop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
mostCurrent._sendbtn.setTop((int) (mostCurrent._commandtxt.getTop()+mostCurrent._commandtxt.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
// Container height ends 20 dip below the send button; the scroll panel adds 200 dip more so the
// bottom can still be scrolled into view.
mostCurrent._container.setHeight((int) (mostCurrent._sendbtn.getHeight()+mostCurrent._sendbtn.getTop()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))));
mostCurrent._container_vp.getPanel().setHeight((int) (mostCurrent._container.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200))));
// The button is counted together with the fields.
_editablefields = (int) (_editablefields+1);
return "";
}
/**
 * Finishing here makes onPause report UserClosed as true.
 */
public static String  _backbtn_vp_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Rebuilds the form for one command template: removes the old fields, adds a field for each
 * bracketed token, adds the update button and fills the command box.
 */
public static String  _commandconstructor(String _command) throws Exception{
String[] _arr = null;
int _i = 0;
_arr = new String[(int) (0)];
java.util.Arrays.fill(_arr,"");
// The empty array above is replaced by the tokens utils._separator returns for the template.
_arr = mostCurrent._utils._separator(mostCurrent.activityBA,_command);
// Old fields have to go first so _newtop restarts below the reference label before new fields are
// placed.
_removeeditablefields();
{
final int step7 = 1;
final int limit7 = (int) (_arr.length-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
// Placeholders are written as [name] and each one gets its own input field
if (_arr[_i].startsWith("[") && _arr[_i].endsWith("]")) { 
// All bracket characters are stripped, so a token "[pass]" creates a field named "pass".
_addeditablefield(_arr[_i].replace("[","").replace("]",""));
 };
 }
};
// The button is added even for a template with no placeholders, so the command box always moves
// below it.
_addupdatebtn();
// This raw template is shown only until _updatecommand replaces it with the substituted text.
mostCurrent._commandtxt.setText((Object)(_command));
_updatecommand();
return "";
}
/**
 * Position 0 and 1 are the two fixed entries added by _start_activity; any other position is a
 * command loaded from the server, looked up by _value in the spinner's tag map.
 */
public static String  _commandlist_itemclick(int _position,Object _value) throws Exception{
anywheresoftware.b4a.objects.collections.Map _t = null;
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
// Position 0 hides the command controls, moves the command box and send button back under the
// spinner, shrinks the container and clears any built fields and text.
if (_position==0) { 
mostCurrent._sendbtn.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._commandreference.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._commandedittitle.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._commandtxt.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._commandtxt.setTop((int) (mostCurrent._commandlist.getTop()+mostCurrent._commandlist.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
mostCurrent._sendbtn.setTop((int) (mostCurrent._commandtxt.getTop()+mostCurrent._commandtxt.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
// The container ends 30 dip below the send button and the scroll panel 200 dip below the
// container.
mostCurrent._container.setHeight((int) (mostCurrent._sendbtn.getTop()+mostCurrent._sendbtn.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30))));
mostCurrent._container_vp.getPanel().setHeight((int) (mostCurrent._container.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200))));
_removeeditablefields();
mostCurrent._commandtxt.setText((Object)(""));
 }else if(_position==1) { 
// Position 1 shows an enabled, empty command box so the user can type a command freely; no fields
// are built.
mostCurrent._commandtxt.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._commandtxt.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._sendbtn.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._commandreference.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._commandedittitle.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._commandtxt.setTop((int) (mostCurrent._commandlist.getTop()+mostCurrent._commandlist.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
mostCurrent._sendbtn.setTop((int) (mostCurrent._commandtxt.getTop()+mostCurrent._commandtxt.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
mostCurrent._container.setHeight((int) (mostCurrent._sendbtn.getTop()+mostCurrent._sendbtn.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30))));
mostCurrent._container_vp.getPanel().setHeight((int) (mostCurrent._container.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200))));
_removeeditablefields();
mostCurrent._commandtxt.setText((Object)(""));
 }else {
// A loaded command shows its template as the reference text and builds the fields, and the command
// box is shown disabled so it is changed only through the fields.
mostCurrent._sendbtn.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._commandreference.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._commandedittitle.setVisible(anywheresoftware.b4a.keywords.Common.True);
_t = new anywheresoftware.b4a.objects.collections.Map();
// The tag is wrapped rather than copied, so lookups read the same map that _listcommands_success
// filled.
_t.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(mostCurrent._commandlist.getTag()));
mostCurrent._commandreference.setText((Object)(_t.Get(_value)));
// Every Chr(124) character is removed from the template to form the reference text that
// _updatecommand starts from.
mostCurrent._commandreference.setText((Object)(mostCurrent._commandreference.getText().replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (124))),"")));
// The unmodified template is passed, so tokens are split from the text that still holds that
// character.
_commandconstructor(BA.ObjectToString(_t.Get(_value)));
mostCurrent._commandtxt.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._commandtxt.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _commandtxt_enterpressed() throws Exception{
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
return "";
}
/**
 * When the box gains focus the scroll view puts its top 75 dip below the top of the visible area.
 */
public static String  _commandtxt_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
mostCurrent._container_vp.setScrollPosition((int) (mostCurrent._commandtxt.getTop()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75))));};
return "";
}
/**
 * Fired for any placeholder field, since each one uses the "editableField" event prefix.
 */
public static String  _editablefield_enterpressed() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _t = null;
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
_t = new anywheresoftware.b4a.objects.EditTextWrapper();
// Sender is the EditText that raised the event.
_t.setObject((android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// Stores the field under its own tag, which is the placeholder name, then rebuilds the command
// text.
mostCurrent._mapeditablefield.Put(_t.getTag(),(Object)(_t.getObject()));
_updatecommand();
return "";
}
/**
 * Scrolls the focused placeholder field into view the same way the command box does.
 */
public static String  _editablefield_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
_setscrollposition(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));};
return "";
}
/**
 * Posts a query to the server: the query text is Base64-encoded as ASCII and sent with mode
 * "Fetch" when _fetchmode is true, otherwise "Query".
 */
public static String  _executequery(String _jobname,Object _tag,String _query,boolean _fetchmode) throws Exception{
anywheresoftware.b4a.agraham.encryption.Base64 _b = null;
String _modestr = "";
String _postdata = "";
com.valvono.visor.sim.httpjob _job = null;
_b = new anywheresoftware.b4a.agraham.encryption.Base64();
_modestr = "";
if (_fetchmode==anywheresoftware.b4a.keywords.Common.True) { 
_modestr = "Fetch";
 }else {
_modestr = "Query";
 };
_postdata = "";
_postdata = "query="+_b.EncodeStoS(_query,"ASCII")+"&mode="+_modestr;
_job = new com.valvono.visor.sim.httpjob();
// The job is created with this class as its target and _jobname as its name, and _jobdone below
// dispatches on that name.
_job._initialize(processBA,_jobname,panel_sms.getObject());
_job._tag = _tag;
_job._poststring("https://www.tracking.example/visor_web/movil/query_handler.php",_postdata);
return "";
}
/**
 * Requests the command list for a model, compared in upper case, and shows a progress dialog that
 * _listcommands_success hides.
 */
public static String  _getlistcommands(String _model) throws Exception{
String _query = "";
_query = "";
// Backslashes and single quotes are escaped so the model stays inside the SQL string literal
_query = "SELECT * FROM smscommands WHERE model = '"+_model.toUpperCase().replace("\\","\\\\").replace("'","''")+"'";
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,"Descargando lista de comandos...");
// The job name "listCommands" is the case in _jobdone that fills the spinner.
_executequery("listCommands","",_query,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Gives every view wrapper a new instance and resets the counters and _newtop, so nothing carries
 * over from a previous activity instance.
 */
public static String  _globals() throws Exception{
mostCurrent._device = new com.valvono.visor.sim.gpsdevice();
mostCurrent._alias = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._aliastitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._commandedittitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._commandlist = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._commandlisttitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._commandreference = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._commandtxt = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._container = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._model = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._modeltitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._phone = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._phonetitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._sendbtn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._backbtn_vp = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._container_vp = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._header_vp = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._menubtn_vp = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._title_vp = new anywheresoftware.b4a.objects.LabelWrapper();
_editablefields = (int) (0);
_counteditablephone = (int) (0);
mostCurrent._mapeditablefield = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._keyboard = new anywheresoftware.b4a.objects.IME();
mostCurrent._updatebtn = new anywheresoftware.b4a.objects.ButtonWrapper();
_newtop = (int) (0);
return "";
}
/**
 * Logs the result, parses a successful body as a JSON array and sends it on by job name; a failed
 * job shows its error message. The job is released on both paths.
 */
public static String  _jobdone(com.valvono.visor.sim.httpjob _job) throws Exception{
String _res = "";
anywheresoftware.b4a.objects.collections.List _l = null;
anywheresoftware.b4a.objects.collections.JSONParser _p = null;
_addlog("JobResult "+_job._jobname+" Success: "+BA.ObjectToString(_job._success),"info");
if (_job._success) { 
_res = "";
try {
// The body is read as UTF-8 and has to be a top-level JSON array for NextArray to succeed.
_res = _job._getstring2("UTF8");
_p = new anywheresoftware.b4a.objects.collections.JSONParser();
_p.Initialize(_res);
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
_l = _p.NextArray();
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
// Any read or parse failure sets _res to "null", which _listcommands_success treats as no data.
_res = "null";
 };
// Only "listCommands" has work to do; the other names are matched and do nothing.
switch (BA.switchObjectToInt(_job._jobname,"devicelist","sendWithPass","version","listCommands")) {
case 0:
 break;
case 1:
 break;
case 2:
 break;
case 3:
_listcommands_success(_res,_l);
 break;
}
;
 }else {
anywheresoftware.b4a.keywords.Common.Log("Error: "+_job._errormessage);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Error: "+_job._errormessage,anywheresoftware.b4a.keywords.Common.True);
 };
_job._release();
return "";
}
/**
 * Adds each result's commandType to the spinner and records commandType to command in the
 * spinner's tag map. The progress dialog is hidden after the loop, even when _json is "null" or
 * the loop throws.
 */
public static String  _listcommands_success(String _json,anywheresoftware.b4a.objects.collections.List _results) throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _t = null;
anywheresoftware.b4a.objects.collections.Map _tmap = null;
try {
// The string "null" comes from _jobdone when the body could not be parsed.
if (_json.compareTo("null")!=0) { 
{
final int step4 = 1;
// An empty array gives a limit of -1, so the loop body never runs.
final int limit4 = (int) (_results.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_t = new anywheresoftware.b4a.objects.collections.Map();
_t.Initialize();
// Each array element has to be a JSON object; a missing key gives a null value.
_t.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_results.Get(_i)));
mostCurrent._commandlist.Add(BA.ObjectToString(_t.Get((Object)("commandType"))));
_tmap = new anywheresoftware.b4a.objects.collections.Map();
// The tag map is wrapped, not copied, so each Put goes into the map that _start_activity created,
// next to the two fixed entries.
_tmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(mostCurrent._commandlist.getTag()));
// A repeated commandType adds another spinner entry while the map keeps the command of the last
// one.
_tmap.Put(_t.Get((Object)("commandType")),_t.Get((Object)("command")));
mostCurrent._commandlist.setTag(_tmap.getObject());
 }
};
 };
 } 
       catch (Exception e13) {
			processBA.setLastException(e13); };
// Runs after the try block so the dialog closes whether or not an entry failed.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
/**
 * Styles the form after its layout has loaded, sizes the scroll panel, hides the command box and
 * send button and sets the first dynamic position.
 */
public static String  _panel_sms_customize() throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _bg = null;
_bg = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// One ColorDrawable instance is given to every styled view below.
_bg.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (245),(int) (245),(int) (245)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (230),(int) (230),(int) (230)));
mostCurrent._container_vp.getPanel().setHeight((int) (mostCurrent._container.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200))));
mostCurrent._alias.setBackground((android.graphics.drawable.Drawable)(_bg.getObject()));
mostCurrent._model.setBackground((android.graphics.drawable.Drawable)(_bg.getObject()));
mostCurrent._phone.setBackground((android.graphics.drawable.Drawable)(_bg.getObject()));
mostCurrent._commandlist.setBackground((android.graphics.drawable.Drawable)(_bg.getObject()));
mostCurrent._commandlist.setDropdownBackgroundColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (245),(int) (245),(int) (245)));
mostCurrent._commandlist.setDropdownTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (49),(int) (49),(int) (49)));
mostCurrent._commandtxt.setBackground((android.graphics.drawable.Drawable)(_bg.getObject()));
mostCurrent._commandtxt.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (49),(int) (49),(int) (49)));
mostCurrent._commandtxt.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._commandtxt.setHint("Escriba el comando a enviar");
mostCurrent._commandtxt.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (150),(int) (150),(int) (150)));
mostCurrent._commandtxt.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._sendbtn.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Dynamic views start 10 dip below the spinner until _removeeditablefields moves the start below
// the reference label.
_newtop = (int) (mostCurrent._commandlist.getTop()+mostCurrent._commandlist.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
return "";
}
/**
 * Counts taps on the phone label; with the counter starting at 0 the first five taps raise it to 5
 * and the sixth opens the edit dialog.
 */
public static String  _phone_click() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _inputtxt = null;
// Editing the destination number is unlocked after several taps
if (_counteditablephone==5) { 
// The dialog starts with the current number and accepts phone input; only the positive button
// applies the trimmed value.
_inputtxt = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_inputtxt.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
_inputtxt.setInput(mostCurrent._phone.getText());
_inputtxt.Show("Introduzca el numero telefonico del equipo al cual se le enviara el comando","Editar numero destino","Establecer","Cancelar","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_inputtxt.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._phone.setText(BA.ObjectToCharSequence(_inputtxt.getInput().trim()));
 };
// The counter resets whichever button closed the dialog, so five more taps are needed for the next
// edit.
_counteditablephone = (int) (0);
 }else {
_counteditablephone = (int) (_counteditablephone+1);
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Removes every placeholder field and the update button, empties the map and resets _newtop to 10
 * dip below the reference label.
 */
public static String  _removeeditablefields() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _ev = null;
int _i = 0;
_ev = new anywheresoftware.b4a.objects.EditTextWrapper();
{
final int step2 = 1;
// An empty map gives a limit of -1, so nothing is removed.
final int limit2 = (int) (mostCurrent._mapeditablefield.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
// One wrapper is reused, pointing at each stored EditText in turn.
_ev.setObject((android.widget.EditText)(mostCurrent._mapeditablefield.GetValueAt(_i)));
_ev.RemoveView();
 }
};
// Clearing after the loop keeps the indexes used by GetValueAt valid while views are removed.
mostCurrent._mapeditablefield.Clear();
_newtop = (int) (mostCurrent._commandreference.getTop()+mostCurrent._commandreference.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
// The button is removed here too, so callers that clear fields also clear the button.
_removeupdatebtn();
return "";
}
/**
 * The button wrapper is initialized only by _addupdatebtn, so before the first command is built
 * there is nothing to remove.
 */
public static String  _removeupdatebtn() throws Exception{
if (mostCurrent._updatebtn.IsInitialized()) { 
mostCurrent._updatebtn.RemoveView();};
return "";
}
public static String  _sendbtn_click() throws Exception{
// The trimmed text is written back so the user sees what will be sent.
mostCurrent._commandtxt.setText(BA.ObjectToCharSequence(mostCurrent._commandtxt.getText().trim()));
// Text that is empty after trimming is not sent and a notice is shown instead.
if (mostCurrent._commandtxt.getText().compareTo("")!=0) { 
// Uses the phone label text, which _phone_click can change, as the destination.
mostCurrent._utils._sendsms(mostCurrent.activityBA,BA.ObjectToString(mostCurrent._phone.getText()),BA.ObjectToString(mostCurrent._commandtxt.getText()));
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Enviando Comando",anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow("No se puede enviar un comando vacio",anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Accepts any TextView sender and scrolls so it sits 75 dip below the top of the scroll view.
 */
public static String  _setscrollposition(Object _v) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.setObject((android.widget.TextView)(_v));
mostCurrent._container_vp.setScrollPosition((int) (_l.getTop()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75))));
return "";
}
/**
 * Entry point for another module with the device to command. It needs _activity_create to have run
 * on mostCurrent, because every label and the spinner are read through it.
 */
public static String  _start_activity(com.valvono.visor.sim.gpsdevice _d) throws Exception{
anywheresoftware.b4a.objects.collections.Map _tag = null;
mostCurrent._device = _d;
mostCurrent._alias.setText(BA.ObjectToCharSequence(mostCurrent._device._alias));
mostCurrent._model.setText(BA.ObjectToCharSequence(mostCurrent._device._modelo.toUpperCase()));
mostCurrent._phone.setText(BA.ObjectToCharSequence(mostCurrent._device._telefono));
// These two fixed entries take positions 0 and 1, which _commandlist_itemclick handles separately.
mostCurrent._commandlist.Add("Seleccione");
mostCurrent._commandlist.Add("Personalizado");
_tag = new anywheresoftware.b4a.objects.collections.Map();
_tag.Initialize();
// Both fixed entries have tag values so every spinner item has a key in the map; loaded commands
// are added after them.
_tag.Put((Object)("Seleccione"),(Object)(""));
_tag.Put((Object)("Personalizado"),(Object)("custom"));
// The tag has to hold the map before _getlistcommands runs, because _listcommands_success wraps
// and extends it.
mostCurrent._commandlist.setTag(_tag.getObject());
// The request runs asynchronously; the spinner gains the model's commands when _jobdone arrives.
_getlistcommands(mostCurrent._device._modelo);
return "";
}
/**
 * Applies the current field values to the command text on demand, the same as pressing Enter in a
 * field.
 */
public static String  _updatebtn_click() throws Exception{
_updatecommand();
return "";
}
/**
 * Rebuilds the command text from the selected template. It starts from the reference label text
 * and replaces each "[name]" with the trimmed text of the field stored under that name.
 */
public static String  _updatecommand() throws Exception{
anywheresoftware.b4a.objects.collections.Map _mt = null;
String[] _arr = null;
String _command = "";
int _i = 0;
String _sub = "";
anywheresoftware.b4a.objects.EditTextWrapper _val = null;
_mt = new anywheresoftware.b4a.objects.collections.Map();
// The spinner tag is wrapped so the selected item's text can be looked up to get its template.
_mt.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(mostCurrent._commandlist.getTag()));
_arr = new String[(int) (0)];
java.util.Arrays.fill(_arr,"");
// Tokens come from the full template, while the replacing below works on the reference text.
_arr = mostCurrent._utils._separator(mostCurrent.activityBA,BA.ObjectToString(_mt.Get(mostCurrent._commandlist.GetItem(mostCurrent._commandlist.getSelectedIndex()))));
// The reference text is the template with Chr(124) removed, so the result keeps the template's
// other characters.
_command = mostCurrent._commandreference.getText();
{
final int step5 = 1;
final int limit5 = (int) (_arr.length-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5) {
// Replace each [name] placeholder with the value typed in its field
if (_arr[_i].startsWith("[") && _arr[_i].endsWith("]")) { 
// For example the token "[pass]" gives the key "pass"; a field holding " 1234 " turns "[pass]"
// into "1234" in the command.
_sub = _arr[_i].replace("[","").replace("]","");
_val = new anywheresoftware.b4a.objects.EditTextWrapper();
_val.setObject((android.widget.EditText)(mostCurrent._mapeditablefield.Get((Object)(_sub))));
// replace changes every occurrence, so a placeholder that appears twice gets the same value in
// both places.
_command = _command.replace("["+_sub+"]",_val.getText().trim());
 };
 }
};
// The box is disabled for loaded commands, so this is the only way its text changes for them.
mostCurrent._commandtxt.setText((Object)(_command));
return "";
}
/**
 * Sets the shared header title and hides the header's menu button, which this screen does not use.
 */
public static String  _visorpanel_customize() throws Exception{
mostCurrent._title_vp.setText((Object)("ENVIAR COMANDO SMS"));
mostCurrent._menubtn_vp.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
}
