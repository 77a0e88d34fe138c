// Replacement of the B4J runtime written for this program: BA, the sub table, event dispatch, resumable subs and value conversions.
package anywheresoftware.b4a;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javafx.application.Platform;

public class BA {
    /** The package of the program; set by the first BA created. */
    public static String packageName;
    /** Text of the line being run; written by the generated code, kept for messages. */
    public static String debugLine;
    /** Sender of the event that is being handled (all events run on the FX thread). */
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

    /** The instance whose subs handle the events (null for a code module: static subs). */
    public Object eventsTarget;
    /** Subs by lowercased method name, including the leading underscore ("_appstart"). */
    public HashMap<String, Method> htSubs;
    public String className;
    /** Last exception caught by a Try block or an event, read by Common.LastException. */
    public Exception lastException;

    /** A sub waiting in Common.WaitFor. */
    private static final class Waiter {
        final String event;
        final Object sender;
        final BA ba;
        final ResumableSub rs;

        Waiter(String event, Object sender, BA ba, ResumableSub rs) {
            this.event = event;
            this.sender = sender;
            this.ba = ba;
            this.rs = rs;
        }
    }

    private static final ArrayList<Waiter> waiters = new ArrayList<Waiter>();

    public BA(String packageName, String className, Object eventsTarget) {
        if (BA.packageName == null)
            BA.packageName = packageName;
        this.className = className;
        this.eventsTarget = eventsTarget;
    }

    /** Fills htSubs with the class's methods whose names start with '_', keyed lowercased. */
    public void loadHtSubs(Class<?> c) {
        htSubs = new HashMap<String, Method>();
        for (Method m : c.getDeclaredMethods()) {
            String name = m.getName();
            if (!name.startsWith("_"))
                continue;
            m.setAccessible(true);
            String key = name.toLowerCase();
            Method old = htSubs.get(key);
            // A bridge/synthetic copy must not replace the real sub.
            if (old == null || (old.isSynthetic() && !m.isSynthetic()))
                htSubs.put(key, m);
        }
    }

    public boolean subExists(String sub) {
        if (htSubs == null)
            return false;
        return htSubs.containsKey("_" + sub.toLowerCase());
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Resumes a sub waiting (WaitFor) for this event from this sender, otherwise calls the sub
     * _event on eventsTarget. An event with no sub is ignored. Exceptions thrown by the sub are
     * printed and recorded; they do not propagate.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        String ev = event.toLowerCase();
        if (params == null)
            params = new Object[0];
        Waiter w = takeWaiter(ev, sender, params);
        if (w != null) {
            resumeSafely(w.ba, w.rs, params);
            return null;
        }
        try {
            return callSubInternal(ev, sender, params);
        } catch (Throwable t) {
            Throwable e = unwrap(t);
            printException(e, true);
            setLastException(e);
            return null;
        }
    }

    /** Calls the sub now; exceptions from the sub propagate to the caller. */
    public Object callSubInternal(String sub, Object sender, Object[] params) throws Exception {
        String ev = sub.toLowerCase();
        Object prev = senderHolder.get();
        try {
            if (eventsTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) eventsTarget).callSub("_" + ev, sender, params);
                if (r != SubDelegator.SubNotFound)
                    return r;
            }
            Method m = htSubs == null ? null : htSubs.get("_" + ev);
            if (m == null)
                return null;
            senderHolder.set(sender);
            Object target = Modifier.isStatic(m.getModifiers()) ? null : eventsTarget;
            return m.invoke(target, fitArguments(m, params));
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof Exception)
                throw (Exception) c;
            if (c instanceof Error)
                throw (Error) c;
            throw e;
        } finally {
            senderHolder.set(prev);
        }
    }

    /**
     * Fits the event's arguments to the sub: missing ones get default values, extra ones are dropped
     * (a sub may take fewer), a raw object is put into the wrapper type the sub declares, and numbers
     * are converted to the declared primitive type.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object[] fitArguments(Method m, Object[] params) throws Exception {
        Class<?>[] types = m.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            Object a = i < params.length ? params[i] : defaultValue(t);
            if (a != null && AbsObjectWrapper.class.isAssignableFrom(t) && !t.isInstance(a)) {
                AbsObjectWrapper w = (AbsObjectWrapper) t.getDeclaredConstructor().newInstance();
                a = AbsObjectWrapper.ConvertToWrapper(w, a);
            } else if (a instanceof Number && t.isPrimitive()) {
                Number n = (Number) a;
                if (t == int.class)
                    a = n.intValue();
                else if (t == long.class)
                    a = n.longValue();
                else if (t == double.class)
                    a = n.doubleValue();
                else if (t == float.class)
                    a = n.floatValue();
                else if (t == short.class)
                    a = n.shortValue();
                else if (t == byte.class)
                    a = n.byteValue();
            }
            args[i] = a;
        }
        return args;
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive())
            return null;
        if (t == boolean.class)
            return false;
        if (t == char.class)
            return (char) 0;
        if (t == byte.class)
            return (byte) 0;
        if (t == short.class)
            return (short) 0;
        if (t == int.class)
            return 0;
        if (t == long.class)
            return 0L;
        if (t == float.class)
            return 0f;
        return 0d;
    }

    /** Raises the event on the FX thread; for events from worker threads (sockets, streams, processes). */
    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        runOnFxThread(new Runnable() {
            public void run() {
                raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
            }
        });
    }

    public void setLastException(Throwable e) {
        Throwable u = unwrap(e);
        lastException = u instanceof Exception ? (Exception) u : new RuntimeException(u);
    }

    private static Throwable unwrap(Throwable t) {
        while (t instanceof InvocationTargetException && t.getCause() != null)
            t = t.getCause();
        return t;
    }

    public static void printException(Throwable t, boolean context) {
        t = unwrap(t);
        if (context && debugLine != null)
            System.err.println("Error occurred on line: " + debugLine);
        t.printStackTrace();
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    // ---------------------------------------------------------------- FX thread and resumable subs

    /** Runs r on the FX thread, later (starts the toolkit if nothing has started it). */
    public static void runOnFxThread(Runnable r) {
        try {
            Platform.runLater(r);
        } catch (IllegalStateException notStarted) {
            try {
                Platform.startup(r);
            } catch (IllegalStateException alreadyStarted) {
                Platform.runLater(r);
            }
        }
    }

    /** Resumes rs, printing and recording what it throws. */
    public static void resumeSafely(BA ba, ResumableSub rs, Object[] result) {
        try {
            rs.resume(ba, result);
        } catch (Throwable t) {
            Throwable e = unwrap(t);
            printException(e, true);
            if (ba != null)
                ba.setLastException(e);
        }
    }

    /** Registers rs to be resumed by the next event "event" from sender (any sender raised on ba when null). */
    public static void addWaiter(String event, BA ba, ResumableSub rs, Object sender) {
        synchronized (waiters) {
            waiters.add(new Waiter(event.toLowerCase(), sender, ba, rs));
        }
    }

    /**
     * A waiter with a sender matches the event from that sender (or an event whose first argument is
     * that object, as when a job hands itself to its target); a waiter without sender matches the event
     * raised on its own BA.
     */
    private Waiter takeWaiter(String ev, Object sender, Object[] params) {
        synchronized (waiters) {
            for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();) {
                Waiter w = it.next();
                if (!w.event.equals(ev))
                    continue;
                boolean match;
                if (w.sender != null)
                    match = w.sender == sender || (params.length > 0 && params[0] == w.sender);
                else
                    match = w.ba == this;
                if (match) {
                    it.remove();
                    return w;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- conversions

    public static String ObjectToString(Object o) {
        if (o == null)
            return "null";
        if (o instanceof Double)
            return NumberToString((double) (Double) o);
        if (o instanceof Float)
            return NumberToString((float) (Float) o);
        return String.valueOf(o);
    }

    public static String NumberToString(double d) {
        if (d == Math.floor(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
            return Long.toString((long) d);
        return Double.toString(d);
    }

    public static String NumberToString(float f) {
        if (f == Math.floor(f) && !Float.isInfinite(f) && Math.abs(f) < 1e7)
            return Long.toString((long) f);
        return Float.toString(f);
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Boolean)
            throw new NumberFormatException("Boolean is not a number: " + o);
        if (o instanceof Character)
            return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o).trim());
    }

    public static boolean parseBoolean(String s) {
        return Boolean.parseBoolean(s.trim());
    }

    /** Index of the first value equal to o (numbers compare by value), or -1. */
    public static int switchObjectToInt(Object o, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (o instanceof Number && v instanceof Number) {
                if (((Number) o).doubleValue() == ((Number) v).doubleValue())
                    return i;
            } else if (o == null ? v == null : o.equals(v)) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return (T) Enum.valueOf((Class) cls, name);
    }

    /** "[field=value, ...]" of the public fields of a type (used by the generated toString). */
    public static String TypeToString(Object o, boolean includeClassName) {
        StringBuilder sb = new StringBuilder();
        if (includeClassName)
            sb.append(o.getClass().getSimpleName());
        sb.append("[");
        boolean first = true;
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            if (!first)
                sb.append(", ");
            first = false;
            Object v;
            try {
                v = f.get(o);
            } catch (IllegalAccessException e) {
                v = "?";
            }
            sb.append(f.getName()).append("=").append(v == o ? "(self)" : ObjectToString(v));
        }
        sb.append("]");
        return sb.toString();
    }

    // ---------------------------------------------------------------- nested types

    /** Implemented by classes whose own code can answer a call by sub name. */
    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    /** A list that For Each can walk. */
    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    /** Marks a wrapper's short B4X name (kept for the library classes that carry it). */
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface ShortName {
        String value();
    }

    /** A sub that can pause (Sleep, WaitFor) and resume later; the generated subclasses hold the steps. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public boolean completed;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }
}
