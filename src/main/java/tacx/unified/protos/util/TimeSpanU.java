/*
 * Converts protobuf TimeSpan values to and from one tick count held in a BigInteger, with
 * 10,000,000 ticks per second. getValue scales a TimeSpan's raw value up to ticks. toSeconds and
 * toMillis divide a tick count back down through to(), which uses the same factor table.
 */
package tacx.unified.protos.util;

import com.evrevio.util.TimeSpanProtos;

import java.math.BigInteger;

public final class TimeSpanU {
    /**
     * Multiplies the raw value by the ticks per unit of its scale. For example, 2 MINUTES gives 2
     * × 600,000,000 = 1,200,000,000 ticks. The BigInteger product cannot overflow. MINMAX and
     * unrecognised scales throw IllegalArgumentException.
     */
    public static BigInteger getValue(TimeSpanProtos.TimeSpan timeSpan) {
        final long factor;
        switch (timeSpan.getScale()) {
            case DAYS:
                // 24 * 3600 = 86,400 fits in an int. The long literal then widens the product to
                // 864,000,000,000,000.
                factor = 24 * 3600 * 10000000L;
                break;
            case HOURS:
                factor = 3600 * 10000000L;
                break;
            case MINUTES:
                factor = 60 * 10000000L;
                break;
            case SECONDS:
                factor = 10000000L;
                break;
            case MILLISECONDS:
                factor = 10000L;
                break;
            case TICKS:
                factor = 1L;
                break;
            case MINMAX:
                throw new IllegalArgumentException("Cannot determine value from a min/max TimeSpan!");
            default:
                throw new IllegalArgumentException("Unknown TimeSpanScale: " + timeSpan.getScale());
        }
        return BigInteger.valueOf(timeSpan.getValue()).multiply(BigInteger.valueOf(factor));
    }

    /**
     * BigInteger division truncates toward zero. For example, 15,000,000 ticks converted to
     * SECONDS gives 1, and the half second is lost. The factors must match the table in getValue,
     * or a round trip through both methods changes the value.
     */
    protected static BigInteger to(BigInteger value, TimeSpanProtos.TimeSpan.TimeSpanScale scale) {
        final long factor;

        switch (scale) {
            case DAYS:
                factor = 24 * 3600 * 10000000L;
                break;
            case HOURS:
                factor = 3600 * 10000000L;
                break;
            case MINUTES:
                factor = 60 * 10000000L;
                break;
            case SECONDS:
                factor = 10000000L;
                break;
            case MILLISECONDS:
                factor = 10000L;
                break;
            case TICKS:
                factor = 1L;
                break;
            case MINMAX:
                throw new IllegalArgumentException("Cannot determine value from a min/max TimeSpan!");
            default:
                throw new IllegalArgumentException("Unknown TimeSpanScale: " + scale);
        }

        return value.divide(BigInteger.valueOf(factor));
    }

    public static BigInteger toSeconds(BigInteger value) {
        return to(value, TimeSpanProtos.TimeSpan.TimeSpanScale.SECONDS);
    }

    public static BigInteger toMillis(BigInteger value) {
        return to(value, TimeSpanProtos.TimeSpan.TimeSpanScale.MILLISECONDS);
    }
}
