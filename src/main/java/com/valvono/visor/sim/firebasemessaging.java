package com.valvono.visor.sim;

/** Module named as a field type by every module; it has no members in use. */
public class firebasemessaging {
}
