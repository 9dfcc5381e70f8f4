/*
 * Turns protobuf TimeSpan durations into exact tick counts of 100 nanoseconds and divides tick
 * counts back down to seconds or milliseconds. getValue and to read the same unit factors from two
 * separate switches, so a factor changed in one must also change in the other.
 */
package tacx.data.proto.util;

import com.evrevio.util.TimeSpanProtos.TimeSpan;

import java.math.BigInteger;

final public class TimeSpanUtils {
    /**
     * Return the time span as a big integer representing time in ticks (100 nanoseconds each).
     *
     * @param timeSpan The TimeSpan to get the ticks from.
     * @return The ticks in big integer.
     */
    public static BigInteger getValue(TimeSpan timeSpan) {
        long mult;

        // A MINMAX span has no fixed length, so it throws IllegalArgumentException, as does any
        // scale not listed; callers must check the scale before asking for a value.
        switch(timeSpan.getScale()) {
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

        // Worked example: a value of 90 at SECONDS becomes 90 × 10,000,000 = 900,000,000 ticks,
        // computed in BigInteger so no product overflows.
        BigInteger val = BigInteger.valueOf(timeSpan.getValue());
        return val.multiply(BigInteger.valueOf(mult));
    }

    protected static BigInteger to(BigInteger val, TimeSpan.TimeSpanScale scale) {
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

        // BigInteger division truncates toward zero, so 25,000,000 ticks in SECONDS give 2, and
        // -15,000 ticks in MILLISECONDS give -1.
        return val.divide(BigInteger.valueOf(mult));
    }

    public static BigInteger toSeconds(BigInteger val) {
        return to(val, TimeSpan.TimeSpanScale.SECONDS);
    }

    public static BigInteger toMillis(BigInteger val) {
        return to(val, TimeSpan.TimeSpanScale.MILLISECONDS);
    }
}
