/*
 * Holds one process-global, the array of drop transfer modes, which stays null until
 * _process_globals fills it with COPY as its only entry.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

public class transfermode {
public static transfermode mostCurrent = new transfermode();
public static BA ba = new FxBA("b4j.example", "b4j.example.transfermode", null);
static {
    ba.loadHtSubs(transfermode.class);
    // The SHELL and CREATE events are raised only when the BA's class name ends in ShellBA, and
    // CREATE passes the module name and this BA.
    if (ba.getClass().getName().endsWith("ShellBA")) {
        ba.raiseEvent2(null, true, "SHELL", false);
        ba.raiseEvent2(null, true, "CREATE", true, "b4j.example.transfermode", ba);
    }
}
public static anywheresoftware.b4a.keywords.Common __c = null;
// The transfer modes a drop target accepts (javafx.scene.input.TransferMode values): files are copied.
public static Object[] _acceptedmodes = null;
public static Class<?> getObject() {
    return transfermode.class;
}
public static String  _process_globals() throws Exception{
_acceptedmodes = new Object[]{javafx.scene.input.TransferMode.COPY};
return "";
}
}
