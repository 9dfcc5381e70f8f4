/*
 * Converts protobuf DateTime values to tick counts, one tick being 100 nanoseconds, and divides
 * tick counts back to seconds or milliseconds. getValue multiplies by the ticks in one unit of the
 * value's scale; getValueAsMillis and the to helpers divide. Both switches repeat one factor
 * table, so keep them equal.
 */
package tacx.data.proto.util;

import com.evrevio.util.DateTimeProtos.DateTime;

import java.math.BigInteger;

final public class DateTimeUtils {
    /**
     * Return the date time as a big integer representing time in ticks (100 nanoseconds each).
     *
     * @param dateTime The DateTime to get the ticks from.
     * @return The ticks in big integer.
     */
    public static BigInteger getValue(DateTime dateTime) {
        long mult;

        // DAYS is 24 × 36,000,000,000 = 864,000,000,000 ticks. MINMAX and any scale not listed
        // throw IllegalArgumentException, so callers must filter those scales first.
        switch(dateTime.getScale()) {
            case DAYS:
                mult = 864000000000L;
                break;
            case HOURS:
                mult = 36000000000L;
                break;
            case MINUTES:
                mult = 600000000L;
                break;
            case SECONDS:
                mult = 10000000L;
                break;
            case MILLISECONDS:
                mult = 10000L;
                break;
            case TICKS:
                mult = 1L;
                break;
            case MINMAX:
                throw new IllegalArgumentException("Cannot determine value from a min/max TimeSpan!");

            default:
                throw new IllegalArgumentException("Unknown TimeSpanScale: ${timeSpan.scale}");
        }

        // The product stays exact in BigInteger: 2 at DAYS gives 1,728,000,000,000 ticks.
        BigInteger val = BigInteger.valueOf(dateTime.getValue());
        return val.multiply(BigInteger.valueOf(mult));
    }

    public static long getValueAsMillis(DateTime dateTime) {
        // Dividing by 10,000 ticks per millisecond truncates toward zero, so 19,999 ticks give 1;
        // longValue keeps only the low 64 bits of a larger quotient.
        return getValue(dateTime).divide(BigInteger.valueOf(10000L)).longValue();
    }

    protected static BigInteger to(BigInteger val, DateTime.TimeSpanScale scale) {
        long mult;

        switch(scale) {
            case DAYS:
                mult = 864000000000L;
                break;
            case HOURS:
                mult = 36000000000L;
                break;
            case MINUTES:
                mult = 600000000L;
                break;
            case SECONDS:
                mult = 10000000L;
                break;
            case MILLISECONDS:
                mult = 10000L;
                break;
            case TICKS:
                mult = 1L;
                break;
            case MINMAX:
                throw new IllegalArgumentException("Cannot determine value from a min/max TimeSpan!");

            default:
                throw new IllegalArgumentException("Unknown TimeSpanScale: ${scale}");
        }

        // Any remainder is dropped: 1,234,567 ticks to MILLISECONDS gives 123.
        return val.divide(BigInteger.valueOf(mult));
    }

    public static BigInteger toSeconds(BigInteger val) {
        return to(val, DateTime.TimeSpanScale.SECONDS);
    }

    public static BigInteger toMillis(BigInteger val) {
        return to(val, DateTime.TimeSpanScale.MILLISECONDS);
    }
}
