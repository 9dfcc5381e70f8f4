/*
 * Drives a mocked Bluetooth Magnum through reading its error log. magnum() scripts a fake device
 * with an FE-C service and a log service, plus a named event source "log". That source waits for a
 * write to the log command characteristic and then notifies two entries on the response
 * characteristic. The test selects the peripheral, waits until it is busy reading errors, starts
 * that script and waits for both entries to be logged.
 */
package tacx.unified.communication.peripherals;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import lormetra.rs.le.LeUtil;
import lormetra.rs.le.mock.LeSessionController;
import lormetra.rs.le.session.LeEventType;
import lormetra.rs.le.session.SessionObject;
import tacx.unified.AppSetup;
import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth;

public class MagnumErrorLogTest {

    /**
     * A Magnum (running speed, FE-C and log services) whose log holds two entries, the last one with index 127:
     * a main board entry of boot 1 and an unknown motor board error of boot 2.
     */
    static SessionObject magnum() {
        // Fake device 18, with its advertised bytes given as a list of decimal values.
        SessionObject session = SessionObject.newSession().withFakeDevices(new int[]{18}, new byte[][]{LeUtil.stringToBytes(
                "12,9,84,97,99,120,32,77,97,103,110,117,109,5,3,10,24,20,24,17,7,158,202,220,36,14,229,169,224,147,243,163,181,193,254,64,110")});
        // Registers device 18 with the two services whose ids, 1718 and 1918, are set up below.
        BluetoothMockBluetooth.addFakeDevice(session, 18, true, null, 1718, 1918);
        // The FE-C service with characteristics 17100 and 17200, where 17100 can notify device 18.
        session.withFakeService(1718, TacxUUIDs.FEC_BRAKE_SERVICE).hasCharacteristic(17100, TacxUUIDs.FEC_RX)
                .hasCharacteristic(17200, TacxUUIDs.FEC_TX).canNotify(17100, 18, true);
        // The log service: command characteristic 19100 and response characteristic 19200, which
        // can notify.
        session.withFakeService(1918, TacxUUIDs.MAGNUM_LOG_SERVICE).hasCharacteristic(19100, TacxUUIDs.MAGNUM_LOG_COMMAND)
                .hasCharacteristic(19200, TacxUUIDs.MAGNUM_LOG_RESPONSE).canNotify(19200, 18, true);
        // Once the app sets 19100 to "0", device 18 gets two notifications on 19200. In the
        // ReceiveError layout these are index 0, boot 1 and 1000 ms, then index 127, boot 2, 100
        // ms, source 1 and error 42.
        return session.withEndEvent().withNamedEventSourceFiller("log")
                .addEvent(LeEventType.characteristicSetValue, 19100, "0")
                .mockCharacteristicChanges(18, 19200)
                .characteristicChange(new byte[]{0, 1, 0, (byte) 0xe8, 3, 0, 0, 0, 0, 0, 2, 1, 4, 5, 0})
                .characteristicChange(new byte[]{127, 2, 0, 100, 0, 0, 0, 1, 42, 0, 2, 1, 4, 5, 0})
                .and;
    }

    @Test
    public void theLogIsReadIntoTheErrorLoggerNewestBootFirst() throws Exception {
        // AppSetup.bluetooth returns the controller that later starts the scripted source.
        LeSessionController controller = AppSetup.bluetooth(magnum());
        Peripheral magnum = AppSetup.named("Tacx Magnum");
        magnum.select();
        // once ready and subscribed, the app asks for the log; the script then answers
        AppSetup.await(() -> ((MagnumPeripheral) magnum).isBusyReadingErrors() ? true : null);
        // The script starts only after the app has sent its request, so the answers follow the
        // command.
        controller.startSession("log");
        // The cast assumes the named peripheral is a PeripheralImpl, which owns the error logger.
        PeripheralErrorLogger logger = ((PeripheralImpl) magnum).getPeripheralErrorLogger();
        // Waits for both entries and for reading to finish.
        AppSetup.await(() -> logger.size() == 2 && !((MagnumPeripheral) magnum).isBusyReadingErrors() ? true : null);
        // Newest boot first: boot 2's entry, source 1 and code 42, reads "unknown 1:42", and boot
        // 1's entry with code 0 reads ELT_NO_ERROR.
        assertEquals("unknown 1:42 ELT_NO_ERROR", logger.getErrorLog(0).errorText + " " + logger.getErrorLog(1).errorText);
    }
}
