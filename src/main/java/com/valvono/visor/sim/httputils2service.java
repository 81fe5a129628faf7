/*
 * Android service that runs HTTP jobs for the app through one shared OkHttp client. onCreate
 * builds the process BA once, runs every module's process globals through
 * main.initializeProcessGlobals and raises service_create, which initializes _hc with the event
 * prefix "hc" and creates the _taskidtojob map. _submitjob gives each httpjob a task id, stores
 * the job under it and executes its request. The client's hc_responsesuccess and hc_responseerror
 * events take the job back out by that id, fill in its result and call _complete. The remaining
 * overrides forward lifecycle events to the runtime.
 */
package com.valvono.visor.sim;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class httputils2service extends  android.app.Service{
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    static httputils2service mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return httputils2service.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // processBA outlives service instances, so a recreated service skips this setup and keeps
        // the static client and map.
        if (processBA == null) {
			processBA = new BA(this, null, null, "com.valvono.visor.sim", "com.valvono.visor.sim.httputils2service");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // main is loaded by name so that process globals run even if main has not started.
                // The flag inside initializeProcessGlobals limits them to one run per process.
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
			processBA.raiseEvent2(null, true, "CREATE", true, "com.valvono.visor.sim.httputils2service", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter helper allows it; otherwise
        // onStartCommand raises it later from waitForLayout.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (httputils2service) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The old-style start callback goes through the same path, with zero flags and a zero id.
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the starter is not ready, the runnable below holds both service_create and the
    	// start, which keeps create before start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
    		handleStart(intent);
    	}
    	else {
            // Runs once the starter service has finished loading
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
                public void run() {
            		processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (httputils2service) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                }
            };            
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: if the process is killed, the system does not restart the service on its
		// own.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (httputils2service) Start **");
    	// service_start is looked up in the sub table, so a module without that sub gets no start
    	// event.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				// An intent wrapped under b4a_internal_intent is unpacked so the sub sees the
    				// inner intent; a null intent leaves the wrapper empty.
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
		BA.LogInfo("** Service (httputils2service) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        // Clears the references set in onCreate; the static client and map remain.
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
public com.valvono.visor.sim.starter _starter = null;
public com.valvono.visor.sim.firebasemessaging _firebasemessaging = null;
public com.valvono.visor.sim.visorhtml _visorhtml = null;
public static anywheresoftware.b4h.okhttp.OkHttpClientWrapper _hc = null;
/**
 * Pending jobs keyed by task id. Each entry is removed as soon as its response or error arrives.
 */
public static anywheresoftware.b4a.objects.collections.Map _taskidtojob = null;
/**
 * Last id handed out; ids start at 1 and only grow.
 */
public static int _taskcounter = 0;
/**
 * Error event for task _taskid. The job is marked failed with _reason, and neither the response
 * nor the status code is stored on it.
 */
public static String  _hc_responseerror(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,String _reason,int _statuscode,int _taskid) throws Exception{
com.valvono.visor.sim.httpjob _job = null;
// The entry is removed before _complete, so the map holds only jobs that are still waiting.
_job = (com.valvono.visor.sim.httpjob)(_taskidtojob.Get((Object)(_taskid)));
_taskidtojob.Remove((Object)(_taskid));
_job._success = anywheresoftware.b4a.keywords.Common.False;
_job._errormessage = _reason;
_job._complete(_taskid);
return "";
}
/**
 * Success event: the response goes onto the job, and the target reads the body from it in JobDone.
 */
public static String  _hc_responsesuccess(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,int _taskid) throws Exception{
com.valvono.visor.sim.httpjob _job = null;
_job = (com.valvono.visor.sim.httpjob)(_taskidtojob.Get((Object)(_taskid)));
_taskidtojob.Remove((Object)(_taskid));
_job._response = _response;
_job._success = anywheresoftware.b4a.keywords.Common.True;
_job._complete(_taskid);
return "";
}
public static String  _process_globals() throws Exception{
_hc = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper();
_taskidtojob = new anywheresoftware.b4a.objects.collections.Map();
_taskcounter = (int) (0);
return "";
}
public static String  _service_create() throws Exception{
// "hc" is the event prefix that ties the client's callbacks to the hc_ subs above.
_hc.Initialize("hc");
_taskidtojob.Initialize();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _submitjob(com.valvono.visor.sim.httpjob _job) throws Exception{
// Each request gets its own task id so the response finds its job
_taskcounter = (int) (_taskcounter+1);
_taskidtojob.Put((Object)(_taskcounter),(Object)(_job));
// Runs asynchronously; the result comes back as an hc_ event carrying this id.
_hc.Execute(processBA,_job._req,_taskcounter);
return "";
}
}
