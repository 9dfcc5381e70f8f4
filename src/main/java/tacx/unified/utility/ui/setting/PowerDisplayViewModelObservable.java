/*
 * View side of the power display setting, given the selected PowerAveraging and the list of
 * averaging options to choose from.
 */
package tacx.unified.utility.ui.setting;

import java.util.List;

import tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging;
import tacx.unified.ui.base.BaseViewModelObservable;

public interface PowerDisplayViewModelObservable extends BaseViewModelObservable {
    void onPowerDisplayValueChanged(PowerAveraging value);

    void onPowerDisplayListChanged(List<PowerAveraging> powerAveragingList);
}
