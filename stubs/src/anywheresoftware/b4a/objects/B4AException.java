// Replacement of the B4J runtime written for this program: the LastException wrapper.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {
    public String getMessage() {
        Exception e = getObjectOrNull();
        if (e == null)
            return "";
        return e.getMessage() == null ? e.toString() : e.getMessage();
    }
}
