/*
 * Holds one device's report as public fields for callers to fill: identifiers, text values such as
 * _street, _speed, _bateria and the two dates, the coordinates _lat and _lon, and _nivelreporte.
 * _initialize goes through innerInitialize, which builds the instance's BA and then runs
 * _class_globals, so every field starts at its empty value before callers set it. No method here
 * reads the fields back.
 */
package com.valvono.visor.sim;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class gpsdevice extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub table shared by all instances. The first instance fills it with loadHtSubs, and later
     * instances pass the cached map to the BA constructor, so the class is scanned only once.
     */
    private static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        // ba is built only on the first call, so a repeated _initialize keeps the same BA but
        // still resets the fields below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.valvono.visor.sim.gpsdevice");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals sub is called through reflection; otherwise class_globals is
        // raised as an event through ba.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.valvono.visor.sim.gpsdevice.class).invoke(this, new Object[] {null});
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
public String _imei = "";
public String _alias = "";
public String _id_devicelist = "";
public String _id_distribuidor = "";
public String _cuenta = "";
public String _street = "";
public String _tiporeporte = "";
public String _descripcionreporte = "";
public String _speed = "";
public String _orientacion = "";
public String _fecha_dispositivo = "";
public String _fecha_servidor = "";
public String _marcador_color = "";
public String _ruta_color = "";
public String _marcador_tipo = "";
public String _modelo = "";
public String _bateria = "";
public String _combustible = "";
public String _odometro = "";
public String _protocol = "";
public String _mensaje = "";
public String _extrainfo = "";
public String _codigo = "";
public String _ishistorico = "";
public String _sound = "";
public String _telefono = "";
public double _lat = 0;
public double _lon = 0;
public int _nivelreporte = 0;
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
 * Resets every field to "" or zero, and runs on each _initialize.
 */
public String  _class_globals() throws Exception{
_imei = "";
_alias = "";
_id_devicelist = "";
_id_distribuidor = "";
_cuenta = "";
_street = "";
_tiporeporte = "";
_descripcionreporte = "";
_speed = "";
_orientacion = "";
_fecha_dispositivo = "";
_fecha_servidor = "";
_marcador_color = "";
_ruta_color = "";
_marcador_tipo = "";
_modelo = "";
_bateria = "";
_combustible = "";
_odometro = "";
_protocol = "";
_mensaje = "";
_extrainfo = "";
_codigo = "";
_ishistorico = "";
_sound = "";
_telefono = "";
_lat = 0;
_lon = 0;
_nivelreporte = (int) (0);
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
}
