/*
 * View side of one sprocket, told when its GearTeeth value changes.
 */
package tacx.unified.utility.ui.virtualgear;

import tacx.unified.ui.base.BaseViewModelObservable;
import tacx.unified.virtualgear.GearTeeth;

public interface SprocketObservable extends BaseViewModelObservable {
    void onTeethChanged(GearTeeth gearTeeth);
}
