/*
 * Numeric helpers: a finiteness check for doubles, and two fixed-size int holders filled through
 * one shared copy routine.
 */
package tacx.util;

public class PrimitiveUtils {

    /**
     * False for NaN and for both infinities.
     */
    public static boolean isNormal(double value) {
        // For example, 1.0 / 0 and 0.0 / 0 give false, while Double.MAX_VALUE gives true.
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    /**
     * Exactly 3 ints; the values are copied in and the rest stays 0.
     */
    public static class Int3 {
        public final int[] data = new int[3];

        public Int3(int[] values) {
            this(0, values);
        }

        public Int3(int offset, int[] values) {
            copy(offset, values, data);
        }
    }

    /**
     * Exactly 12 ints; the values are copied in and the rest stays 0.
     */
    public static class Int12 {
        public final int[] data = new int[12];

        public Int12(int[] values) {
            this(0, values);
        }

        public Int12(int offset, int[] values) {
            copy(offset, values, data);
        }
    }

    /**
     * Copies values from index offset on into the start of data, as many as fit.
     */
    private static void copy(int offset, int[] values, int[] data) {
        // Copies the smaller of what remains after offset and the holder's size. For example, Int3
        // built from five values at offset 1 takes values[1] to values[3], while Int3 built from
        // two values leaves data[2] at 0. An offset beyond values.length gives a negative length,
        // which System.arraycopy rejects with an IndexOutOfBoundsException.
        System.arraycopy(values, offset, data, 0, Math.min(values.length - offset, data.length));
    }
}
