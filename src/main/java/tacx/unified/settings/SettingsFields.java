/*
 * Names the stored fields, each either kept per peripheral or app-wide.
 */
package tacx.unified.settings;

import java.util.Locale;

/**
 * The stored fields: per peripheral ones (keyed with the peripheral's id through toString) and
 * app-wide ones (keyed with getName).
 */
public enum SettingsFields {
    NAME,
    TYPE,
    PERIPHERAL_TYPE,
    SERIAL,
    BASIC_TRAINER_PRODUCT_IDENTIFIER,
    CALIBRATION_VALUE,
    CALIBRATION_TIMESTAMP,
    MEASUREMENT_UNITS_FOR_DISPLAY,
    BIKE_WEIGHT,
    PERSON_WEIGHT;

    /**
     * The key of an app-wide setting, e.g. "bike_weight".
     */
    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
