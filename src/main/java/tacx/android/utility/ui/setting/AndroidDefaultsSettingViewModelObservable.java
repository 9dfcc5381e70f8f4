/*
 * Publishes the default measurement unit, the list of supported units, body and bike weight inputs
 * and the update button state to the defaults card binding. Each weight callback splits one
 * TextInputItem into its raw value, its error text and the item itself, so the layout can bind
 * each part on its own. Every field starts null and the unit list starts empty.
 */
package tacx.android.utility.ui.setting;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;

import java.util.List;

import tacx.unified.settings.Unit;
import tacx.unified.ui.base.TextInputItem;
import tacx.unified.utility.ui.setting.DefaultsSettingViewModelObservable;

public class AndroidDefaultsSettingViewModelObservable implements DefaultsSettingViewModelObservable {

    public final ObservableField<Unit> unit;
    public final ObservableArrayList<Unit> unitList;
    public final ObservableField<TextInputItem> bodyWeight, bikeWeight;
    public final ObservableField<String> bodyWeightText, bikeWeightText;
    public final ObservableField<String> bodyWeightError, bikeWeightError;
    /**
     * A boxed Boolean, so it holds null rather than false until the first onUpdateButtonEnabled
     * call.
     */
    public final ObservableField<Boolean> updateEnabled;

    public AndroidDefaultsSettingViewModelObservable() {
        unit = new ObservableField<>();
        unitList = new ObservableArrayList<>();
        bodyWeight = new ObservableField<>();
        bodyWeightText = new ObservableField<>();
        bodyWeightError = new ObservableField<>();
        bikeWeight = new ObservableField<>();
        bikeWeightText = new ObservableField<>();
        bikeWeightError = new ObservableField<>();
        updateEnabled = new ObservableField<>();
    }

    @Override
    public void onMeasurementUnitChanged(Unit selectedUnit) {
        unit.set(selectedUnit);
    }


    @Override
    public void onBodyWeightChanged(TextInputItem weightItem) {
        // Value and error are set before the item itself, so listeners on the item field fire
        // after the text and error fields are already current.
        bodyWeightText.set(weightItem.getValue());
        bodyWeightError.set(weightItem.getError());
        bodyWeight.set(weightItem);
    }

    @Override
    public void onBikeWeightChanged(TextInputItem weightItem) {
        bikeWeightText.set(weightItem.getValue());
        bikeWeightError.set(weightItem.getError());
        bikeWeight.set(weightItem);
    }

    @Override
    public void onSupportedUnitChanged(List<Unit> units) {
        // Clearing first makes the list replace rather than append; ObservableArrayList notifies
        // listeners of both the removal and the insertion.
        unitList.clear();
        unitList.addAll(units);
    }

    @Override
    public void onUpdateButtonEnabled(boolean enabled) {
        updateEnabled.set(enabled);
    }

}
