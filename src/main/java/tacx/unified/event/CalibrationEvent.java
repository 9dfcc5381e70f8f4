/*
 * Carries calibration state for a dialog in one of three shapes chosen by constructor: a success
 * flag, a progress value, or instruction text with an action. Each shape fixes the other public
 * fields. showValue is true only in the value form, showDialog only in the text forms, and error
 * is false in every constructor. The implicit BaseEvent constructor leaves the inherited value
 * NaN.
 */
package tacx.unified.event;

/**
 * Holds message for dialog to show
 */
public class CalibrationEvent extends BaseEvent {
    public enum Action {
        NONE,
        ACCELERATE,
        DECELERATE,
        STEADY
    }
    public final boolean showDialog;
    public final float normalizedValue;
    public final boolean showValue;
    public final boolean showSuccess;
    public final boolean error;
    public final String text;
    public final String instructionText;
    public final Action action;

    public CalibrationEvent(final boolean showSuccess) {
        this.showDialog = false;
        this.normalizedValue = 0;
        this.showValue = false;
        this.error = false;
        this.showSuccess = showSuccess;
        this.text = null;
        this.instructionText = null;
        this.action = Action.NONE;
    }

    public CalibrationEvent(final float normalizedValue) {
        this.showDialog = false;
        this.normalizedValue = normalizedValue;
        this.showValue = true;
        this.showSuccess = false;
        this.error = false;
        this.text = null;
        this.instructionText = null;
        this.action = Action.NONE;
    }

    /**
     * Joins instruction and speed text with a newline, e.g. "Pedal" and "20 km/h" give "Pedal\n20
     * km/h". A null speed text leaves text equal to the instruction. normalizedValue is NaN here,
     * not 0 as in the success form.
     */
    public CalibrationEvent(final String instructionText, final String currentSpeedText, final Action action) {
        this.showDialog = true;
        this.normalizedValue = Float.NaN;
        this.showValue = false;
        this.showSuccess = false;
        this.instructionText = instructionText;
        if (currentSpeedText == null) {
            this.text = instructionText;
        }else{
            this.text = instructionText + "\n" + currentSpeedText;
        }
        this.error = false;
        this.action = action;
    }

    /**
     * Shorthand for instruction text only, with no speed text and Action.NONE.
     */
    public CalibrationEvent(final String instructionText) {
        this(instructionText, null, Action.NONE);
    }

    public CalibrationEvent(final String instructionText, final Action action) {
        this(instructionText, null, action);
    }

    @Override
    public String toString() {
        return "normalizedValue " + normalizedValue + " " + super.toString();
    }

}
