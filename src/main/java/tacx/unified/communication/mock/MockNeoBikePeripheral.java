/*
 * Simulates a Neo smart bike for testing by looping its own outgoing FE-C pages back in as
 * notifications from a mock Bluetooth wrapper. create() builds the peripheral and installs that
 * wrapper. onConnected seeds gear data and starts a 100 ms timer whose mockUpdate cycles through
 * fifteen canned pages. sendAntAcknowledge keeps pages written on device type 17 and answers
 * request-page messages with the matching stored page. Both paths end in send, so the wrapper must
 * be installed before connecting; onDisconnected stops the timer.
 */
package tacx.unified.communication.mock;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.LeRemoteDevice;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.datamessages.fec.FECUtil;
import tacx.unified.communication.datamessages.fec.FECapabilities;
import tacx.unified.communication.datamessages.fec.ManufacturerInformation;
import tacx.unified.communication.datamessages.fec.ProductInformation;
import tacx.unified.communication.datamessages.fec.RequestDataPage;
import tacx.unified.communication.datamessages.fec.specific.TacxSetting;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoBike;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoBikeVersion;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoError;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoGear1;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoGear2;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoTraining;
import tacx.unified.communication.peripherals.NeoFECPeripheral;
import tacx.unified.communication.peripherals.PeripheralType;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MockNeoBikePeripheral extends NeoFECPeripheral {

    public MockNeoBikePeripheral(String identifier, String displayName) {
        super(identifier, displayName);
    }

    // CREATE

    public static MockNeoBikePeripheral create() {

        // The wrapper must be installed straight away, because send dereferences
        // mockBluetoothDeviceWrapper with no null check.
        MockNeoBikePeripheral neoBikePeripheral = new MockNeoBikePeripheral("2", "Neo Smart Bike 1");
        neoBikePeripheral.setRemoteDeviceWrapper();
        return neoBikePeripheral;
    }

    public void setRemoteDeviceWrapper() {

        LeRemoteDevice remoteDevice = new MockRemoteDevice("2", "Neo Smart Bike 1");
        // The field is assigned inside the call so that send can reach the same wrapper later. The
        // value 17 added to its wrap data is the same device type that sendAntAcknowledge handles.
        this.setRemoteDeviceWrapper(mockBluetoothDeviceWrapper = new MockBluetoothDeviceWrapper(remoteDevice, "Neo Smart Bike 1"));
        mockBluetoothDeviceWrapper.getWrapData().add(Integer.valueOf(17));
    }

    @Override
    public PeripheralType getPeripheralType() {
        return PeripheralType.NEO_SMART_BIKE;
    }

    // Set only by setRemoteDeviceWrapper, and required before any send runs.
    MockBluetoothDeviceWrapper mockBluetoothDeviceWrapper;
    // While true, hasCharacteristic reports no characteristics at all.
    boolean dfuMode = false;

    // Milliseconds that each characteristic write sleeps before succeeding; 0 or less means no
    // wait.
    public int delay = 0;

    // end of CREATE

    @Override
    public void onConnected(RemoteDeviceWrapper remoteDeviceWrapper) {

        // Seeds two front sprockets (25, 38) and three rear sprockets (25, 23, 21). This is done
        // before the timer starts, so the first gear page it sends already carries data.
        neoGear1.numberOfFrontSprockets = 2;
        neoGear1.frontGear1 = 25;
        neoGear1.frontGear2 = 38;
        neoGear1.numberOfRearSprockets = 3;
        neoGear1.rearGear1 = 25;
        neoGear1.rearGear2 = 23;
        neoGear1.rearGear3 = 21;

        TimerTask update = new TimerTask() {
            @Override
            public void run() {
                MockNeoBikePeripheral.this.mockUpdate();
            }
        };
        _mockUpdateTimer = new Timer();
        // The first tick comes after 100 ms and then every 100 ms, so one full cycle of fifteen
        // pages takes 1.5 s. Ticks run on the timer's own thread, while sendAntAcknowledge may
        // replace the page fields from another thread.
        _mockUpdateTimer.schedule(update, (long) 100, (long) 100);

        super.onConnected(remoteDeviceWrapper);
    }

    private final AntBytes antBytes = new AntBytesImpl();

    private ProductInformation productInformation = new ProductInformation(1);
    private ManufacturerInformation manufacturerInformation = new ManufacturerInformation(89, PeripheralType.NEO_SMART_BIKE.modelNumber);
    private FECapabilities feCapabilities = new FECapabilities();

    private NeoBike neoBike = new NeoBike();
    private NeoTraining neoTraining = new NeoTraining();
    private NeoGear1 neoGear1 = new NeoGear1();
    private NeoGear2 neoGear2 = new NeoGear2();
    private TacxSetting tacxSetting = new TacxSetting();
    private NeoError neoError = new NeoError();

    private final NeoBikeVersion[] neoBikeVersions = new NeoBikeVersion[]{
            new NeoBikeVersion(1, 1, 1, 0),
            new NeoBikeVersion(1, 1, 1, 1),
            new NeoBikeVersion(2, 1, 1, 2),
            new NeoBikeVersion(3, 1, 1, 3),
            new NeoBikeVersion(4, 1, 1, 4),
            new NeoBikeVersion(5, 1, 1, 5),
            new NeoBikeVersion(6, 1, 1, 6),
            new NeoBikeVersion(7, 1, 1, 7)
    };



    @Override
    public boolean sendAntAcknowledge(int deviceType, Object data, boolean retry, boolean isAcknowledgedData)
    {
        // The result of super is ignored; the return value here depends only on the device type.
        super.sendAntAcknowledge(deviceType, data, retry, isAcknowledgedData);


        // Only type 17 is handled. Any other type returns false and sends nothing. Type 17 returns
        // true even when data matches none of the classes below.
        switch (deviceType)
        {
            /*******************************************************************************************************
             *                                               CONTROL
             *******************************************************************************************************/

            case 17:

                if (data instanceof NeoBike)
                {
                    neoBike = (NeoBike)data;
                }
                else if (data instanceof NeoGear1)
                {
                    neoGear1 = (NeoGear1)data;
                }
                else if (data instanceof NeoGear2)
                {
                    neoGear2 = (NeoGear2)data;
                }
                else if (data instanceof NeoTraining)
                {
                    neoTraining = (NeoTraining)data;
                }
                else if (data instanceof TacxSetting)
                {
                    tacxSetting = (TacxSetting)data;
                }
                else if (data instanceof RequestDataPage)
                {
                    RequestDataPage requestDataPage = (RequestDataPage)data;

                    // Maps the requested page number to a stored page: 80 manufacturer, 81
                    // product, 54 capabilities, 249 settings, 251 bike, 252 training, 245 and 246
                    // gears. Any other number sends nothing. Replies reach the app as received
                    // notifications, not as return values.
                    switch (requestDataPage.requestPage)
                    {
                        /*******************************************************************************************************
                         *                                               GENERAL/COMMON
                         *******************************************************************************************************/

                        case 80:
                            send(antBytes.toAntBytes(manufacturerInformation));
                            break;

                        case 81:
                            send(antBytes.toAntBytes(productInformation));
                            break;

                        case 54:
                            send(antBytes.toAntBytes(feCapabilities));
                            break;

                        case 249:
                            send(antBytes.toAntBytes(tacxSetting));
                            break;

                        /*******************************************************************************************************
                         *                                               NEO
                         *******************************************************************************************************/

                        case 251:
                            send(antBytes.toAntBytes(neoBike));
                            break;

                        case 252:
                            send(antBytes.toAntBytes(neoTraining));
                            break;

                        case 245:
                            send(antBytes.toAntBytes(neoGear1));
                            break;

                        case 246:
                            send(antBytes.toAntBytes(neoGear2));
                            break;
                    }
                }
                break;

            default:
                return false;
        }

        return true;
    }

    private Timer _mockUpdateTimer;
    private int rotationCounter = 0;

    // Sends one page per timer tick in a fixed rotation. While disconnected it returns early and
    // the counter does not advance, so the rotation resumes where it stopped.
    private void mockUpdate()
    {
        if(!this.isConnected())
            return;

        byte[] antBytes = null;

        // Counters 4 to 10 send neoBikeVersions entries 1 to 7, one per tick, between the gear
        // pages and the training page.
        switch (rotationCounter)
        {
            case 0: antBytes = this.antBytes.toAntBytes(neoBike); break;
            case 1: antBytes = this.antBytes.toAntBytes(productInformation); break;
            case 2: antBytes = this.antBytes.toAntBytes(neoGear1); break;
            case 3: antBytes = this.antBytes.toAntBytes(neoGear2); break;
            case 4: antBytes = this.antBytes.toAntBytes(neoBikeVersions[1]); break;
            case 5: antBytes = this.antBytes.toAntBytes(neoBikeVersions[2]); break;
            case 6: antBytes = this.antBytes.toAntBytes(neoBikeVersions[3]); break;
            case 7: antBytes = this.antBytes.toAntBytes(neoBikeVersions[4]); break;
            case 8: antBytes = this.antBytes.toAntBytes(neoBikeVersions[5]); break;
            case 9: antBytes = this.antBytes.toAntBytes(neoBikeVersions[6]); break;
            case 10: antBytes = this.antBytes.toAntBytes(neoBikeVersions[7]); break;
            case 11: antBytes = this.antBytes.toAntBytes(neoTraining); break;
            case 12: antBytes = this.antBytes.toAntBytes(tacxSetting); break;
            case 13: antBytes = this.antBytes.toAntBytes(manufacturerInformation); break;
            case 14:
                // The fault flag is set on every pass through counter 14 and nothing here clears
                // it, so each error page after the first also reports the fault.
                neoError.capasitiveSensorInterfaceFault = true;
                antBytes = this.antBytes.toAntBytes(neoError);
                break;
        }

        send(antBytes);

        rotationCounter++;

        // Wraps after the error page: a tick at 14 raises the counter to 15, which resets it to 0
        // so the next tick sends the bike page.
        if(rotationCounter > 14)
            rotationCounter = 0;
    }

    private void send(byte[] antBytes)
    {
        // The raw page is wrapped by FECUtil.wrapDataMessage with 78 and 5, then delivered on
        // FEC_RX as if the trainer had notified it.
        antBytes = FECUtil.wrapDataMessage(antBytes, 78, 5);
        mockBluetoothDeviceWrapper.onCharacteristicUpdated(TacxUUIDs.FEC_RX, antBytes, null);
    }

    // This is an inner, non-static class, so it reads the outer dfuMode and delay fields live.
    class MockBluetoothDeviceWrapper extends MockThreadedBluetoothDeviceWrapper {

        public MockBluetoothDeviceWrapper(LeRemoteDevice remoteDevice, String scanName) {
            super(remoteDevice, scanName);
        }

        @Override
        public boolean hasCharacteristic(UUID characteristicUUID, UUID serviceUUID) {
            if (dfuMode) return false;

            // The check looks only at the service: any characteristic UUID under FEC_BRAKE_SERVICE
            // counts as present.
            return serviceUUID.equals(TacxUUIDs.FEC_BRAKE_SERVICE);
        }

        @Override
        public boolean writeDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data) {
            try {
                // Every write is accepted after the optional delay. An interrupted sleep turns
                // into a false result instead of propagating.
                return mockFirmwareUpdate(characteristicUUID, serviceUUID, data);
            } catch (InterruptedException e) {
                return false;
            }
        }

        public boolean mockFirmwareUpdate(UUID characteristicUUID, UUID serviceUUID, byte[] data) throws InterruptedException {
            if (delay > 0) Thread.sleep(delay);
            return true;
        }
    }

    @Override
    public void disconnect() {
        // No device is contacted; disconnecting goes straight to the same teardown that a real
        // disconnect event would trigger.
        onDisconnected(getRemoteDeviceWrapper());
    }

    @Override
    public void onDisconnected(RemoteDeviceWrapper remoteDeviceWrapper)
    {
        // The null check covers a disconnect before onConnected ever ran. Clearing the field
        // afterwards makes a second disconnect skip the cancel.
        if(_mockUpdateTimer != null)
            _mockUpdateTimer.cancel();

        _mockUpdateTimer = null;

        super.onDisconnected(remoteDeviceWrapper);
    }

    @Override
    public boolean isSticky() {
        return true;
    }
}
