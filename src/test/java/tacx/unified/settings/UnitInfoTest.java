/*
 * Checks that UnitInfo shows stored values (m/s, m, kg, s) in the unit system chosen in the
 * settings and parses typed text back into stored units. The setup resets InstanceManager and
 * UnitInfo's formatter, installs a DefaultUnitSettingsManager and hands it the mock settings, so
 * each test starts metric. The same UnitInfo objects follow a later change of the setting.
 */
package tacx.unified.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import tacx.unified.InstanceManager;
import tacx.unified.base.UnitType;
import tacx.unified.communication.mock.MockBasicSettingsManager;

public class UnitInfoTest {

    BasicSettingsManager settings = new MockBasicSettingsManager();

    @Before
    public void metric() {
        InstanceManager.clear();
        UnitInfo.clearFormatter(); // the next formats take the settings' locale, "en"
        InstanceManager.sharedInstance().setUnitSettingManager(new DefaultUnitSettingsManager());
        InstanceManager.unitSettingManager().setBasicSettingsManager(settings);
    }

    /** Speeds are kept in m/s, distances in m and weights in kg, whatever the user reads. */
    @Test
    public void valuesShowInTheChosenUnitsAndTypedValuesConvertBack() {
        // Each UnitInfo is fetched once and reused after the switch.
        UnitInfo speed = UnitInfo.infoForUnitType(UnitType.SPEED);
        UnitInfo distance = UnitInfo.infoForUnitType(UnitType.DISTANCE);
        UnitInfo weight = UnitInfo.infoForUnitType(UnitType.SETTING_BODY_WEIGHT);
        UnitInfo duration = UnitInfo.infoForUnitType(UnitType.TRAINING_DURATION);
        // Metric: 10 m/s is 36.0 km/h, 500 m stays in metres, 1500 m shows as 1.5 km, and 3725 s
        // is 1 h 2 min 5 s.
        assertEquals("36.0 500 1.5 80.0 01:02:05", shown(speed, distance, weight, duration));
        assertEquals(10, speed.valueFromString("36"), 0);
        assertEquals(1500, distance.valueFromString("1.5"), 0);

        settings.putString(SettingsFields.MEASUREMENT_UNITS_FOR_DISPLAY.getName(), Unit.IMPERIAL_SYSTEM.getName());
        // Imperial: 10 m/s is 22.4 mph, 500 m is 0.3 mi, 1500 m is 0.9 mi, and 80 kg is 176.4 lb;
        // the duration does not change.
        assertEquals("22.4 0.3 0.9 176.4 01:02:05", shown(speed, distance, weight, duration));
        // The tolerance covers rounding: 22.4 mph is not exactly 10 m/s.
        assertEquals(10, speed.valueFromString("22.4"), 0.02);
        assertEquals(1609.344, distance.valueFromString("1"), 0.001);
        assertEquals(80, weight.valueFromString("176.4"), 0.02);
    }

    @Test
    public void minutesAreNotCappedAtTheHour() {
        // 3725 s is 62 whole minutes, shown as 62 rather than 2.
        assertEquals("62", UnitInfo.infoForUnitType(UnitType.STRUCTURED_DURATION_TO_END).displayValue(3725));
        // 4.5 s per metre is 75 minutes per km
        assertEquals("75:00", UnitInfo.infoForUnitType(UnitType.PACE).displayValue(4.5));
    }

    /** 10 m/s, 500 m, 1500 m, 80 kg and 3725 s. */
    static String shown(UnitInfo speed, UnitInfo distance, UnitInfo weight, UnitInfo duration) {
        return speed.displayValue(10) + " " + distance.displayValue(500) + " " + distance.displayValue(1500) + " "
                + weight.displayValue(80) + " " + duration.displayValue(3725);
    }
}
