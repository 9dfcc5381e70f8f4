/*
 * Checks the tick arithmetic of DateTimeUtils and TimeSpanUtils, and that a DateTime with the
 * MINMAX scale is refused with IllegalArgumentException.
 */
package tacx.data.proto.util;

import static org.junit.Assert.assertEquals;

import com.evrevio.util.DateTimeProtos.DateTime;
import com.evrevio.util.TimeSpanProtos.TimeSpan;

import org.junit.Test;

import java.math.BigInteger;

public class TimeConversionTest {

    @Test
    public void convertsDateTimesAndTimeSpansThroughTicks() {
        DateTime minutes = DateTime.newBuilder().setValue(2).setScale(DateTime.TimeSpanScale.MINUTES).build();
        // Two minutes give 1,200,000,000 ticks, which is 10,000,000 ticks a second, or 10,000 a
        // millisecond. That gives 120,000 ms.
        assertEquals(BigInteger.valueOf(1_200_000_000L), DateTimeUtils.getValue(minutes));
        assertEquals(120_000L, DateTimeUtils.getValueAsMillis(minutes));
        // 25,000,000 ticks are 2.5 seconds, and the result 2 shows the fraction is dropped.
        assertEquals(BigInteger.valueOf(2), DateTimeUtils.toSeconds(BigInteger.valueOf(25_000_000L)));
        TimeSpan hours = TimeSpan.newBuilder().setValue(1).setScale(TimeSpan.TimeSpanScale.HOURS).build();
        assertEquals(BigInteger.valueOf(36_000_000_000L), TimeSpanUtils.getValue(hours));
        assertEquals(BigInteger.valueOf(3_600_000L), TimeSpanUtils.toMillis(TimeSpanUtils.getValue(hours)));
        // 19,999 ticks are just under 2 ms but convert to 1 ms, so toMillis also truncates.
        assertEquals(BigInteger.ONE, TimeSpanUtils.toMillis(BigInteger.valueOf(19_999)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesMinMaxDateTime() {
        DateTimeUtils.getValue(DateTime.newBuilder().setValue(1).setScale(DateTime.TimeSpanScale.MINMAX).build());
    }
}
