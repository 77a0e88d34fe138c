// Replacement of the B4J runtime written for this program: the base of the wrappers around a Java object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
    private T object;

    /** Puts o (or, if o is a wrapper, the object it wraps) into w and returns w. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <W extends AbsObjectWrapper> W ConvertToWrapper(W w, Object o) {
        if (o instanceof AbsObjectWrapper)
            o = ((AbsObjectWrapper) o).getObjectOrNull();
        w.setObject(o);
        return w;
    }

    /** The wrapped object (null if the wrapper was never initialized). */
    public T getObject() {
        return object;
    }

    public T getObjectOrNull() {
        return object;
    }

    public void setObject(T o) {
        object = o;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    @Override
    public String toString() {
        return object == null ? "(" + getClass().getSimpleName() + ") Not initialized" : String.valueOf(object);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AbsObjectWrapper)
            o = ((AbsObjectWrapper<?>) o).getObjectOrNull();
        return object == null ? o == null : object.equals(o);
    }

    @Override
    public int hashCode() {
        return object == null ? 0 : object.hashCode();
    }
}
