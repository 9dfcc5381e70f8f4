/*
 * Holds the selected power-averaging option and the list of available options for the power
 * display card; the view model pushes both, and the selection starts null while the list starts
 * empty.
 */
package tacx.android.utility.ui.setting;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;

import java.util.List;

import tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging;
import tacx.unified.utility.ui.setting.PowerDisplayViewModelObservable;

public class AndroidPowerDisplayViewModelObservable implements PowerDisplayViewModelObservable {
    public final ObservableField<PowerAveraging> powerValue;
    public final ObservableArrayList<PowerAveraging> powerValuesList;

    public AndroidPowerDisplayViewModelObservable() {
        powerValue = new ObservableField<>();
        powerValuesList = new ObservableArrayList<>();
    }

    @Override
    public void onPowerDisplayValueChanged(PowerAveraging value) {
        powerValue.set(value);
    }

    /**
     * The old options are cleared before the new ones are added, so the bound list matches the
     * given list exactly.
     */
    @Override
    public void onPowerDisplayListChanged(List<PowerAveraging> powerAveragingList) {
        powerValuesList.clear();
        powerValuesList.addAll(powerAveragingList);
    }
}
