/*
 * Runs an Android service that keeps a websocket open to a tracking server, holds in-memory maps
 * of GPS devices, and alerts the user with sounds and speech when device reports arrive. On create
 * it checks the stored login, loads the session, shows an ongoing notification, and prepares the
 * player, the speech engine and a reconnect timer. A device-list reply handled in _jobdone fills
 * the maps and then opens the socket if it is not connected. Incoming socket text is split and
 * routed by its first field; reports update the shared maps and are pushed to the main panel when
 * it is not paused. Pin-protected commands first run a pin-check query and carry the command text
 * as the job tag until the reply arrives.
 */
package com.valvono.visor.sim;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class controller extends  android.app.Service{
	/**
	 * Forwards any broadcast to the service by starting it, nesting the received intent under the
	 * "b4a_internal_intent" extra so that handleStart can unwrap it again.
	 */
	public static class controller_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, controller.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static methods reach the sibling modules
     * (_starter, _utils, _main) through it, so they need a live service instance.
     */
    static controller mostCurrent;
	/**
	 * Shared for the whole process; the null check in onCreate means a re-created service does not
	 * run the process-global setup a second time.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return controller.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds the BA, runs main's initializeProcessGlobals
        // by reflection, and loads the handler table.
        if (processBA == null) {
			processBA = new BA(this, null, null, "com.valvono.visor.sim", "com.valvono.visor.sim.controller");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // A reflection failure is rethrown unchecked, so service creation aborts instead
                // of going on with uninitialized globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills htSubs, the name-to-method table that handleStart reads to find service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.valvono.visor.sim.controller", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // If the starter service has already run, service_create is raised here; otherwise
        // onStartCommand defers it through waitForLayout.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (controller) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback is routed to onStartCommand with zero flags and id, so both
		// paths share one handler.
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the starter is ready the start is handled at once; otherwise the runnable raises
    	// service_create and then service_start later, which keeps create before start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
    		handleStart(intent);
    	}
    	else {
            // Runs once the starter service has finished loading
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
                public void run() {
            		processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (controller) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                }
            };            
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system will not re-create the service after killing it; keeping it alive depends on
		// the StartServiceAt call in _service_start.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Looks up service_start in htSubs and raises nothing if it is missing. A handler with a
     * parameter gets a wrapped intent, and the receiver's nested intent is unwrapped first so the
     * handler sees the original broadcast; a null intent leaves the wrapper empty.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (controller) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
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
		// service_destroy is raised before service and mostCurrent are cleared, so its handler can
		// still use them.
		BA.LogInfo("** Service (controller) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

/**
 * Binding is not supported; clients can only start the service.
 */
public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public com.valvono.visor.sim.main _main = null;
public com.valvono.visor.sim.mainpanel _mainpanel = null;
public com.valvono.visor.sim.panel_sms _panel_sms = null;
public com.valvono.visor.sim.utils _utils = null;
public com.valvono.visor.sim.login _login = null;
public com.valvono.visor.sim.starter _starter = null;
public com.valvono.visor.sim.httputils2service _httputils2service = null;
public com.valvono.visor.sim.firebasemessaging _firebasemessaging = null;
public com.valvono.visor.sim.visorhtml _visorhtml = null;
/**
 * Socket wrapper whose events go to the _wsocket_* handlers below, because it is initialized with
 * the "wSocket" prefix in _service_create.
 */
public static com.valvono.visor.sim.websockethandler _wsocket = null;
public static String _urlsocket = "";
/**
 * Path appended to _urlsocket on every connect, built in _service_create from the account and
 * user.
 */
public static String _sessionurl = "";
public static com.valvono.visor.sim.login._session _currentsession = null;
/**
 * IMEI to gpsdevice; a newer report or list row with the same IMEI replaces the stored device.
 */
public static anywheresoftware.b4a.objects.collections.Map _devices = null;
/**
 * Alias to IMEI, so a device can be found by its display name.
 */
public static anywheresoftware.b4a.objects.collections.Map _index = null;
/**
 * Device-list id to IMEI.
 */
public static anywheresoftware.b4a.objects.collections.Map _devicelist = null;
/**
 * True only between the socket's connected and closed events.
 */
public static boolean _connected = false;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _mplayer = null;
public static anywheresoftware.b4a.obejcts.TTS _speak = null;
/**
 * Works as a one-shot reconnect delay: enabled when the socket closes and disabled again in its
 * own tick.
 */
public static anywheresoftware.b4a.objects.Timer _resetconnectiontmr = null;
/**
 * Picks a log color from the tag, ignoring case: debug, info, warning, error map to cases 0 to 3,
 * and any other tag keeps color 0. For example ("x", "Warning") lowercases to "warning", which is
 * case 2 and gives RGB(255,255,51); the line is prefixed with the current time and "Controller".
 */
public static String  _addlog(String _msg,String _tag) throws Exception{
	int _color = 0;
_color = 0;
switch (BA.switchObjectToInt(_tag.toLowerCase(),"debug","info","warning","error")) {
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
anywheresoftware.b4a.keywords.Common.LogColor(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" Controller ["+_msg+"]",_color);
return "";
}
/**
 * Posts a query to the query handler as an HTTP job named _jobname; _tag carries caller data back
 * to _jobdone. With _fetchstate true the body ends in mode=Fetch, otherwise mode=Query.
 */
public static String  _executequery(String _jobname,Object _tag,String _query,boolean _fetchstate) throws Exception{
anywheresoftware.b4a.agraham.encryption.Base64 _b64 = null;
String _encodedquery = "";
String _state = "";
String _url = "";
String _postarg = "";
com.valvono.visor.sim.httpjob _job = null;
_b64 = new anywheresoftware.b4a.agraham.encryption.Base64();
_encodedquery = "";
_state = "";
_url = "";
_postarg = "";
_job = new com.valvono.visor.sim.httpjob();
if (_fetchstate==anywheresoftware.b4a.keywords.Common.True) { 
_state = "Fetch";
 }else {
_state = "Query";
 };
// The query travels Base64-encoded to the query handler
_encodedquery = _b64.EncodeStoS(_query,"ASCII");
_postarg = "query="+_encodedquery+"&mode="+_state;
_url = "https://tracker.example/visor_web/movil/query_handler.php";
// The job's owner is this service, so its completion is raised back here in _jobdone.
_job._initialize(processBA,_jobname,controller.getObject());
_job._tag = _tag;
_job._poststring(_url,_postarg);
return "";
}
/**
 * Fetches the device list for the logged-in user id in Fetch mode; the reply is handled by the
 * "devicelist" branch of _jobdone, which calls _updatedevicelist. _currentsession must be loaded
 * first.
 */
public static String  _getdevices() throws Exception{
_executequery("devicelist","","Select dl.idUser, dl.idIMEI, dl.nameDevice, dl.idGroup, ev.lat, ev.lon, ev.street, ev.speed, ev.message, ev.`timestamp`, ev.timestampRecibido, al.iconType, al.modeloGPS, sim.numTelefono from mw2_eventdatalast As ev INNER JOIN mw2_devicelist As dl on ev.aliasMovil = dl.idIMEI INNER JOIN mw2_devicefilter As filter on dl.idUser = filter.idUserDevice INNER JOIN almacen_gps As al on al.idGPS = filter.idUserDevice LEFT JOIN almacen_sims As sim on sim.idSim = al.idSim where filter.idUserLogin = "+_currentsession.uid,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Builds a gpsdevice from fixed positions of a split socket message whose field 0 was matched in
 * _wsocket_newdata. It reads indexes up to 27, so a shorter message throws into the outer catch
 * and nothing is stored. The message was upper-cased before splitting, so every text field here is
 * upper-case.
 */
public static String  _incomingreport(String[] _incomingvar) throws Exception{
com.valvono.visor.sim.gpsdevice _dev = null;
try {
_dev = new com.valvono.visor.sim.gpsdevice();
_dev._initialize(processBA);
_dev._id_devicelist = _incomingvar[(int) (1)];
_dev._id_distribuidor = _incomingvar[(int) (2)];
_dev._imei = _incomingvar[(int) (3)];
_dev._alias = _incomingvar[(int) (4)];
_dev._cuenta = _incomingvar[(int) (5)];
_dev._lat = (double)(Double.parseDouble(_incomingvar[(int) (6)]));
_dev._lon = (double)(Double.parseDouble(_incomingvar[(int) (7)]));
_dev._street = _incomingvar[(int) (8)];
// The level is parsed as a double and truncated, so "3.0" becomes 3.
_dev._nivelreporte = (int) (Double.parseDouble(_incomingvar[(int) (9)]));
_dev._tiporeporte = _incomingvar[(int) (10)];
_dev._descripcionreporte = _incomingvar[(int) (11)];
_dev._speed = _incomingvar[(int) (12)];
_dev._orientacion = _incomingvar[(int) (13)];
_dev._fecha_dispositivo = _incomingvar[(int) (14)];
_dev._fecha_servidor = _incomingvar[(int) (15)];
_addlog("fechas "+_dev._fecha_dispositivo+" "+_dev._fecha_servidor,"info");
try {
// Server date is either already formatted or a Unix timestamp in seconds
if (_dev._fecha_servidor.contains(":")) { 
_dev._fecha_servidor = _incomingvar[(int) (15)];
 }else {
_dev._fecha_servidor = mostCurrent._utils._fromtimestamp(processBA,BA.NumberToString(Double.parseDouble(_incomingvar[(int) (15)])*1000));
 };
 } 
       catch (Exception e249) {
			processBA.setLastException(e249);
_addlog("Fail convertFecha server","info");
 };
_dev._marcador_color = _incomingvar[(int) (16)];
_dev._ruta_color = _incomingvar[(int) (17)];
// Fields 18 and 19 are not skipped; they are read by the mode and sound switches below.
_dev._marcador_tipo = _incomingvar[(int) (20)];
_dev._modelo = _incomingvar[(int) (21)];
_dev._bateria = _incomingvar[(int) (22)];
_dev._combustible = _incomingvar[(int) (23)];
_dev._odometro = _incomingvar[(int) (24)];
_dev._protocol = _incomingvar[(int) (25)];
_dev._mensaje = _incomingvar[(int) (26)];
_dev._extrainfo = _incomingvar[(int) (27)];
// MESSAGE reports are forced to level 3, which the switches below turn into both the interest
// sound and speech.
if (_incomingvar[(int) (10)].compareTo("MESSAGE")==0) { 
_dev._codigo = _incomingvar[(int) (10)];
_dev._nivelreporte = (int) (3);
 };
// The mode is stored as the string form of a boolean; any value other than the two known ones
// counts as realtime.
switch (BA.switchObjectToInt(_incomingvar[(int) (18)],"REALTIME","HISTORICO")) {
case 0:
_dev._ishistorico = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False);
 break;
case 1:
_dev._ishistorico = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
 break;
default:
_dev._ishistorico = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False);
 break;
}
;
// Any unknown value counts as sound on.
switch (BA.switchObjectToInt(_incomingvar[(int) (19)],"SOUND","SILENT")) {
case 0:
_dev._sound = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
 break;
case 1:
_dev._sound = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False);
 break;
default:
_dev._sound = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
 break;
}
;
// All three maps are updated together so that alias and list-id lookups resolve to the same
// device.
_devices.Put((Object)(_dev._imei),(Object)(_dev));
_index.Put((Object)(_dev._alias),(Object)(_dev._imei));
_devicelist.Put((Object)(_dev._id_devicelist),(Object)(_dev._imei));
// Both the global config.sound setting (default true) and the report's own flag must be on. The
// switch lists levels in the order 0,2,1,3,4, so level 3 hits case 3 (interest sound), level 4
// hits case 4 (panic sound), and levels 0, 1 and 2 play nothing.
if (BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.sound",(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.True && BA.ObjectToBoolean(_dev._sound)==anywheresoftware.b4a.keywords.Common.True) { 
// Report levels 0, 2, 1, 3, 4 map to cases 0..4
switch (BA.switchObjectToInt(_dev._nivelreporte,(int) (0),(int) (2),(int) (1),(int) (3),(int) (4))) {
case 0:
 break;
case 1:
 break;
case 2:
 break;
case 3:
_mplayer_play("pinteresns.mp3");
 break;
case 4:
_mplayer_play("panicons.mp3");
 break;
}
;
 };
// Same double check with config.voice. Cases 2 to 4 speak, which are levels 1, 3 and 4; for
// example level 1 sits at position 2 and is spoken, while level 2 sits at position 1 and stays
// silent.
if (BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("config.voice",(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.True && BA.ObjectToBoolean(_dev._sound)==anywheresoftware.b4a.keywords.Common.True) { 
switch (BA.switchObjectToInt(_dev._nivelreporte,(int) (0),(int) (2),(int) (1),(int) (3),(int) (4))) {
case 0:
 break;
case 1:
 break;
case 2:
case 3:
case 4:
_speak_speak(_dev._alias+". "+_dev._descripcionreporte+".",anywheresoftware.b4a.keywords.Common.False);
 break;
}
;
 };
// The marker update goes out only while the main panel is active; an error there is swallowed so
// the report stays stored.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mainpanel.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
try {
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mainpanel.getObject(),"updateMarker",(Object)(_dev));
 } 
       catch (Exception e287) {
			processBA.setLastException(e287);
 };
 };
 } 
       catch (Exception e288) {
			processBA.setLastException(e288);
_addlog("IncomingReport: "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),"error");
 };
return "";
}
/**
 * Routes a finished HTTP job by name. A body that fails to read or parse as a JSON array sets
 * _jsonstring to "null", and the list handlers check for that; the login branch rereads the raw
 * body, so a parse failure logged above does not affect it.
 */
public static String  _jobdone(com.valvono.visor.sim.httpjob _job) throws Exception{
String _jsonstring = "";
anywheresoftware.b4a.objects.collections.JSONParser _jsonparser = null;
anywheresoftware.b4a.objects.collections.List _res = null;
String[] _myarray = null;
_addlog("JobResult "+_job._jobname+" Success: "+BA.ObjectToString(_job._success),"info");
if (_job._success) { 
_jsonstring = "";
try {
_jsonstring = _job._getstring2("UTF8");
_jsonparser = new anywheresoftware.b4a.objects.collections.JSONParser();
_jsonparser.Initialize(_jsonstring);
_res = new anywheresoftware.b4a.objects.collections.List();
_res.Initialize();
_res = _jsonparser.NextArray();
 } 
       catch (Exception e13) {
			processBA.setLastException(e13);
_jsonstring = "null";
_addlog("Job readJSON ","error");
 };
// Index 3 ("version") has no case, so version jobs are only logged and released.
switch (BA.switchObjectToInt(_job._jobname,"devicelist","sendWithPass","login","version")) {
case 0:
_updatedevicelist(_jsonstring,_res);
 break;
case 1:
_sendwithpassresult(_jsonstring,_res,BA.ObjectToString(_job._tag));
 break;
case 2:
_addlog(_job._getstring2("UTF8"),"debug");
_myarray = new String[(int) (0)];
java.util.Arrays.fill(_myarray,"");
_myarray = mostCurrent._utils._separator(processBA,_job._getstring2("UTF8"));
// The login reply is split by _separator: a first field of "1" means the account is still valid.
// Otherwise the second field is logged as the reason, session_logged is cleared, the panel logs
// out, and the service stops.
if (_myarray[(int) (0)].compareTo("1")==0) { 
_addlog("usuario valido","info");
_job._release();
 }else {
_addlog("Login "+_myarray[(int) (1)],"warning");
mostCurrent._starter._kvs._put("session_logged",(Object)(anywheresoftware.b4a.keywords.Common.False));
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mainpanel.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mainpanel.getObject(),"logout");
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Cierre automatico: Se cambio la contraseña o la cuenta fue desactivada",anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(""));
 };
 break;
}
;
 }else {
anywheresoftware.b4a.keywords.Common.Log("Error: "+_job._errormessage);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Error: "+_job._errormessage,anywheresoftware.b4a.keywords.Common.True);
 };
// Every job is released here whatever its name or outcome.
_job._release();
return "";
}
/**
 * Copies the stored credentials and uid into _currentsession, with missing keys becoming empty
 * strings. It must run before anything that embeds the uid or builds _sessionurl.
 */
public static String  _loadsession() throws Exception{
_currentsession.Initialize();
_currentsession.cuenta = BA.ObjectToString(mostCurrent._starter._kvs._getdefault("session_cta",(Object)("")));
_currentsession.usuario = BA.ObjectToString(mostCurrent._starter._kvs._getdefault("session_usr",(Object)("")));
_currentsession.password = BA.ObjectToString(mostCurrent._starter._kvs._getdefault("session_pw",(Object)("")));
_currentsession.uid = BA.ObjectToString(mostCurrent._starter._kvs._getdefault("session_uid",(Object)("")));
return "";
}
/**
 * Frees the player after a clip finishes; _mplayer_play loads the next clip again.
 */
public static String  _mplayer_complete() throws Exception{
_mplayer.Release();
return "";
}
/**
 * Any clip still playing is stopped and released first, so a new alert replaces it. Clips load
 * from the assets folder, and a load or play failure is only logged.
 */
public static String  _mplayer_play(String _audio) throws Exception{
try {
if (_mplayer.IsPlaying()) { 
_mplayer.Stop();
_mplayer.Release();
 };
 } 
       catch (Exception e317) {
			processBA.setLastException(e317);
 };
try {
_mplayer.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_audio);
_mplayer.Play();
 } 
       catch (Exception e321) {
			processBA.setLastException(e321);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
return "";
}
public static String  _mplayer_stop() throws Exception{
try {
_mplayer.Release();
_mplayer.Stop();
 } 
       catch (Exception e326) {
			processBA.setLastException(e326);
 };
return "";
}
/**
 * Runs once per process and creates the objects only; the maps, timer, player and speech engine
 * are initialized later in _service_create.
 */
public static String  _process_globals() throws Exception{
_wsocket = new com.valvono.visor.sim.websockethandler();
_urlsocket = "ws://203.0.113.10:5062";
_sessionurl = "";
_currentsession = new com.valvono.visor.sim.login._session();
_devices = new anywheresoftware.b4a.objects.collections.Map();
_index = new anywheresoftware.b4a.objects.collections.Map();
_devicelist = new anywheresoftware.b4a.objects.collections.Map();
_connected = anywheresoftware.b4a.keywords.Common.False;
_mplayer = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_speak = new anywheresoftware.b4a.obejcts.TTS();
_resetconnectiontmr = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Disables itself before reconnecting, so each socket close gives one reconnect attempt about one
 * second later, as set by the 1000 ms interval in _service_create.
 */
public static String  _resetconnectiontmr_tick() throws Exception{
_resetconnectiontmr.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_wsocket_connect();
return "";
}
/**
 * Posts the stored account, user and password as a form body in a job named "login"; the reply
 * goes to the login branch of _jobdone. The log line leaves out the password.
 */
public static String  _send_login() throws Exception{
String _cta = "";
String _usr = "";
String _pw = "";
String _buf = "";
com.valvono.visor.sim.httpjob _login = null;
_cta = BA.ObjectToString(mostCurrent._starter._kvs._getdefault("session_cta",(Object)("")));
_usr = BA.ObjectToString(mostCurrent._starter._kvs._getdefault("session_usr",(Object)("")));
_pw = BA.ObjectToString(mostCurrent._starter._kvs._getdefault("session_pw",(Object)("")));
_buf = "cta="+_cta+"&usr="+_usr+"&pw="+_pw;
_addlog("LOGIN cta="+_cta+"&usr="+_usr,"info");
_login = new com.valvono.visor.sim.httpjob();
_login._initialize(processBA,"login",controller.getObject());
_login._poststring("https://tracker.example/visor_web/movil/login_request.php",_buf);
return "";
}
/**
 * Builds a pipe-separated command of the form "DISABLE2|imei|imei|listId", for example
 * "DISABLE2|123|123|7", and sends it through the pin check.
 */
public static String  _sendcandadoclose(com.valvono.visor.sim.gpsdevice _dev,String _pin) throws Exception{
_sendwithpass("DISABLE2|"+_dev._imei+"|"+_dev._imei+"|"+_dev._id_devicelist,_pin);
return "";
}
public static String  _sendcandadoopen(com.valvono.visor.sim.gpsdevice _dev,String _pin) throws Exception{
_sendwithpass("ENABLE2|"+_dev._imei+"|"+_dev._imei+"|"+_dev._id_devicelist,_pin);
return "";
}
/**
 * A mobile id of "0" leaves the text empty, and that empty string is still sent. Otherwise id 123
 * gives "LOCATE|123|123| ".
 */
public static String  _sendlocate(String _mobileid) throws Exception{
String _tempid = "";
_tempid = "";
if (_mobileid.compareTo("0")!=0) { 
_tempid = "LOCATE|"+_mobileid+"|"+_mobileid+"| ";};
_wsocket_senddata(_tempid);
return "";
}
/**
 * Text messages go straight to the socket with no pin check.
 */
public static String  _sendmessage(String _mobileid,String _message) throws Exception{
_wsocket_senddata("msg|"+_mobileid+"|"+_message);
return "";
}
/**
 * Motor commands end with an empty last field after the trailing pipe, for example
 * "MOTOROFF|123|123|".
 */
public static String  _sendmotoroff(com.valvono.visor.sim.gpsdevice _dev,String _pin) throws Exception{
_sendwithpass("MOTOROFF|"+_dev._imei+"|"+_dev._imei+"|",_pin);
return "";
}
public static String  _sendmotoron(com.valvono.visor.sim.gpsdevice _dev,String _pin) throws Exception{
_sendwithpass("MOTORON|"+_dev._imei+"|"+_dev._imei+"|",_pin);
return "";
}
/**
 * _jobname here is the command text, not a job name; the job itself is always named
 * "sendWithPass". BINARY makes the pin comparison case-sensitive, and each user row comes back as
 * 'TRUE' or 'FALSE'.
 */
public static String  _sendwithpass(String _jobname,String _pin) throws Exception{
String _query = "";
// Escape the pin so it stays a string literal inside the SQL
String _safepin = _pin.replace("\\","\\\\").replace("'","''");
_query = "select  Case\tWHEN BINARY pwParoMotor = '"+_safepin+"' Then 'TRUE' \tElse 'FALSE' END AS password  from mw2_usermovil As userMovil  where userMovil.iduser = "+_currentsession.uid;
// The command to send travels as the job tag and goes out once the pin is verified
_executequery("sendWithPass",_jobname,_query,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Sends the command once for every result row that answers TRUE and shows a success pop-up; other
 * rows show a wrong-pin pop-up. An empty list shows nothing, a "null" body shows the wrong-pin
 * pop-up, and an exception shows a generic failure pop-up.
 */
public static String  _sendwithpassresult(String _jsonstring,anywheresoftware.b4a.objects.collections.List _res,String _jobname) throws Exception{
anywheresoftware.b4a.objects.collections.Map _f = null;
int _i = 0;
com.valvono.visor.sim.mainpanel._notificationpop _noti = null;
try {
if (_jsonstring.compareTo("null")!=0) { 
{
final int step17 = 1;
final int limit17 = (int) (_res.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit17 ;_i = _i + step17 ) {
_f = new anywheresoftware.b4a.objects.collections.Map();
_f.Initialize();
_f.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_res.Get(_i)));
// A row without a password key falls back to False, whose string form is not "TRUE", so it counts
// as a wrong pin.
if ((BA.ObjectToString(_f.GetDefault((Object)("password"),(Object)(anywheresoftware.b4a.keywords.Common.False)))).compareTo("TRUE")==0) { 
_addlog("sendWithPassword Result TRUE","info");
_wsocket_senddata(_jobname);
_noti = new com.valvono.visor.sim.mainpanel._notificationpop();
_noti.Initialize();
_noti.title = "COMANDO ENVIADO";
_noti.message = "Contraseña Verificada";
_noti.level = "success";
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mainpanel.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mainpanel.getObject(),"addNotificationPop2",(Object)(_noti));
 };
 }else {
_noti = new com.valvono.visor.sim.mainpanel._notificationpop();
_noti.Initialize();
_noti.title = "Comando NO enviado";
_noti.message = "Contraseña incorrecta";
_noti.level = "alert";
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mainpanel.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mainpanel.getObject(),"addNotificationPop2",(Object)(_noti));
 };
 };
 }
};
 }else {
_noti = new com.valvono.visor.sim.mainpanel._notificationpop();
_noti.Initialize();
_noti.title = "Comando NO enviado";
_noti.message = "Contraseña incorrecta";
_noti.level = "alert";
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mainpanel.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mainpanel.getObject(),"addNotificationPop2",(Object)(_noti));
 };
 };
 } 
       catch (Exception e509) {
			processBA.setLastException(e509);
_addlog("countPropiedades "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),"err");
_noti = new com.valvono.visor.sim.mainpanel._notificationpop();
_noti.Initialize();
_noti.title = "COMANDO NO ENVIADO";
_noti.message = "Lo sentimos, No se puede enviar el comando en este momento";
_noti.level = "alert";
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mainpanel.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mainpanel.getObject(),"addNotificationPop2",(Object)(_noti));
 };
 };
return "";
}
public static String  _service_create() throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _noti = null;
// The reconnect timer gets its one-second interval here but stays disabled until the socket
// closes.
_resetconnectiontmr.Initialize(processBA,"resetConnectionTmr",(long) (1000));
// Without a stored login, the service stops at once and nothing else is set up.
if (BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("session_logged",(Object)(anywheresoftware.b4a.keywords.Common.False)))==anywheresoftware.b4a.keywords.Common.True) { 
// Re-initializing the maps clears devices left from an earlier run of the service.
_devices.Initialize();
_index.Initialize();
_devicelist.Initialize();
_loadsession();
// Spaces become underscores, so account "A B" and user "x" give "/A_B/x".
_sessionurl = "/"+_currentsession.cuenta+"/"+_currentsession.usuario;
_sessionurl = _sessionurl.replace(" ","_");
_wsocket._initialize(processBA,controller.getObject(),"wSocket");
// Event prefixes connect the player to _mplayer_complete and the speech engine to _speak_ready.
_mplayer.Initialize2(processBA,"mPlayer");
_speak.Initialize(processBA,"speak");
_speak.setPitch((float) (0.7));
_speak.setSpeechRate((float) (1.1));
// Ongoing notification while the service runs
_noti = new anywheresoftware.b4a.objects.NotificationWrapper();
_noti.Initialize();
_noti.setLight(anywheresoftware.b4a.keywords.Common.False);
_noti.setSound(anywheresoftware.b4a.keywords.Common.False);
_noti.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_noti.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_noti.setIcon("icon");
_noti.SetInfo(processBA,"Visor Web","Activo",(Object)(mostCurrent._main.getObject()));
// Notification id 1 is the one that _service_destroy cancels.
_noti.Notify((int) (1));
 }else {
_addlog("NO logged, finish","warning");
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(""));
 };
return "";
}
/**
 * Every step shares one try block, so a failure in an early step skips the releases after it.
 */
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _noti = null;
try {
_noti = new anywheresoftware.b4a.objects.NotificationWrapper();
_noti.Initialize();
_noti.Cancel((int) (1));
// Nothing reconnects or plays once the service is gone
_resetconnectiontmr.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_mplayer.Release();
_speak.Release();
_wsocket._close();
 } 
       catch (Exception e332) {
			processBA.setLastException(e332);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
return "";
}
/**
 * Only runs while session_logged is true; otherwise it stops the service.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
if (BA.ObjectToBoolean(mostCurrent._starter._kvs._getdefault("session_logged",(Object)(anywheresoftware.b4a.keywords.Common.False)))==anywheresoftware.b4a.keywords.Common.True) { 
// Restart in 30 seconds to keep the service alive
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,controller.getObject(),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+(long) (30000),anywheresoftware.b4a.keywords.Common.True);
// Re-validate the login at most every 30 minutes
if (BA.ObjectToLongNumber(mostCurrent._starter._kvs._getdefault("session_check_session",(Object)(0)))<anywheresoftware.b4a.keywords.Common.DateTime.getNow()) { 
mostCurrent._starter._kvs._put("session_check_session",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+1800000L));
_addlog("Checar session at "+mostCurrent._utils._fromtimestamp(processBA,BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+1800000L)),"info");
_send_login();
 }else {
_addlog("Checar session at "+mostCurrent._utils._fromtimestamp(processBA,BA.ObjectToString(mostCurrent._starter._kvs._getdefault("session_check_session",(Object)(0)))),"info");
 };
 }else {
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(""));
 };
return "";
}
/**
 * Sets Spanish for speech once the engine reports ready, whatever the success flag says.
 */
public static String  _speak_ready(boolean _success) throws Exception{
_speak.SetLanguage("es","es");
return "";
}
/**
 * Speech failures are logged instead of thrown, so an alert cannot break report handling.
 */
public static String  _speak_speak(String _msg,boolean _flush) throws Exception{
try {
_speak.Speak(_msg+".",_flush);
 } 
       catch (Exception e346) {
			processBA.setLastException(e346);
_addlog("speak_speak "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),BA.NumberToString(3));
 };
return "";
}
public static String  _speak_stop() throws Exception{
try {
_speak.Stop();
 } 
       catch (Exception e339) {
			processBA.setLastException(e339);
 };
return "";
}
/**
 * Turns each JSON row into a gpsdevice and stores it in all three maps; missing keys default to
 * "", or "0" for iconType. An exception in any row jumps to the outer catch, which skips the later
 * rows, the socket connect and the panel refresh.
 */
public static String  _updatedevicelist(String _jsonstring,anywheresoftware.b4a.objects.collections.List _res) throws Exception{
anywheresoftware.b4a.objects.collections.Map _f = null;
com.valvono.visor.sim.gpsdevice _dev = null;
int _i = 0;
try {
if (_jsonstring.compareTo("null")!=0) { 
_addlog("updateDevices "+BA.NumberToString(_res.getSize()),"info");
{
final int step6 = 1;
final int limit6 = (int) (_res.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_f = new anywheresoftware.b4a.objects.collections.Map();
_f.Initialize();
_f.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_res.Get(_i)));
_dev = new com.valvono.visor.sim.gpsdevice();
_dev._initialize(processBA);
_dev._alias = BA.ObjectToString(_f.GetDefault((Object)("nameDevice"),(Object)("")));
_dev._id_devicelist = BA.ObjectToString(_f.GetDefault((Object)("idUser"),(Object)("")));
_dev._bateria = "";
_dev._codigo = "";
_dev._combustible = "";
_dev._cuenta = "";
_dev._marcador_tipo = BA.ObjectToString(_f.GetDefault((Object)("iconType"),(Object)("0")));
_dev._descripcionreporte = BA.ObjectToString(_f.GetDefault((Object)("tipoReporte"),(Object)("")));
_dev._extrainfo = "";
_dev._fecha_dispositivo = BA.ObjectToString(_f.GetDefault((Object)("timestamp"),(Object)("")));
_dev._fecha_servidor = BA.ObjectToString(_f.GetDefault((Object)("timestampRecibido"),(Object)("")));
_dev._imei = BA.ObjectToString(_f.GetDefault((Object)("idIMEI"),(Object)("")));
_dev._ishistorico = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False);
_dev._lat = BA.ObjectToNumber(_f.GetDefault((Object)("lat"),(Object)("")));
_dev._lon = BA.ObjectToNumber(_f.GetDefault((Object)("lon"),(Object)("")));
_dev._speed = BA.ObjectToString(_f.GetDefault((Object)("speed"),(Object)("")));
_dev._street = BA.ObjectToString(_f.GetDefault((Object)("street"),(Object)("")));
_dev._modelo = BA.ObjectToString(_f.GetDefault((Object)("modeloGPS"),(Object)("")));
_dev._telefono = BA.ObjectToString(_f.GetDefault((Object)("numTelefono"),(Object)("")));
// A server time that is not numeric throws into this catch, and the raw text is kept.
try {
// Server date is either already formatted or a Unix timestamp in seconds
if (_dev._fecha_servidor.contains(":")) { 
_dev._fecha_servidor = BA.ObjectToString(_f.GetDefault((Object)("timestampRecibido"),(Object)("")));
 }else {
_dev._fecha_servidor = mostCurrent._utils._fromtimestamp(processBA,BA.NumberToString(Double.parseDouble(_dev._fecha_servidor)*1000));
 };
 } 
       catch (Exception e36) {
			processBA.setLastException(e36);
_addlog("Fail convertFecha server","info");
 };
_addlog("UpdateDevice "+_dev._imei,"info");
_devices.Put((Object)(_dev._imei),(Object)(_dev));
_index.Put((Object)(_dev._alias),(Object)(_dev._imei));
_devicelist.Put((Object)(_dev._id_devicelist),(Object)(_dev._imei));
 }
};
// The socket opens only after the maps are filled and only if it is not already connected, so
// repeated list replies do not open a second connection.
if (_wsocket._ws.getConnected()==anywheresoftware.b4a.keywords.Common.False) { 
_addlog("wSocket Conectar: "+_sessionurl,"info");
_wsocket._connect(_urlsocket+_sessionurl);
 };
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mainpanel.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
// Calls the panel's resume routine so it redraws from the updated maps.
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mainpanel.getObject(),"Activity_resume");
 };
 };
 } 
       catch (Exception e52) {
			processBA.setLastException(e52);
_addlog("countPropiedades "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),"err");
 };
return "";
}
/**
 * Close errors are logged and swallowed.
 */
public static String  _wsocket_close() throws Exception{
try {
_wsocket._close();
 } 
       catch (Exception e544) {
			processBA.setLastException(e544);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
return "";
}
/**
 * Marks the socket as down, tells the panel, and arms the one-shot timer.
 */
public static String  _wsocket_closed(String _reason) throws Exception{
try {
_addlog("wSocket DISCONNECTED "+_reason,"error");
_connected = anywheresoftware.b4a.keywords.Common.False;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mainpanel.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mainpanel.getObject(),"refreshConnection");
 };
// Reconnect on the next timer tick
_resetconnectiontmr.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e300) {
			processBA.setLastException(e300);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
return "";
}
/**
 * Reached from the timer tick; the full address is _urlsocket followed by _sessionurl.
 */
public static String  _wsocket_connect() throws Exception{
_addlog("wSocket Conectar: "+_sessionurl,"info");
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mainpanel.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mainpanel.getObject(),"refreshConnection");
 };
_wsocket._connect(_urlsocket+_sessionurl);
return "";
}
/**
 * Raised by the socket wrapper once the connection is open.
 */
public static String  _wsocket_connected() throws Exception{
_connected = anywheresoftware.b4a.keywords.Common.True;
_addlog("wSocket CONNECTED","info");
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mainpanel.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mainpanel.getObject(),"refreshConnection");
 };
return "";
}
/**
 * The whole message is upper-cased before splitting, so type matching ignores case. Case 0 is a
 * device report; the two CONNINFO types are accepted and ignored; OS asks for a version reply;
 * CLOSE logs the user out in the same way as a rejected login.
 */
public static String  _wsocket_newdata(String _data) throws Exception{
String[] _arrayvar = null;
String _androidversion = "";
String _appversion = "";
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mainpanel.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mainpanel.getObject(),"downloadingInformation");
 };
_addlog(_data,"debug");
_data = _data.toUpperCase();
_arrayvar = new String[(int) (0)];
java.util.Arrays.fill(_arrayvar,"");
_arrayvar = mostCurrent._utils._separator(processBA,_data);
switch (BA.switchObjectToInt(_arrayvar[(int) (0)],"$2015MW","CONNINFO_OFFALL","CONNINFO_ONLINE","OS","CLOSE")) {
case 0:
_incomingreport(_arrayvar);
 break;
case 1:
 break;
case 2:
 break;
case 3:
// Server asks for the Android SDK and app version
_androidversion = BA.NumberToString(mostCurrent._utils._getversionsdk(processBA));
_appversion = mostCurrent._utils._getversion(processBA);
// For example SDK 30, version "1.2" and code 5 give "android 30|VW 1.2.5".
_wsocket_senddata("android "+_androidversion+"|VW "+_appversion+"."+mostCurrent._utils._getversioncode(processBA));
 break;
case 4:
mostCurrent._starter._kvs._put("session_logged",(Object)(anywheresoftware.b4a.keywords.Common.False));
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mainpanel.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mainpanel.getObject(),"logout");
 };
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(""));
 break;
}
;
return "";
}
/**
 * Closes the socket the same way _wsocket_close does, logging any error.
 */
public static String  _wsocket_reset() throws Exception{
try {
_wsocket._close();
 } 
       catch (Exception e550) {
			processBA.setLastException(e550);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
return "";
}
/**
 * _connected is not checked before sending, and a send failure is only logged, so the caller is
 * not told about it.
 */
public static String  _wsocket_senddata(String _msg) throws Exception{
try {
_addlog("SEND "+_msg,"info");
_wsocket._ws.SendText(_msg);
 } 
       catch (Exception e270) {
			processBA.setLastException(e270);
_addlog("SEND "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),"error");
 };
return "";
}
}
