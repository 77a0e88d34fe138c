// Replacement of the B4X library code module B4XPages (b4xpages) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.keywords.Common;

/** Static code module: the callers reach it through the class name or through never-assigned fields. */
public class b4xpages {
public static Common __c = null;
/** main forwards the form events to it: created here so that the events the form raises while it is
 * shown (before main._appstart creates the real manager, which then takes this place) find it. */
public static b4j.example.b4xpagesmanager _manager = null;

public static String _process_globals() throws Exception{
_manager = new b4j.example.b4xpagesmanager();
return "";
}
/** The program's main page (created by the pages manager at start). */
public static b4j.example.b4xmainpage _mainpage() throws Exception{
return _manager == null ? null : _manager._mainpage;
}
public static b4j.example.b4xmainpage _getmainpage() throws Exception{
return _mainpage();
}
/** The page instance the callers use for shared state (the main page). */
public static b4j.example.b4xmainpage _getinstance() throws Exception{
return _mainpage();
}
/** The page that records the focused text box (the main page's _focused_textbox). */
public static b4j.example.b4xmainpage _get_focus_state() throws Exception{
return _mainpage();
}
}
