/*
 * Holds the selected fan ventilation speed and value together with the lists of choices offered
 * for each, for binding to the fan setting card. Single selections are observable fields that
 * start null; the choice lists are observable lists that start empty and are replaced wholesale
 * whenever the view model sends a new list.
 */
package tacx.android.utility.ui.setting;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;

import java.util.List;

import tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed;
import tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue;
import tacx.unified.utility.ui.setting.FanSettingViewModelObservable;

public class AndroidFanSettingViewModelObservable implements FanSettingViewModelObservable {
    public final ObservableField<VentilationSpeed> ventilationSpeed;
    /**
     * Keeps the options separate from the current selection, so the offered choices can change
     * without touching what is selected.
     */
    public final ObservableArrayList<VentilationSpeed> ventilationSpeedList;

    public final ObservableField<VentilationValue> ventilationValue;
    public final ObservableArrayList<VentilationValue> ventilationValuesList;

    public AndroidFanSettingViewModelObservable() {
        ventilationSpeed = new ObservableField<>();
        ventilationSpeedList = new ObservableArrayList<>();
        ventilationValue = new ObservableField<>();
        ventilationValuesList = new ObservableArrayList<>();
    }

    @Override
    public void onVentilationSpeedChanged(VentilationSpeed speed) {
        ventilationSpeed.set(speed);
    }

    @Override
    public void onVentilationValueChanged(VentilationValue value) {
        ventilationValue.set(value);
    }

    /**
     * Clear followed by addAll swaps the whole option list, so entries from the previous list
     * never remain.
     */
    @Override
    public void onVentilationSpeedListChanged(List<VentilationSpeed> ventilationList) {
        ventilationSpeedList.clear();
        ventilationSpeedList.addAll(ventilationList);
    }

    @Override
    public void onVentilationValueListChanged(List<VentilationValue> ventilationList) {
        ventilationValuesList.clear();
        ventilationValuesList.addAll(ventilationList);
    }
}
