/*
 * Checks that DateTimeU and TimeSpanU turn a protobuf value and its scale into a BigInteger count
 * of ticks, and turn ticks into milliseconds or seconds. BigInteger carries the large results, and
 * division truncates.
 */
package tacx.unified.protos.util;

import static org.junit.Assert.assertEquals;

import com.evrevio.util.DateTimeProtos.DateTime;
import com.evrevio.util.TimeSpanProtos.TimeSpan;

import org.junit.Test;

import java.math.BigInteger;

public class TimeConversionTest {

    private static DateTime dateTime(long value, DateTime.TimeSpanScale scale) {
        return DateTime.newBuilder().setValue(value).setScale(scale).build();
    }

    private static TimeSpan timeSpan(long value, TimeSpan.TimeSpanScale scale) {
        return TimeSpan.newBuilder().setValue(value).setScale(scale).build();
    }

    @Test
    public void convertsDateTimesAndTimeSpansThroughTicks() {
        // One day is 86,400,000 ms, and 864,000,000,000 ticks means 10,000 ticks per millisecond.
        assertEquals(BigInteger.valueOf(864_000_000_000L), DateTimeU.getValue(dateTime(1, DateTime.TimeSpanScale.DAYS)));
        // 1500 s is 1,500,000 ms.
        assertEquals(1_500_000L, DateTimeU.getValueAsMillis(dateTime(1500, DateTime.TimeSpanScale.SECONDS)));
        // 15,999 ticks is 1.5999 ms, truncated to 1.
        assertEquals(BigInteger.ONE, DateTimeU.toMillis(DateTimeU.getValue(dateTime(15_999, DateTime.TimeSpanScale.TICKS))));
        // 20,000,000 days in ticks no longer fit a long
        assertEquals(BigInteger.valueOf(1_728_000_000_000L), DateTimeU.toSeconds(DateTimeU.getValue(dateTime(20_000_000, DateTime.TimeSpanScale.DAYS))));
        assertEquals(BigInteger.valueOf(90_500), TimeSpanU.toMillis(TimeSpanU.getValue(timeSpan(90_500, TimeSpan.TimeSpanScale.MILLISECONDS))));
        assertEquals(BigInteger.valueOf(10_800), TimeSpanU.toSeconds(TimeSpanU.getValue(timeSpan(3, TimeSpan.TimeSpanScale.HOURS))));
        // -15,000 ticks is -1.5 ms; truncation toward zero gives -1, not -2.
        assertEquals(BigInteger.valueOf(-1), TimeSpanU.toMillis(BigInteger.valueOf(-15_000)));
    }

    /**
     * The MINMAX scale has no tick value and is refused.
     */
    @Test(expected = IllegalArgumentException.class)
    public void refusesMinMaxTimeSpan() {
        TimeSpanU.getValue(timeSpan(1, TimeSpan.TimeSpanScale.MINMAX));
    }
}
