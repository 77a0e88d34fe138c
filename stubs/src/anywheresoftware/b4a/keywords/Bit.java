// Replacement of the B4J runtime written for this program: Bit.
package anywheresoftware.b4a.keywords;

public class Bit {
    public static void ArrayCopy(Object src, int srcOffset, Object dest, int destOffset, int count) {
        System.arraycopy(src, srcOffset, dest, destOffset, count);
    }
}
