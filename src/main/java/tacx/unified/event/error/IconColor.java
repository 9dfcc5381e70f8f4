/*
 * Maps alert states to color keys; flashing states carry a second key that getBlinkColorKey
 * returns on the blink phase, while steady states always return their first key.
 */
package tacx.unified.event.error;

public enum IconColor {

    BLUE("alert_blue"),
    BLUE_FLASHING("alert_blue", "dashboard_inactive"),
    CORRECT("dashboard_inactive"),
    ORANGE("alert_orange"),
    ORANGE_FLASHING("alert_orange", "dashboard_inactive"),
    RED("alert_red"),
    RED_FLASHING("alert_red", "dashboard_inactive"),
    GREEN("dashboard_green");

    private final String colorKey;
    private final String secondColorKey;
    private final boolean flashing;

    IconColor(final String colorKey) {
        this.colorKey = colorKey;
        this.flashing = false;
        this.secondColorKey = null;
    }

    /**
     * Passing a second key is what marks a constant as flashing; the one-key constructor leaves
     * the second key null.
     */
    IconColor(final String colorKey, final String secondColorKey) {
        this.colorKey = colorKey;
        this.secondColorKey = secondColorKey;
        this.flashing = true;
    }

    public String getColorKey() {
        return colorKey;
    }

    public String getSecondColorKey() {
        return secondColorKey;
    }

    /**
     * For example, RED_FLASHING gives dashboard_inactive when blink is true and alert_red when
     * false, while RED gives alert_red either way.
     */
    public String getBlinkColorKey(final boolean blink) {
        return blink && flashing ? secondColorKey : colorKey;
    }

    public boolean isFlashing() {
        return flashing;
    }

}
