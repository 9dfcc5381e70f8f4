/*
 * View side of device status, given whole new lists of meter readings and errors each time they
 * change.
 */
package tacx.unified.utility.ui.home.status;

import java.util.List;

import tacx.unified.ui.base.BaseViewModelObservable;

public interface UtilityDeviceStatusViewModelObservable extends BaseViewModelObservable {
    void peripheralGaugesDidChange(List<UtilityDeviceMeterReading> meters);

    void peripheralErrorsDidChange(List<UtilityDeviceStatusError> errors);
}
