/*
 * Enumerates the two measurement systems, each with a stored id, a display name, a localization
 * key and six conversion factors. Constants are looked up either by id or by name, and any null or
 * unmatched key falls back to METRIC_SYSTEM rather than returning null. The factors are plain
 * constants returned by getters.
 */
package tacx.unified.settings;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public enum Unit {
    /**
     * Constructor order after the three strings is speed, distance, pace, weight, size, surface;
     * metric uses 1.0 for every factor except speed and pace.
     */
    METRIC_SYSTEM("0", "Metric", "metric_system", 3.6, 1.0, 1.f/0.06, 1.0, 1.0, 1.0),
    IMPERIAL_SYSTEM("1", "Imperial", "imperial_system", 2.2369362920544025, 0.621371192, 10.356186533333334, 2.20462262, 3.28084, 10.7639111056);

    /**
     * The id is the form matched by getUnit, so it must stay unique per constant.
     */
    final String unitId;
    final String name;
    final String localizationKey;

    // Conversion factors from metric system to current system
    final double speedConversion;
    final double distanceConversion;
    final double paceConversion;
    final double weightConversion;
    final double sizeConversion;
    final double surfaceConversion;

    Unit(String unitId, String name, String localizationKey, double speedConversion, double distanceConversion, double paceConversion, double weightConversion, double sizeConversion, double surfaceConversion) {
        this.unitId = unitId;
        this.name = name;
        this.localizationKey = localizationKey;
        this.speedConversion = speedConversion;
        this.distanceConversion = distanceConversion;
        this.paceConversion = paceConversion;
        this.weightConversion = weightConversion;
        this.sizeConversion = sizeConversion;
        this.surfaceConversion = surfaceConversion;
    }

    public String getUnitId() { return unitId; }
    /**
     * Lower-cases with the default locale, whereas toString returns the name unchanged, so
     * "Metric" comes back as "metric" here.
     */
    public String getName() {
        return name.toLowerCase();
    }
    public String getLocalizationKey() {
        return localizationKey;
    }
    public double getSpeedConversion() {
        return speedConversion;
    }
    public double getDistanceConversion() {
        return distanceConversion;
    }
    public double getPaceConversion() {
        return paceConversion;
    }
    public double getWeightConversion() {
        return weightConversion;
    }
    public double getSizeConversion() {
        return sizeConversion;
    }
    public double getSurfaceConversion() { return surfaceConversion; }

    /**
     * Exact, case-sensitive id match: "1" gives IMPERIAL_SYSTEM, while "2" or null gives
     * METRIC_SYSTEM, since equals(null) is false.
     */
    public static Unit getUnit(String id) {
        for (Unit unit : values()) {
            if (unit.unitId.equals(id)) return unit;
        }
        return METRIC_SYSTEM;
    }

    /**
     * Case-insensitive match using English casing rules, so the result doesn't depend on the
     * device locale; "IMPERIAL" gives IMPERIAL_SYSTEM.
     */
    public static Unit getUnitWithName(String name) {
        if (name == null) {
            return METRIC_SYSTEM;
        }

        name = name.toLowerCase(Locale.ENGLISH);

        for (Unit unit : values()) {
            String unitName = unit.name.toLowerCase(Locale.ENGLISH);
            if (unitName.equals(name)) return unit;
        }

        return METRIC_SYSTEM;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Arrays.asList gives a fixed-size list in declaration order; add or remove throws
     * UnsupportedOperationException.
     */
    public static List<Unit> getUnits() {
        return Arrays.asList(Unit.values());
    }
}
