// Replacement of the B4X library code module XUIViewsUtils (xuiviewsutils) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/** Static code module: the callers use only _process_globals. */
public class xuiviewsutils {
public static Common __c = null;

public static String _process_globals() throws Exception{
return "";
}

/**
 * Raises "<event>" (e.g. "cbbox_SelectedIndexChanged") on a custom view's callback, through the
 * callback's BA, with the view as Sender; a callback without that sub ignores it. Used by the
 * library views of this package (b4xcombobox, b4xfloattextfield, customlistview, b4xseekbar,
 * draganddrop).
 */
static void raiseOnCallback(Object callback, Object sender, String event, Object... args) {
BA cba = callback instanceof B4AClass ? ((B4AClass) callback).getBA() : null;
if (cba == null) return;
cba.raiseEvent(sender, event, args);
}
}
