package com.valvono.visor.sim;

import anywheresoftware.b4a.BA;

/**
 * Code module holding the session type: the account, user, password and user id of the signed-in
 * user.
 */
public class login {
public anywheresoftware.b4a.keywords.Common __c = null;
public static class _session{
public boolean IsInitialized;
public String cuenta;
public String usuario;
public String password;
public String uid;
public void Initialize() {
IsInitialized = true;
cuenta = "";
usuario = "";
password = "";
uid = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
public static String  _process_globals() throws Exception{
return "";
}
}
