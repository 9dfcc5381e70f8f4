/*
 * View side of calibration: told when calibration cannot start or whether it is running, and given
 * its instruction, a success flag, and a normalized gauge value with flags for what to show.
 */
package tacx.unified.ui.calibration;

import tacx.unified.ui.base.BaseViewModelObservable;

public interface CalibrationViewModelDelegate extends BaseViewModelObservable {
    void onCalibrationCannotBeStarted();

    void onCalibrationInProgress(boolean inProgress);

    /**
     * @param text the instruction to show, or null to clear it
     */
    void onTextChanged(String text);

    void onNormalizedValueChanged(float normalizedValue, boolean showValue, boolean showHelp);

    void onSuccessTextChanged(boolean show);
}
