/*
 * Converts protobuf DateTime values to and from a common tick count. Each scale's factor is the
 * number of ticks in one unit, and one millisecond is 10,000 ticks. getValue multiplies a value
 * into ticks, to divides ticks back down to a chosen unit, and the millisecond and second helpers
 * wrap those two.
 */
package tacx.unified.protos.util;

import com.evrevio.util.DateTimeProtos;

import java.math.BigInteger;

public final class DateTimeU {

    /**
     * BigInteger keeps the product exact even for day counts whose tick total would overflow a
     * long. Example: value 3 at SECONDS gives 3 × 10,000,000 = 30,000,000 ticks. MINMAX and
     * unknown scales throw IllegalArgumentException.
     */
    public static BigInteger getValue(DateTimeProtos.DateTime dateTime) {
        long factor;
        switch (dateTime.getScale()) {
            case DAYS:
                factor = 864_000_000_000L;
                break;
            case HOURS:
                factor = 36_000_000_000L;
                break;
            case MINUTES:
                factor = 600_000_000L;
                break;
            case SECONDS:
                factor = 10_000_000L;
                break;
            case MILLISECONDS:
                factor = 10_000L;
                break;
            case TICKS:
                factor = 1L;
                break;
            case MINMAX:
                throw new IllegalArgumentException(
                        "Cannot determine value from a min/max TimeSpan!");
            default:
                throw new IllegalArgumentException(
                        "Unknown TimeSpanScale: " + dateTime.getScale());
        }
        return BigInteger.valueOf(dateTime.getValue()).multiply(BigInteger.valueOf(factor));
    }

    /**
     * Example: 30,000,000 ticks divided by 10,000 gives 3,000 ms. Fractions are dropped, and
     * longValue keeps only the low 64 bits of the quotient.
     */
    public static long getValueAsMillis(DateTimeProtos.DateTime dateTime) {
        return getValue(dateTime).divide(BigInteger.valueOf(10_000L)).longValue();
    }

    /**
     * Integer division truncates toward zero, so 15,000 ticks become 1 millisecond and 9,999,999
     * ticks become 0 seconds.
     */
    protected static BigInteger to(BigInteger value, DateTimeProtos.DateTime.TimeSpanScale scale) {
        long factor;
        switch (scale) {
            case DAYS:
                factor = 864_000_000_000L;
                break;
            case HOURS:
                factor = 36_000_000_000L;
                break;
            case MINUTES:
                factor = 600_000_000L;
                break;
            case SECONDS:
                factor = 10_000_000L;
                break;
            case MILLISECONDS:
                factor = 10_000L;
                break;
            case TICKS:
                factor = 1L;
                break;
            case MINMAX:
                throw new IllegalArgumentException(
                        "Cannot determine value from a min/max TimeSpan!");
            default:
                throw new IllegalArgumentException(
                        "Unknown TimeSpanScale: " + scale);
        }
        return value.divide(BigInteger.valueOf(factor));
    }

    public static BigInteger toSeconds(BigInteger value) {
        return to(value, DateTimeProtos.DateTime.TimeSpanScale.SECONDS);
    }

    public static BigInteger toMillis(BigInteger value) {
        return to(value, DateTimeProtos.DateTime.TimeSpanScale.MILLISECONDS);
    }
}
