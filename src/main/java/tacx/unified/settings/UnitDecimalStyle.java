/*
 * Maps each style to a DecimalFormat pattern; the two patterns differ only by the grouping
 * separator.
 */
package tacx.unified.settings;

public enum UnitDecimalStyle {
    GROUPED("#,##0.0"),
    NOT_GROUPED("###0.0");

    private final String mFormat;

    UnitDecimalStyle(String format) {
        mFormat = format;
    }

    public String getFormat() {
        return mFormat;
    }

    boolean isGrouped() {
        return this == GROUPED;
    }
}
