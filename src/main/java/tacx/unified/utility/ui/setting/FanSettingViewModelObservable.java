/*
 * View side of the fan setting. Speed and value are two separate choices, and each is sent both as
 * the current selection and as the full list of options, using VentilationSpeed and
 * VentilationValue.
 */
package tacx.unified.utility.ui.setting;

import java.util.List;

import tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed;
import tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue;
import tacx.unified.ui.base.BaseViewModelObservable;

public interface FanSettingViewModelObservable extends BaseViewModelObservable {
    void onVentilationSpeedChanged(VentilationSpeed speed);

    void onVentilationValueChanged(VentilationValue value);

    void onVentilationSpeedListChanged(List<VentilationSpeed> ventilationList);

    void onVentilationValueListChanged(List<VentilationValue> ventilationList);
}
