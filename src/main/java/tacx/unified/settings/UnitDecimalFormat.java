/*
 * Pairs a decimal style with a precision and compares instances by both fields, so equal formats
 * behave as one key in hash-based collections.
 */
package tacx.unified.settings;

public class UnitDecimalFormat {
    private final UnitDecimalStyle mDecimalStyle;
    private final int mPrecision;

    public UnitDecimalFormat(UnitDecimalStyle decimalStyle, int precision) {
        mDecimalStyle = decimalStyle;
        mPrecision = precision;
    }

    public UnitDecimalStyle getDecimalStyle() {
        return mDecimalStyle;
    }

    public int getPrecision() {
        return mPrecision;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UnitDecimalFormat that = (UnitDecimalFormat) o;

        // Styles are enum constants, so identity comparison is enough for them.
        if (mPrecision != that.mPrecision) return false;
        return mDecimalStyle == that.mDecimalStyle;

    }

    @Override
    public int hashCode() {
        // Uses the usual 31 multiplier; equal objects share a style constant and a precision, so
        // their hashes match.
        int result = mDecimalStyle.hashCode();
        result = 31 * result + mPrecision;
        return result;
    }
}
