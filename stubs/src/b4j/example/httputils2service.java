// Replacement of the B4X library code module HttpUtils2Service (httputils2service) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.keywords.Common;

/** Static code module: the callers use only _process_globals. */
public class httputils2service {
public static Common __c = null;

public static String _process_globals() throws Exception{
return "";
}
}
