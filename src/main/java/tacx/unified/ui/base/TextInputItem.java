/*
 * Models one numeric text field described by a UnitInfo, keeping the displayed text, an editable
 * flag and the current range error. update(double) formats a number and passes it on to
 * update(String). update(String) stores the text and parses it, then either forwards an in-range
 * value to the TextInputUpdater or builds an error message through the resource manager. The
 * TextInputErrorUpdater is called only when the error text changes. Both updaters may be null.
 */
package tacx.unified.ui.base;

import tacx.unified.InstanceManager;
import tacx.unified.settings.ResourceManager;
import tacx.unified.settings.UnitInfo;

public class TextInputItem {
    private static final String ERROR_MAX_VALUE_RES_ID = "max_value";
    private static final String ERROR_MIN_VALUE_RES_ID = "min_value";

    private static final String ERROR_RES_ID = "error_value_range";
    private final String mDescription;
    private final boolean mEditable;
    private final UnitInfo mUnit;
    private final TextInputUpdater mTextInputUpdater;
    private final TextInputErrorUpdater mTextInputErrorUpdater;
    private final ResourceManager mResourceManager;

    private String mError;
    private String mValue;

    public TextInputItem(boolean editable, UnitInfo unitInfo) {
        // Starts from the unit's default value and the shared resource manager, with no updaters.
        this(editable, unitInfo.getDefaultValue(), unitInfo, InstanceManager.resourceManager(), null);
    }

    public TextInputItem(boolean editable, double value, UnitInfo unitInfo, ResourceManager resourceManager, TextInputUpdater textInputUpdater) {
        this(unitInfo.getDescription(), editable, value, textInputUpdater, null, resourceManager, unitInfo);
    }

    public TextInputItem(String description, boolean editable, double value, TextInputUpdater textInputUpdater, ResourceManager resourceManager, UnitInfo unitInfo) {
        this(description, editable, value, textInputUpdater, null, resourceManager, unitInfo);
    }

    public TextInputItem(String description, boolean editable, double value, TextInputUpdater textInputUpdater, TextInputErrorUpdater textInputErrorUpdater, ResourceManager resourceManager, UnitInfo unitInfo) {
        mDescription = description;
        mEditable = editable;
        mError = null;
        // The value is kept as formatted display text, not as a number.
        mValue = unitInfo.displayValue(value);
        mUnit = unitInfo;
        mTextInputUpdater = textInputUpdater;
        mTextInputErrorUpdater = textInputErrorUpdater;
        mResourceManager = resourceManager;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getError() {
        return mError;
    }

    public String getIconName() {
        return mUnit.getIconName();
    }

    public String getUnit() {
        return mUnit.getUnit();
    }

    public String getValue() {
        return mValue;
    }

    public boolean hasError() {
        return mError != null;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public boolean update(double toValue) {
        // If the current text already parses to the target number, nothing changes and false is
        // returned.
        if (mUnit.valueFromString(mValue) != toValue) {
            return update(mUnit.displayValue(toValue));
        }
        return false;
    }

    public boolean update(String toValue) {
        // Identical text returns false at once and leaves the error state untouched.
        if (getValue().equals(toValue)) {
            return false;
        }
        // The text is stored even when invalid, so the field keeps what was typed.
        mValue = toValue;
        double min = mUnit.getMinValue();
        double max = mUnit.getMaxValue();
        String errorString = null;
        try {
            double newValue = mUnit.valueFromString(toValue);
            // Both bounds are inclusive: with min 0 and max 10, 10 is forwarded while 10.5 gets
            // the range error.
            if (newValue >= min && newValue <= max) {
                if (mTextInputUpdater != null) {
                    mTextInputUpdater.updateTextInput(newValue);
                }
            } else {
                errorString = getLimitErrorString();
            }
        } catch (NumberFormatException e) {
            // Text that cannot be parsed gets the same range message as an out-of-range number.
            errorString = getLimitErrorString();
        }
        // Notifies only when an error clears or a different error appears. Typing "abc" and then
        // "xyz" gives the same message twice, so the error updater is called only once.
        if ((errorString == null && mError != null) || (errorString != null && !errorString.equals(mError))) {
            mError = errorString;
            if (mTextInputErrorUpdater != null) {
                mTextInputErrorUpdater.updateTextInputError(errorString);
            }
        }
        // True means the text changed, even when it is invalid.
        return true;
    }

    private String getLimitErrorString() {
        // The message template is looked up by key. The array pairs each placeholder name with the
        // formatted limit that follows it.
        return mResourceManager.getPhrase(mResourceManager.getStringByKey(ERROR_RES_ID), new String[]{ERROR_MAX_VALUE_RES_ID, mUnit.displayValue(mUnit.getMaxValue()), ERROR_MIN_VALUE_RES_ID, mUnit.displayValue(mUnit.getMinValue())});
    }

    public interface TextInputErrorUpdater {
        void updateTextInputError(String errorString);
    }

    public interface TextInputUpdater {
        void updateTextInput(double newValue);
    }
}
