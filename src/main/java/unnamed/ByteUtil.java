package unnamed;

import java.util.Arrays;

public class ByteUtil {

    /**
     * Reads eight bytes from off as a big-endian long.
     */
    public static long readLong(byte[] src, int off) {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            v = (v << 8) | (src[off + i] & 0xff);
        }
        return v;
    }

    /**
     * Same contents; two nulls are equal.
     */
    public static boolean arrayEquals(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }
}
