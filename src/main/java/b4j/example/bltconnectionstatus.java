/*
 * Holds the integer codes for connection states as static fields that stay 0 until process_globals
 * assigns them. The static block creates the module's FxBA and loads its sub table. Only when that
 * BA's class name ends in "ShellBA" does it also raise the SHELL and CREATE events. Because
 * unknown shares 0 with disconnected, comparing against these codes cannot tell the two states
 * apart.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

public class bltconnectionstatus {
public static bltconnectionstatus mostCurrent = new bltconnectionstatus();
public static BA ba = new FxBA("b4j.example", "b4j.example.bltconnectionstatus", null);
static {
    ba.loadHtSubs(bltconnectionstatus.class);
    if (ba.getClass().getName().endsWith("ShellBA")) {
        ba.raiseEvent2(null, true, "SHELL", false);
        ba.raiseEvent2(null, true, "CREATE", true, "b4j.example.bltconnectionstatus", ba);
    }
}
public static anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Every code reads 0 until process_globals has run.
 */
public static int _disconnected = 0;
public static int _connecting = 0;
public static int _connected = 0;
public static int _failed = 0;
public static int _unknown = 0;
public static int _scanning = 0;
public static int _disconnecting = 0;
public static int _timedout = 0;
public static b4j.example.cssutils _cssutils = null;
public static b4j.example.dateutils _dateutils = null;
public static b4j.example.main _main = null;
public static b4j.example.module1 _helpermodule = null;
public static b4j.example.calculations _calculations = null;
public static b4j.example.jopencv _opencv = null;
public static b4j.example.b4xcollections _collections = null;
public static b4j.example.b4xpages _pages = null;
public static b4j.example.dbutils _dbutils = null;
public static b4j.example.transfermode _transfermode = null;
public static b4j.example.httputils2service _httputils = null;
public static b4j.example.xuiviewsutils _xuiviewsutils = null;
/**
 * Returns the module's Class, so the module can be passed as an object.
 */
public static Class<?> getObject() {
    return bltconnectionstatus.class;
}
/**
 * Assigns the codes in one pass and always returns an empty string.
 */
public static String  _process_globals() throws Exception{
// Codes are disconnected (idle) 0, connecting 1, connected 2, failed 3, scanning 4,
// disconnecting 5 and timed out 6.
_disconnected = (int) (0);
_connecting = (int) (1);
_connected = (int) (2);
_failed = (int) (3);
// Unknown is assigned 0, the same value as disconnected.
_unknown = (int) (0);
_scanning = (int) (4);
_disconnecting = (int) (5);
_timedout = (int) (6);
return "";
}
}
