/*
 * Small persistent map from string keys to values, saved to a single file with Java serialization.
 * _initialize points _file at the folder and name given and, if that file exists, replaces the
 * empty map with the one read from it. _getdefault reads from memory, while _put updates memory
 * and then rewrites the whole file. _initialize must run first, because _put writes to _file.
 */
package com.valvono.visor.sim;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class keyvaluestore extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.valvono.visor.sim.keyvaluestore");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.valvono.visor.sim.keyvaluestore.class).invoke(this, new Object[] {null});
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
public String _file = "";
/**
 * Created empty in _class_globals and holds every entry; after each _put the file copy matches it.
 */
public java.util.HashMap<String, Object> _data = null;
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
_file = "";
_data = new java.util.HashMap<String, Object>();
return "";
}
/**
 * Opens the store kept in file _name of folder _dir. Values are written to the file on each Put,
 * so they are read back after a restart with their types.
 */
@SuppressWarnings("unchecked")
public String  _initialize(anywheresoftware.b4a.BA _ba,String _dir,String _name) throws Exception{
innerInitialize(_ba);
_file = new java.io.File(_dir,_name).getPath();
// A missing file leaves the store empty, and the file is first created by _put.
if (new java.io.File(_file).exists()) { 
java.io.ObjectInputStream _in = new java.io.ObjectInputStream(new java.io.FileInputStream(_file));
try {
// The whole map is read as one object, and the stream closes even if reading fails.
_data = (java.util.HashMap<String, Object>)(_in.readObject());
 } 
       finally {
_in.close();
 };
 };
return "";
}
public Object  _getdefault(String _key,Object _defaultvalue) throws Exception{
// containsKey is used rather than a null check, so a key stored with a null value returns null,
// not the default.
if (_data.containsKey(_key)) { 
return _data.get(_key);};
return _defaultvalue;
}
public String  _put(String _key,Object _value) throws Exception{
_data.put(_key,_value);
// Every call writes all entries again, so the cost grows with the store size. Values must be
// Serializable, or writeObject throws NotSerializableException.
java.io.ObjectOutputStream _out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(_file));
try {
_out.writeObject(_data);
 } 
       finally {
_out.close();
 };
return "";
}
}
