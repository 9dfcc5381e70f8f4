/*
 * Checks WattCalculator at the ends of a power stand curve. Lever position 3 is used with a single
 * stand of two points. A speed past the last point keeps that point's power, and a speed of zero
 * gives zero.
 */
package tacx.unified.communication.peripherals.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import tacx.unified.data.device.PowerStand;

public class WattCalculatorTest {

    @Test
    public void outsideTheCurvesPowerStaysFinite() {
        WattCalculator calculator = new WattCalculator();
        // The lever position matches the position of the stand given below, both 3.
        calculator.setCurrentLeverPosition(3);
        calculator.setPowerStands(Collections.singletonList(new PowerStand(3,
                Arrays.asList(new PowerStand.Curve(10, 100), new PowerStand.Curve(20, 200)))));
        // above the last point its power holds; at standstill there is none
        assertEquals(200, calculator.calculateWatt(25 / 3.6), 1e-9);
        // Zero speed returns 0 instead of a value extended from the curve.
        assertEquals(0, calculator.calculateWatt(0), 1e-9);
    }
}
