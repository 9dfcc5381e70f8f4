/*
 * Told when a peripheral becomes ready or disconnects during connection wizard navigation.
 */
package tacx.unified.ui.connectionwizard.navigation;

import tacx.unified.communication.peripherals.Peripheral;

public interface PeripheralSelectionListener {
    void onPeripheralDisconnected(Peripheral peripheral);

    void onPeripheralReady(Peripheral peripheral);
}
