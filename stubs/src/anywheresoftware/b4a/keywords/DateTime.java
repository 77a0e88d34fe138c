// Replacement of the B4J runtime written for this program: DateTime (ticks are milliseconds since 1970, local time zone).
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime {
    public static long getNow() {
        return System.currentTimeMillis();
    }

    /** The time of day of ticks as HH:mm:ss. */
    public static String Time(long ticks) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(ticks));
    }

    public static int GetYear(long ticks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c.get(Calendar.YEAR);
    }
}
