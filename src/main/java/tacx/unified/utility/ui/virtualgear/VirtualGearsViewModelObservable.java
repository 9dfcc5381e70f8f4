/*
 * View side of the gears editor: the selected sprocket and teeth positions, plus whether each
 * position can still be raised or lowered.
 */
package tacx.unified.utility.ui.virtualgear;

import tacx.unified.ui.base.BaseViewModelObservable;

public interface VirtualGearsViewModelObservable extends BaseViewModelObservable {
    void onSelectedSprocketPositionChanged(int selectedGearPosition);

    void onSelectedTeethPositionChanged(int selectedTeeth);

    void onCanRaiseSprocketPosition(boolean canRaise);

    void onCanLowerSprocketPosition(boolean canLower);

    void onCanRaiseTeethPosition(boolean canRaise);

    void onCanLowerTeethPosition(boolean canLower);
}
