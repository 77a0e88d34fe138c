// Replacement of the B4J runtime written for this program: ByteConverter (big-endian).
package anywheresoftware.b4a.agraham.byteconverter;

import java.nio.ByteBuffer;

public class ByteConverter {
    /** "0A1B..." to bytes (two hex digits per byte). */
    public byte[] HexToBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    public int[] IntsFromBytes(byte[] bytes) {
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        int[] r = new int[bytes.length / 4];
        for (int i = 0; i < r.length; i++)
            r[i] = bb.getInt();
        return r;
    }

    public long[] LongsFromBytes(byte[] bytes) {
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        long[] r = new long[bytes.length / 8];
        for (int i = 0; i < r.length; i++)
            r[i] = bb.getLong();
        return r;
    }
}
