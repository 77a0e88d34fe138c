// Replacement of the B4J runtime written for this program: Regex.
package anywheresoftware.b4a.keywords;

public class Regex {
    /** Splits text around matches of pattern; trailing empty strings are dropped, like String.split. */
    public static String[] Split(String pattern, String text) {
        return text.split(pattern);
    }
}
