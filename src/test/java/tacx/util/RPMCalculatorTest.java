/*
 * Checks that RPMCalculator turns crank revolution counts and event times, given in 1/1024 s, into
 * an instantaneous RPM, including when the counters roll over and after a timeout. The clock is a
 * lambda over the field now, so the tests move time by hand.
 */
package tacx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RPMCalculatorTest {

    private long now = 10_000;

    @Test
    public void crankRpmFromEvents() {
        RPMCalculator calculator = new RPMCalculator(() -> now);
        // The first event only sets a baseline, so no new value is reported.
        assertFalse(calculator.processCrankEvent(10, 1024));
        // 10 revolutions in 5 s
        assertTrue(calculator.processCrankEvent(20, 6 * 1024));
        // 10 revolutions / 5 s × 60 = 120.
        assertEquals(120.0, calculator.getCrankInstantaneousRPM(), 1e-9);
        // count and event time both roll over: 65530 -> 4 is 10 revolutions, 63.5 s -> 0.5 s is 1 s
        calculator.processCrankEvent(65530, 63 * 1024 + 512);
        // (65536 − 65530 + 4) = 10 revolutions in 1 s, so 600 RPM.
        assertTrue(calculator.processCrankEvent(4, 512));
        assertEquals(600.0, calculator.getCrankInstantaneousRPM(), 1e-9);
    }

    @Test
    public void crankRpmDropsToZeroAfterTimeout() {
        RPMCalculator calculator = new RPMCalculator(() -> now);
        calculator.processCrankEvent(10, 1024);
        calculator.processCrankEvent(20, 6 * 1024);
        now += RPMCalculator.TIMEOUT;
        // An unchanged event exactly TIMEOUT later keeps the last RPM and reports no change.
        assertFalse(calculator.processCrankEvent(20, 6 * 1024));
        assertEquals(120.0, calculator.getCrankInstantaneousRPM(), 1e-9);
        now += 1;
        // Once the clock passes TIMEOUT with no new revolution, the RPM drops to 0 and the change
        // is reported.
        assertTrue(calculator.processCrankEvent(20, 6 * 1024));
        assertEquals(0.0, calculator.getCrankInstantaneousRPM(), 0);
    }
}
