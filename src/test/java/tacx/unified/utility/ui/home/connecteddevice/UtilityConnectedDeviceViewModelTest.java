/*
 * With a fresh Bluetooth session and nothing connected, the connected-device view model, started
 * with null arguments, reads DISCONNECTED and an empty name.
 */
package tacx.unified.utility.ui.home.connecteddevice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import lormetra.rs.le.session.SessionObject;
import tacx.unified.AppSetup;
import tacx.unified.ui.peripherallist.ConnectionState;

/**
 * The connected device view model of the home screen.
 */
public class UtilityConnectedDeviceViewModelTest {

    @Test
    public void withNothingConnectedItReadsDisconnected() {
        AppSetup.bluetooth(SessionObject.newSession());
        UtilityConnectedDeviceViewModel device = new UtilityConnectedDeviceViewModel(null, null);
        device.start();
        assertEquals(ConnectionState.DISCONNECTED, device.getConnectionState());
        assertEquals("", device.getName());
    }
}
