/*
 * Wraps a WebSocketWrapper and forwards its events to a caller-supplied object. _initialize must
 * run first: it stores the callback and the event name prefix, and registers the socket under the
 * prefix "ws". Because of that prefix, socket events arrive at _ws_connected, _ws_closed and
 * _ws_textmessage, which call the callback's subs named prefix + "_Connected", "_Closed" and
 * "_newData". _sendeventtoserver wraps an event name and a parameter map in a JSON object with
 * type "event" and sends it as text.
 */
package com.valvono.visor.sim;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class websockethandler extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
	/**
	 * Creates the BA context only once per instance. The reflected sub table is cached in the
	 * static htSubs, so later instances reuse it. In shell mode _class_globals is invoked by
	 * reflection and the class_globals event is not raised.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.valvono.visor.sim.websockethandler");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.valvono.visor.sim.websockethandler.class).invoke(this, new Object[] {null});
            return;
		}
        ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Records the sender but always reports the sub as not found.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.WebSocketWrapper _ws = null;
public Object _callback = null;
public String _eventname = "";
public String _id = "";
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
 * Prefixes each line with the current time and this instance's id.
 */
public String  _addlog(String _text,String _level) throws Exception{
int _color = 0;
// The log level only selects the colour of the log line
switch (BA.switchObjectToInt(_level.toLowerCase(),"debug","info","warning","error")) {
// An unrecognised level matches no case, so the colour stays 0.
case 0: {
_color = __c.Colors.LightGray;
 break; }
case 1: {
_color = __c.Colors.White;
 break; }
case 2: {
_color = __c.Colors.RGB((int) (255),(int) (255),(int) (51));
 break; }
case 3: {
_color = __c.Colors.RGB((int) (255),(int) (51),(int) (51));
 break; }
}
;
anywheresoftware.b4a.keywords.Common.LogColor(__c.DateTime.Time(__c.DateTime.getNow())+" WSocket_"+_id+" ["+_text+"]",_color);
return "";
}
public String  _class_globals() throws Exception{
_ws = new anywheresoftware.b4a.objects.WebSocketWrapper();
_callback = new Object();
_eventname = "";
_id = "";
return "";
}
public String  _close() throws Exception{
// Closing only when connected makes repeated or early calls do nothing.
if (_ws.getConnected()) { 
_ws.Close();};
return "";
}
public String  _connect(String _url) throws Exception{
_ws.Connect(_url);
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback2,String _eventname2) throws Exception{
innerInitialize(_ba);
_callback = _callback2;
_eventname = _eventname2;
_ws.Initialize(ba,"ws");
// The id is the minute followed by the second, unpadded: minute 12, second 5 gives "125".
_id = BA.NumberToString(__c.DateTime.GetMinute(__c.DateTime.getNow()))+BA.NumberToString(__c.DateTime.GetSecond(__c.DateTime.getNow()));
_addlog("Inicializado","Debug");
return "";
}
public String  _sendeventtoserver(String _event,anywheresoftware.b4a.objects.collections.Map _params) throws Exception{
anywheresoftware.b4a.objects.collections.Map _data = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongenerator = null;
_data = new anywheresoftware.b4a.objects.collections.Map();
_data.Initialize();
_data.Put((Object)("type"),(Object)("event"));
_data.Put((Object)("event"),(Object)(_event));
// Stores the wrapped Map object, so the generator nests the parameters as a JSON object under
// "params".
_data.Put((Object)("params"),(Object)(_params.getObject()));
_jsongenerator = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongenerator.Initialize(_data);
_ws.SendText(_jsongenerator.ToString());
return "";
}
public String  _ws_closed(String _reason) throws Exception{
__c.CallSubNew2(getActivityBA(),_callback,_eventname+"_Closed",_reason);
return "";
}
public String  _ws_connected() throws Exception{
__c.CallSubNew(getActivityBA(),_callback,_eventname+"_Connected");
return "";
}
public String  _ws_textmessage(String _data) throws Exception{
// An exception from logging or from the callback is recorded with setLastException and not
// rethrown, so the socket handler returns normally.
try {
_addlog("RECIBIDO "+_data,"Debug");
__c.CallSubNew2(getActivityBA(),_callback,_eventname+"_newData",_data);
 } 
       catch (Exception e) {
			ba.setLastException(e);	}
return "";
}
}
