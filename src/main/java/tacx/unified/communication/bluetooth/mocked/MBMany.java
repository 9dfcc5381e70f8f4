/*
 * Builds one mock session in which several devices each stream a scripted run of encoded frames.
 * The Bushido sends a serial announcement plus speed, power and cadence data, and a heart-rate
 * device sends raw bytes. The Vortex, Flow, Genius and Neo send matching speed, cadence and power
 * samples. getSessionWithMBManny creates the encoder, the helper around it and a many-devices
 * session object, then hands them to getSession, which adds each named filler in turn and closes
 * the chain with end().
 */
package tacx.unified.communication.bluetooth.mocked;

import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.BT_BUSHIDO_SMART;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.BT_FLOW;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.BT_GENIUS;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.BT_HR;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.BT_NEO;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.BT_VORTEX;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.C_ANT_OUT;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.C_FEC_RX;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.C_HR;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.session.Session;
import lormetra.rs.le.session.SessionObject;

import tacx.unified.communication.datamessages.bushido.ApplicationData;
import tacx.unified.communication.util.AntBytesHelper;

/**
 * Has no fields; getSession works against whatever session object, encoder and helper it is given.
 */
@SuppressWarnings("WeakerAccess")
public class MBMany {

    /**
     * Static entry point that needs no arguments; each call creates a new encoder, helper and
     * MBMany before building the session.
     */
    public static Session getSessionWithMBManny() {
        // The helper wraps this same AntBytes instance, and getSession also uses it directly to
        // encode the serial announcement, so data frames and the announcement come from one
        // encoder.
        AntBytes antBytes =  new AntBytesImpl();

        AntBytesHelper antBytesHelper = new AntBytesHelper(antBytes);

        // getSession addresses BT_BUSHIDO_SMART, BT_HR, BT_VORTEX, BT_FLOW, BT_GENIUS and BT_NEO,
        // so it is given the session object from the many-devices setup.
        SessionObject session = BluetoothMockBluetooth.getManyDevicesSessionObject();

        // An instance is created only to reach the instance method getSession.
        MBMany mbMany = new MBMany();

        return mbMany.getSession(session, antBytes, antBytesHelper);
    }


    /**
     * Adds eight named fillers after withEndEvent, joined by .and, and returns the session from
     * the closing end(). The Bushido speed filler sends six speeds: 100, 200, 150, 160, 170, 230.
     * The Bushido data filler sends speed 100, power 1000 and rpm 60 as three separate frames,
     * twice. The Vortex, Flow and Genius fillers carry the same seven triples, from (30, 90, 100)
     * to (10, 110, 140). Vortex and Flow share vortexSpeedCadencePower, while Genius uses
     * geniusSpeedCadencePower.
     */
    public Session getSession(SessionObject session, AntBytes antBytes, AntBytesHelper antHelper) {

        // The announcement is a single ApplicationData frame. It is encoded by antBytes.toAntBytes
        // rather than by the helper and sent alone through mockCharacteristicChange. Its filler
        // sets no default delay, unlike every other filler here.
        ApplicationData applicationData = new ApplicationData();
        // The serial is set directly on the field, while the year goes through
        // setFullProductionYear, which is passed the year in full.
        applicationData.serial = 12345;
        applicationData.setFullProductionYear(2014);

        // The speed filler uses a 2000 delay and the other data fillers 500, so these streams
        // advance at different rates. The heart-rate filler sends heart rates 127 then 50 on
        // 21/22100. The neo filler sends each sample as two messages, speed first and then cadence
        // and power, for the same seven values as the other trainers.
        return session
                .withEndEvent()

                .withNamedEventSourceFiller("announce serial on bushido")
                    .mockCharacteristicChange(BT_BUSHIDO_SMART, C_ANT_OUT, antBytes.toAntBytes(applicationData))
                .and
                .withNamedEventSourceFiller("speed events on bushido")
                    .hasDefaultDelay(2000)
                    .mockCharacteristicChanges(BT_BUSHIDO_SMART, C_ANT_OUT)
                    .characteristicChange(
                            antHelper.bushidoSpeed(100))
                    .characteristicChange(
                            antHelper.bushidoSpeed(200))
                    .characteristicChange(
                            antHelper.bushidoSpeed(150))
                    .characteristicChange(
                            antHelper.bushidoSpeed(160))
                    .characteristicChange(
                            antHelper.bushidoSpeed(170))
                    .characteristicChange(
                            antHelper.bushidoSpeed(230))
                .and
                .withNamedEventSourceFiller("HR events on Hr 0")
                    .hasDefaultDelay(2000)
                    .mockCharacteristicChange(BT_HR, C_HR, new byte[]{0, 127})
                    .mockCharacteristicChange(BT_HR, C_HR, new byte[]{0, 50})
                .and
                .withNamedEventSourceFiller("events on bushido")
                    .hasDefaultDelay(500)
                    .mockCharacteristicChanges(BT_BUSHIDO_SMART, C_ANT_OUT)
                    .characteristicChange(
                            antHelper.bushidoSpeed(100))
                    .characteristicChange(
                            antHelper.bushidoPower(1000))
                    .characteristicChange(
                            antHelper.bushidoRpm(60))
                    .characteristicChange(
                            antHelper.bushidoSpeed(100))
                    .characteristicChange(
                            antHelper.bushidoPower(1000))
                    .characteristicChange(
                            antHelper.bushidoRpm(60))
                .and
                .withNamedEventSourceFiller("events on vortex")
                    .hasDefaultDelay(500)
                    .mockCharacteristicChanges(BT_VORTEX, C_ANT_OUT)
                    .characteristicChange(
                            antHelper.vortexSpeedCadencePower(30,90,100))
                    .characteristicChange(
                            antHelper.vortexSpeedCadencePower(32,95,110))
                    .characteristicChange(
                            antHelper.vortexSpeedCadencePower(34,100,120))
                    .characteristicChange(
                            antHelper.vortexSpeedCadencePower(20,80,130))
                    .characteristicChange(
                            antHelper.vortexSpeedCadencePower(15,85,125))
                    .characteristicChange(
                            antHelper.vortexSpeedCadencePower(12,82,135))
                    .characteristicChange(
                            antHelper.vortexSpeedCadencePower(10,110,140))
                .and
                .withNamedEventSourceFiller("events on flow")
                    .hasDefaultDelay(500)
                    .mockCharacteristicChanges(BT_FLOW, C_ANT_OUT)
                    .characteristicChange(
                            antHelper.vortexSpeedCadencePower(30,90,100))
                    .characteristicChange(
                            antHelper.vortexSpeedCadencePower(32,95,110))
                    .characteristicChange(
                            antHelper.vortexSpeedCadencePower(34,100,120))
                    .characteristicChange(
                            antHelper.vortexSpeedCadencePower(20,80,130))
                    .characteristicChange(
                            antHelper.vortexSpeedCadencePower(15,85,125))
                    .characteristicChange(
                            antHelper.vortexSpeedCadencePower(12,82,135))
                    .characteristicChange(
                            antHelper.vortexSpeedCadencePower(10,110,140))

                .and
                .withNamedEventSourceFiller("events on genius")
                    .hasDefaultDelay(500)
                    .mockCharacteristicChanges(BT_GENIUS, C_ANT_OUT)
                    .characteristicChange(
                            antHelper.geniusSpeedCadencePower(30,90,100))
                    .characteristicChange(
                            antHelper.geniusSpeedCadencePower(32,95,110))
                    .characteristicChange(
                            antHelper.geniusSpeedCadencePower(34,100,120))
                    .characteristicChange(
                            antHelper.geniusSpeedCadencePower(20,80,130))
                    .characteristicChange(
                            antHelper.geniusSpeedCadencePower(15,85,125))
                    .characteristicChange(
                            antHelper.geniusSpeedCadencePower(12,82,135))
                    .characteristicChange(
                            antHelper.geniusSpeedCadencePower(10,110,140))
                .and
                .withNamedEventSourceFiller("events on neo")
                    .hasDefaultDelay(500)
                    .mockCharacteristicChanges(BT_NEO,C_FEC_RX)
                    .characteristicChange(antHelper.fecSpeed(30))
                    .characteristicChange(antHelper.fecCadencePower(90,100))

                    .characteristicChange(antHelper.fecSpeed(32))
                    .characteristicChange(antHelper.fecCadencePower(95,110))

                    .characteristicChange(antHelper.fecSpeed(34))
                    .characteristicChange(antHelper.fecCadencePower(100,120))

                    .characteristicChange(antHelper.fecSpeed(20))
                    .characteristicChange(antHelper.fecCadencePower(80,130))

                    .characteristicChange(antHelper.fecSpeed(15))
                    .characteristicChange(antHelper.fecCadencePower(85,125))

                    .characteristicChange(antHelper.fecSpeed(12))
                    .characteristicChange(antHelper.fecCadencePower(82,135))

                    .characteristicChange(antHelper.fecSpeed(10))
                    .characteristicChange(antHelper.fecCadencePower(110,140))

                .end();
    }
}
