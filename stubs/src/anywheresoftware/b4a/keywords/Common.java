// Replacement of the B4J runtime written for this program: the B4X keywords (Common) the program calls.
package anywheresoftware.b4a.keywords;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final String TAB = "\t";

    public static final File File = new File();
    public static final DateTime DateTime = new DateTime();
    public static final Regex Regex = new Regex();

    private static float scale = 1f;

    /** Timer thread of Sleep (the resume itself runs on the FX thread). */
    private static final ScheduledExecutorService sleeper = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Sleep timer");
            t.setDaemon(true);
            return t;
        }
    });

    // ---------------------------------------------------------------- density

    /**
     * Sets the scale of DipToCurrent from the screen dpi. JavaFX coordinates are already logical
     * pixels (the toolkit applies the OS output scale), so the scale is dpi / 96 divided by that
     * output scale, and never below 1.
     */
    public static void setDensity(double dpi) {
        double outputScale = javafx.stage.Screen.getPrimary().getOutputScaleX();
        scale = (float) Math.max(1.0, dpi / 96.0 / (outputScale > 0 ? outputScale : 1.0));
    }

    public static int DipToCurrent(int length) {
        return Math.round(length * scale);
    }

    // ---------------------------------------------------------------- logs

    public static void LogDebug(String message) {
        System.out.println(message);
    }

    /**
     * The line and color arguments are ignored in this stub, which only prints the message to
     * standard output, unlike B4J, which shows the message in the given color in the IDE's logs.
     */
    public static void LogImpl(String line, String message, int color) {
        System.out.println(message);
    }

    // ---------------------------------------------------------------- events and resumable subs

    /** Resumes rs on the FX thread after ms milliseconds. */
    public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
        final Runnable resume = new Runnable() {
            public void run() {
                BA.resumeSafely(ba, rs, null);
            }
        };
        if (ms <= 0) {
            BA.runOnFxThread(resume);
            return;
        }
        sleeper.schedule(new Runnable() {
            public void run() {
                BA.runOnFxThread(resume);
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    /** Resumes rs with the event's arguments the next time sender raises event (any sender raised on ba when null). */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
        BA.addWaiter(event, ba, rs, sender);
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.lastException);
        return e;
    }

    /** The BA that runs the subs of component: a class instance's own BA, or a module's static "ba". */
    private static BA targetBA(Object component) {
        if (component instanceof B4AClass)
            return ((B4AClass) component).getBA();
        if (component == null)
            return null;
        Class<?> c = component instanceof Class ? (Class<?>) component : component.getClass();
        try {
            Field f = c.getField("ba");
            if (Modifier.isStatic(f.getModifiers()) && BA.class.isAssignableFrom(f.getType()))
                return (BA) f.get(null);
        } catch (Exception e) {
            // not a module
        }
        return null;
    }

    public static boolean SubExists(BA ba, Object component, String sub) {
        BA target = targetBA(component);
        return target != null && target.subExists(sub);
    }

    public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
        return callSubNow(ba, component, sub, new Object[0]);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg1) throws Exception {
        return callSubNow(ba, component, sub, new Object[] { arg1 });
    }

    private static Object callSubNow(BA ba, Object component, String sub, Object[] args) throws Exception {
        BA target = targetBA(component);
        if (target == null)
            return null;
        Object r = target.callSubInternal(sub, ba == null ? null : ba.eventsTarget, args);
        return r;
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        callSubLater(ba, component, sub, new Object[0]);
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg1) {
        callSubLater(ba, component, sub, new Object[] { arg1 });
    }

    public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        callSubLater(ba, component, sub, new Object[] { arg1, arg2 });
    }

    /** Raises sub on component later on the FX thread; a WaitFor on it resumes instead of the sub. */
    private static void callSubLater(BA ba, final Object component, final String sub, final Object[] args) {
        final Object sender = ba == null ? null : ba.eventsTarget;
        BA.runOnFxThread(new Runnable() {
            public void run() {
                BA target = targetBA(component);
                if (target != null)
                    target.raiseEvent2(sender, true, sub, false, args);
            }
        });
    }

    // ---------------------------------------------------------------- strings

    /** Smart string ${value} with no format: numbers and other values as BA.ObjectToString writes them. */
    public static String SmartStringFormatter(String format, Object value) {
        return BA.ObjectToString(value);
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        return format(number, minimumIntegers, maximumFractions, 0, true);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions,
            boolean groupingUsed) {
        return format(number, minimumIntegers, maximumFractions, minimumFractions, groupingUsed);
    }

    private static String format(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
        DecimalFormat f = new DecimalFormat("", DecimalFormatSymbols.getInstance(Locale.US));
        f.setRoundingMode(RoundingMode.HALF_UP);
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        f.setMinimumFractionDigits(minFrac);
        f.setGroupingUsed(grouping);
        f.setGroupingSize(3);
        String s = f.format(number);
        if (s.startsWith("-") && s.matches("-[0.,]*"))
            s = s.substring(1); // no "-0"
        return s;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Asc(char c) {
        return c;
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws Exception {
        return new String(data, start, length, Charset.forName(charset.equalsIgnoreCase("UTF8") ? "UTF-8" : charset));
    }

    public static boolean IsNumber(String s) {
        return s != null && s.trim().matches("[-+]?([0-9]+\\.?[0-9]*|\\.[0-9]+)([eE][-+]?[0-9]+)?");
    }

    /** A list of the array's items (any array type, e.g. String[] or int[]). */
    public static List ArrayToList(Object array) {
        List l = new List();
        l.Initialize();
        int n = java.lang.reflect.Array.getLength(array);
        for (int i = 0; i < n; i++)
            l.Add(java.lang.reflect.Array.get(array, i));
        return l;
    }

    // ---------------------------------------------------------------- numbers

    public static boolean Not(boolean b) {
        return !b;
    }

    public static double Abs(double d) {
        return Math.abs(d);
    }

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static double Sqrt(double d) {
        return Math.sqrt(d);
    }

    public static long Round(double d) {
        return Math.round(d);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Logarithm(double number, double base) {
        return Math.log(number) / Math.log(base);
    }

}
