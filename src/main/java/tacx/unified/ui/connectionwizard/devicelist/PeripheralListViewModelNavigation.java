/*
 * Navigation for the device list's two help actions: "device not seen" and "purchase".
 */
package tacx.unified.ui.connectionwizard.devicelist;

import tacx.unified.ui.base.BaseNavigation;

public interface PeripheralListViewModelNavigation extends BaseNavigation {
    void onDoNotSeeDevicePressed();

    void onPurchaseDevicePressed();
}
