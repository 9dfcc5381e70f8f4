/*
 * View side of the connected device panel. Only deviceDidChange makes the view read again, while
 * the RSSI and the event value arrive as arguments.
 */
package tacx.unified.utility.ui.home.connecteddevice;

import tacx.unified.ui.base.BaseViewModelObservable;

public interface UtilityConnectedDeviceViewModelObservable extends BaseViewModelObservable {
    /**
     * The connected device changed; read it again from the view model.
     */
    void deviceDidChange();

    void rssiDidChange(int rssi);

    void eventValueDidChange(String eventValue);
}
