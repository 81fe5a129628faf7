/*
 * Runs as the app's starter service and sets up the process-wide BA runtime the first time it is
 * created in a process, sharing it with other modules through the static processBA field. onCreate
 * builds the runtime and raises service_create when the starter helper allows, or else
 * onStartCommand stores a runnable that raises it later together with the start. Each start goes
 * through handleStart, which passes the intent to a service_start sub. The BA-level subs at the
 * end open a key-value store named visor.kvs in the internal folder.
 */
package com.valvono.visor.sim;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends  android.app.Service{
    static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // processBA is static, so this block runs only once per process even if the service is
        // destroyed and created again; later creations reuse the existing runtime.
        if (processBA == null) {
			processBA = new BA(this, null, null, "com.valvono.visor.sim", "com.valvono.visor.sim.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Process globals are started through main by reflection; any failure is rethrown
                // unchecked, so the service never finishes creation with half-set globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.valvono.visor.sim.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the helper returns false, service_create is not raised here; the runnable that
        // onStartCommand stores raises it instead, before the first start is handled.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (starter) Create **");
            processBA.raiseEvent(null, "service_create");
            // Modules that started before the starter continue now
            ServiceHelper.StarterHelper.runWaitForLayouts();
        }
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// onStart is the older entry point; it routes to onStartCommand with flags and startId of
		// zero, so both paths behave the same.
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
    		handleStart(intent);
    	}
    	else {
            // Runs once the starter service has finished loading
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
                public void run() {
            		processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                }
            };            
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to recreate the service after killing it unless a new
		// start arrives.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// A service_start sub with a parameter gets an IntentWrapper; one without parameters
    		// gets the event with no arguments. If no such sub is registered, the start is only
    		// logged.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				// A start that carries another intent under b4a_internal_intent hands the
    				// inner intent to the sub, not the outer one; with a null intent the wrapper
    				// is passed with nothing set.
    				if (intent.hasExtra("b4a_internal_intent")) {
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				}
    				else
    					iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (starter) Destroy **");
		// service_destroy is raised before service and mostCurrent are cleared, so the sub can
		// still reach them.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public com.valvono.visor.sim.main _main = null;
public com.valvono.visor.sim.mainpanel _mainpanel = null;
public com.valvono.visor.sim.panel_sms _panel_sms = null;
public com.valvono.visor.sim.controller _controller = null;
public com.valvono.visor.sim.utils _utils = null;
public com.valvono.visor.sim.login _login = null;
public com.valvono.visor.sim.httputils2service _httputils2service = null;
public com.valvono.visor.sim.firebasemessaging _firebasemessaging = null;
public com.valvono.visor.sim.visorhtml _visorhtml = null;
public static com.valvono.visor.sim.keyvaluestore _kvs = null;
public static String  _process_globals() throws Exception{
// _service_create dereferences _kvs, so this must run first or that call fails on a null field.
_kvs = new com.valvono.visor.sim.keyvaluestore();
return "";
}
public static String  _service_create() throws Exception{
// Session and settings persist in the app's internal folder
_kvs._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"visor.kvs");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
}
