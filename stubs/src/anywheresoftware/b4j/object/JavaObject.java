// Replacement of the B4J runtime written for this program: JavaObject, calling Java members by name through reflection.
package anywheresoftware.b4j.object;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import anywheresoftware.b4a.AbsObjectWrapper;

/** Wraps an object, or a Class for static members. */
public class JavaObject extends AbsObjectWrapper<Object> {
    /**
     * InitializeStatic is the only initializer here; the B4J JavaObject also has
     * InitializeNewInstance, SetField and CreateEvent, which this stub lacks.
     */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    private boolean isStatic() {
        return getObject() instanceof Class;
    }

    private Class<?> type() {
        return isStatic() ? (Class<?>) getObject() : getObject().getClass();
    }

    public Object GetField(String name) throws ReflectiveOperationException {
        return type().getField(name).get(isStatic() ? null : getObject());
    }

    /** Calls the public method name whose parameters accept args (null: no arguments). */
    public Object RunMethod(String name, Object[] args) throws Exception {
        if (args == null)
            args = new Object[0];
        Method m = findMethod(type(), name, args);
        if (m == null && isStatic())
            m = findMethod(Class.class, name, args);
        if (m == null)
            throw new NoSuchMethodException(type().getName() + "." + name);
        Object target = Modifier.isStatic(m.getModifiers()) ? null : getObject();
        m.setAccessible(true);
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception)
                throw (Exception) e.getCause();
            throw e;
        }
    }

    private static Method findMethod(Class<?> c, String name, Object[] args) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)
                        && (Modifier.isPublic(m.getModifiers()) || k == c))
                    return m;
            }
        }
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && accepts(m.getParameterTypes(), args))
                return m;
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive())
                    return false;
                continue;
            }
            Class<?> t = box(types[i]);
            if (!t.isInstance(args[i]))
                return false;
        }
        return true;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive())
            return t;
        if (t == int.class)
            return Integer.class;
        if (t == long.class)
            return Long.class;
        if (t == double.class)
            return Double.class;
        if (t == float.class)
            return Float.class;
        if (t == boolean.class)
            return Boolean.class;
        if (t == short.class)
            return Short.class;
        if (t == byte.class)
            return Byte.class;
        return Character.class;
    }
}
