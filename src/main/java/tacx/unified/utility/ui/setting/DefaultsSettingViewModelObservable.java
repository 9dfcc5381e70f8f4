/*
 * View side of the defaults panel: the chosen Unit and the units offered, body and bike weight as
 * TextInputItem fields, and whether the update button is enabled.
 */
package tacx.unified.utility.ui.setting;

import java.util.List;

import tacx.unified.settings.Unit;
import tacx.unified.ui.base.BaseViewModelObservable;
import tacx.unified.ui.base.TextInputItem;

public interface DefaultsSettingViewModelObservable extends BaseViewModelObservable {
    void onMeasurementUnitChanged(Unit selectedUnit);

    void onBodyWeightChanged(TextInputItem weightItem);

    void onBikeWeightChanged(TextInputItem weightItem);

    void onSupportedUnitChanged(List<Unit> units);

    void onUpdateButtonEnabled(boolean enabled);
}
