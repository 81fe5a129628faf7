/*
 * Carries one HTTP request and its outcome between a caller and httputils2service. The caller runs
 * _initialize with a job name and a target module, then _poststring, which builds a UTF-8 form
 * POST in _req and queues SubmitJob on the service. When the service's client answers, it sets
 * _success and either _errormessage or _response, then calls _complete, which queues JobDone on
 * the target with this job. The target reads the body through _getstring2 and ends with _release.
 */
package com.valvono.visor.sim;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.valvono.visor.sim.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.valvono.visor.sim.httpjob.class).invoke(this, new Object[] {null});
            return;
		}
        ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
/**
 * Module that receives JobDone; replaced by the value given to _initialize.
 */
public Object _target = null;
public Object _tag = null;
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest _req = null;
/**
 * Set only by the success handler, so it stays null when _success is false; _getstring2 therefore
 * needs a successful job.
 */
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response = null;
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
public String  _class_globals() throws Exception{
_jobname = "";
_success = false;
_errormessage = "";
// _req is created here, so _poststring works only after _initialize has run these globals.
_target = new Object();
_tag = new Object();
_req = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest();
_response = null;
return "";
}
/**
 * The task id is not used; the target is found through _target.
 */
public String  _complete(int _id) throws Exception{
// JobDone runs in the target module on the main thread
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_target,"JobDone",this);
return "";
}
public String  _getstring2(String _encoding) throws Exception{
return _response.GetString(_encoding);
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_jobname = _name;
_target = _targetmodule;
return "";
}
public String  _poststring(String _link,String _text) throws Exception{
// The body is encoded as UTF-8 bytes, so "cta=a&usr=b" becomes 11 bytes.
_req.InitializePost2(_link,_text.getBytes("UTF8"));
_req.SetContentType("application/x-www-form-urlencoded");
// CallSubDelayed2 starts the service if needed and runs SubmitJob once it is ready, so a job can
// be posted before the service exists.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_httputils2service.getObject(),"SubmitJob",this);
return "";
}
public String  _release() throws Exception{
// Drops the response reference; call this only after the body has been read.
_response = null;
return "";
}
}
