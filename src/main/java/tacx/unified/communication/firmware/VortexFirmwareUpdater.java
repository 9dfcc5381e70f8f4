/*
 * Drives a firmware update over ANT: it asks the peripheral to enter its bootloader, then runs a
 * handshake in which each decoded bootloader reply triggers the next request (serial, version,
 * start address, device type, hardware type), then bursts the firmware blocks one at a time and
 * finally sends a write command carrying the CRC and blob length. Incoming 8-byte messages arrive
 * in onAntRxReceived, and each request step rebuilds the decoder with only the reply class it
 * expects next. One shared Timer, armed and swapped by the send and queue callbacks, calls resent
 * when it fires, and the peripheral ready and disconnect callbacks carry the state through restart
 * to completion.
 */
package tacx.unified.communication.firmware;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.LeUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.datamessages.Burst;
import tacx.unified.communication.datamessages.vortex.BootLoaderCommandDevice;
import tacx.unified.communication.datamessages.vortex.BootLoaderCommandHardware;
import tacx.unified.communication.datamessages.vortex.BootLoaderCommandReceiveState;
import tacx.unified.communication.datamessages.vortex.BootLoaderCommandStartAddress;
import tacx.unified.communication.datamessages.vortex.BootLoaderCommandVersion;
import tacx.unified.communication.datamessages.vortex.BootLoaderCommandWrite;
import tacx.unified.communication.datamessages.vortex.BootloaderDataDevice;
import tacx.unified.communication.datamessages.vortex.BootloaderDataHardware;
import tacx.unified.communication.datamessages.vortex.BootloaderDataSerial;
import tacx.unified.communication.datamessages.vortex.BootloaderDataStartAddress;
import tacx.unified.communication.datamessages.vortex.BootloaderDataVersion;
import tacx.unified.communication.datamessages.vortex.Serial;
import tacx.unified.communication.datamessages.vortex.VortexEnterBootloader;
import tacx.unified.communication.datamessages.vortex.VortexFirmwareBlock;
import tacx.unified.communication.peripherals.BaseVortexPeripheral;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralMode;

public class VortexFirmwareUpdater extends BaseFirmwareUpdater {
    private static final long RESPONSE_TIMEOUT = 10000; // ms
    private static final long RESPONSE__WAITING_TIMEOUT = 30000; // ms
    private static final long WRITING_TIMEOUT =   60000; // ms
    /**
     * True only after every part of the current block has been handed to
     * burstDataToCharacteristic; onQueueChanged waits for it before swapping to the response
     * timer.
     */
    private boolean burstDone;
    private TimerTask              timeoutTask;
    private Timer                  timeoutTimer;
    /**
     * Set once the serial reply has started the handshake; a later Serial message while it is set
     * counts as an upload timeout, and finishing or failing clears it.
     */
    private boolean                timeoutOnSerial = false;
    VortexFirmware firmware;
    /**
     * Start address reported by the bootloader, passed to getFirmwareBlock for every block.
     */
    private long startAddress = 0;
    /**
     * Index of the block last sent; startUploading sets it to -1 so the first increment gives 0,
     * and a retry decrements it so the same block is sent again.
     */
    private int blockIndex = 0;
    /**
     * Low byte of the last block's sequence number, used only in debug output beside the sequence
     * the device reports.
     */
    private int blockSequence = 0;
    private AntBytes antBytes;

    public VortexFirmwareUpdater(VortexFirmware firmware, BaseVortexPeripheral VortexPeripheral) {
        super(VortexPeripheral);

        this.firmware = firmware;
        // Both this field and the base class field are set so the base class works with the same
        // firmware object.
        super.firmware = firmware;
        this.antBytes = new AntBytesImpl();
    }

    @Override
    public void onAntRxReceived(RemoteDeviceWrapper remoteDevice,int deviceType, byte[] deviceData) {
        // Traffic from other ANT device types is ignored.
        if(deviceType!=getPeripheral().getDeviceType() ) {
            return;
        }
        if(DEBUG) {
            System.out.println("vortex: read "+  LeUtil.bytesToHexString(deviceData));
        }
        // Bootloader replies are fixed 8-byte payloads, so any other length is dropped.
        if(deviceData.length!=8) {
            return;
        }

        // Decodes with whichever reply class the last request step registered; a null result is
        // ignored.
        Object object = antBytes.fromAntBytes(deviceData);
        if(object!=null) {
            if(DEBUG) {
                System.out.println("vortex: message "+  object.toString());
            }
            if (object instanceof  BootloaderDataSerial) {
                // A serial reply starts the handshake unless the final write is in progress, and
                // the entry timer is stopped because the bootloader has answered.
                if(!getState().equals(UpdateState.WRITING)) {
                    requestDataVersion();
                    timeoutOnSerial=true;
                    stopTimer();
                }

            } else if (object instanceof  BootloaderDataVersion) {
                requestStartAdress();

            } else if (object instanceof  BootloaderDataStartAddress) {
                this.startAddress = ((BootloaderDataStartAddress) object).startAddress;
                requestDeviceType();

            } else if (object instanceof  BootloaderDataDevice) {
                requestHardwareType();

            } else if (object instanceof  BootloaderDataHardware) {
                startUploading();

            } else if(object instanceof  BootLoaderCommandReceiveState) {
                final BootLoaderCommandReceiveState msg = (BootLoaderCommandReceiveState) object;

                if(DEBUG) {
                    System.out.println("vortex: receive state : "+ msg.blockSequence +" "+ blockSequence);
                }
                uploadNextBlock();

            } else if(object instanceof Serial) {
                // A Serial message after the handshake has begun is treated as a timeout.
                if(timeoutOnSerial) {
                    failToUploadFirmware();
                }
            }
        }
    }

    @Override
    public void onReady(Peripheral peripheral) {
        // After the write, the device becoming ready again means the new firmware runs: cached
        // versions are reset and progress is completed at 100.
        if(getState().equals(UpdateState.RESTARTING_DEVICE_AFTER_UPDATE)) {
            this.peripheral.resetVersions();

            triggerProgress(100);
            triggerUploadDone();

        } else if(getState().equals(UpdateState.WAITING)) {
            enterBootLoader();
        }
    }

    @Override
    public void onDisconnected(Peripheral peripheral) {
        // The link dropping during WRITING is taken as the device rebooting with the new image;
        // onReady then completes the update.
        if(getState().equals(UpdateState.WRITING)) {
            stopTimer();
            triggerStatus(UpdateState.RESTARTING_DEVICE_AFTER_UPDATE);

        } else if(getState().equals(UpdateState.WAITING)) {
            stopTimer();
        }
    }

    /**
     * Replaces the decoder rather than adding to it, so only the given reply class is registered;
     * null leaves an empty decoder, used once uploading is finished.
     */
    private void registerClass(Class<?> aClass){
        this.antBytes = new AntBytesImpl();
        if(aClass==null) {
            return;
        }
        this.antBytes.register(aClass);
    }

    @Override
    public void updateFirmware() {
        peripheral.setFirmwareUpdater(this);
        enterBootLoader();
    }

    private boolean stopProgramming() {
        // Asks the bootloader to commit the image, passing the CRC from getRealCRC and the raw
        // blob length.
        BootLoaderCommandWrite write = new BootLoaderCommandWrite(this.firmware.getRealCRC(),this.firmware.getRawBlob().length);
        sendAntAcknowledge(write,true);

        return true;
    }

    private void triggerUploadTimeOut() {
        triggerUploadError(FirmUpdaterError.TIMEOUT);
    }

    private boolean failToUploadFirmware() {
        timeoutOnSerial = false;

        triggerUploadTimeOut();
        return false;
    }

    /**
     * Start of the sequence; the enter-bootloader command is sent only in APPLICATION mode,
     * otherwise the serial reply from a device already in its bootloader is awaited.
     */
    private void enterBootLoader() {
        registerClass(BootloaderDataSerial.class);

        triggerProgress(0);
        triggerStatus(UpdateState.WAITING);

        startTimer();

        if(peripheral.getPeripheralMode()==PeripheralMode.APPLICATION) {
            sendAntAcknowledge(new VortexEnterBootloader(),true);
        }
    }

    /**
     * The request steps advance progress to 5, 6, 7 and 8 in call order: version, start address,
     * device type, hardware type.
     */
    private void requestDataVersion() {
        registerClass(BootloaderDataVersion.class);

        triggerStatus(UpdateState.PREPARING );
        triggerProgress(5);

        sendAntAcknowledge(new BootLoaderCommandVersion(), true);
    }

    private void requestStartAdress() {
        registerClass(BootloaderDataStartAddress.class);

        triggerProgress(6);

        sendAntAcknowledge(new BootLoaderCommandStartAddress(), true);
    }

    private void requestHardwareType() {
        registerClass(BootloaderDataHardware.class);

        triggerProgress(8);

        sendAntAcknowledge(new BootLoaderCommandHardware(), true);
    }

    private void requestDeviceType() {
        registerClass(BootloaderDataDevice.class);

        triggerProgress(7);

        sendAntAcknowledge(new BootLoaderCommandDevice(), true);
    }

    private void startUploading() {
        blockIndex = -1; // Increased before sending
        triggerProgress(10);
        registerClass(BootLoaderCommandReceiveState.class);

        uploadNextBlock();
    }

    private void updateProgress(int blockIndex) {
        // Maps blocks onto 10 to 99 percent; block 50 of 100 gives (int)(89*50/100) = 44, so 54%.
        // Only onReady reports 100 after the restart.
        int blockProgress = (int) ((89.0 * blockIndex) / (double) firmware.getNumberFirmwareBlocks());
        int percentage = 10 + blockProgress;
        triggerProgress(percentage);
        triggerStatus(UpdateState.UPLOADING);
    }

    /**
     * Arms the long WRITING_TIMEOUT timer used while entering the bootloader, bursting and
     * writing; if a timer already exists the new task is not scheduled.
     */
    private void startTimer() {
        if(DEBUG) {
            System.out.println("vortex: startTimer");
        }
        timeoutTask = new TimerTask() {
            public void run() {
                resent(1);
            }
        };

        if(timeoutTimer==null) {
            timeoutTimer = new Timer();
            timeoutTimer.schedule(timeoutTask,WRITING_TIMEOUT);
        }
    }

    /**
     * Arms the response timer once a burst has left the queue: RESPONSE_TIMEOUT normally, 180000
     * ms while WAITING.
     */
    private void startTimer2() {
        if(DEBUG) {
            System.out.println("vortex: startTimer2");
        }
        long timeout = RESPONSE_TIMEOUT;
        if(getState().equals(UpdateState.WAITING) ) {
            timeout = 180000L;
        }

        timeoutTask = new TimerTask() {
            public void run() {
                resent(2);
            }
        };

        if(timeoutTimer==null) {
            timeoutTimer = new Timer();
            timeoutTimer.schedule(timeoutTask,timeout);
        }
    }

    private void stopTimer() {
        if(DEBUG) {
            System.out.println("vortex: stopTimer");
        }
        // Nulling the cancelled timer lets the next startTimer call schedule again.
        if(timeoutTimer!=null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }
    /**
     * In WRITING it re-sends the write command, in UPLOADING it steps blockIndex back so
     * uploadNextBlock re-sends the same block, and in WAITING it reports a non-fatal
     * stuck-in-bootloader error.
     */
    private void resent(int timer) {
        if(DEBUG) {
            System.out.println("vortex: resent "+ timer);
        }

        if( getState().equals(UpdateState.WRITING)) {
            finishUploading();

        } else if(getState().equals(UpdateState.UPLOADING)) {
            blockIndex--;
            uploadNextBlock();

        } else if(getState().equals(UpdateState.WAITING)) {
            triggerNonFatalError(FirmUpdaterError.STUCK_IN_BOOTLOADER);
        }
    }

    public void burst(VortexFirmwareBlock firmwareBlock) {
         // The timer is armed before bursting and burstDone is set after, so onQueueChanged swaps
         // timers only once every part is queued.
         burstDone = false;
         startTimer();
         burst(firmwareBlock.getBlockData());
         burstDone = true;
    }

    public void burst(byte[] byteArray) {
        // for the firmware update the data is split into 16 byte message parts
        Burst burst = new Burst(byteArray, 16);
        burst(burst);
    }

    public void burst(Burst burst) {
        // Each part goes, in order, to the ANT burst input characteristic of the peripheral's
        // brake service.
        for(int i = 0; i < burst.getNumberOfBurstMessages(); ++i) {
            UUID uuid = peripheral.getBrakeService();
            UUID uuidc = TacxUUIDs.ANT_C0_BURST_INPUT;
            byte[] msgPart = burst.getMessagePart(i);
            this.burstDataToCharacteristic(uuidc, uuid, msgPart);
        }
    }

    private void uploadNextBlock() {
        // A cancelled update stops here without re-arming a timer; once the index passes the last
        // block, the write step runs instead.
        if(!isCancelled()) {
            stopTimer();

            blockIndex++;
            if (blockIndex < firmware.getNumberFirmwareBlocks()) {
                if(DEBUG) {
                    System.out.println("vortex: sending blockIndex : "+ blockIndex);
                }
                updateProgress(blockIndex);

                VortexFirmwareBlock firmwareBlock = this.firmware.getFirmwareBlock(blockIndex, startAddress);
                // Masked to 0 to 255 to match the byte-sized sequence shown beside it in debug
                // output.
                blockSequence = firmwareBlock.sequenceNr&0xFF;

                burst(firmwareBlock);
            } else {
                finishUploading();
            }
        }
    }

    /**
     * Clears the decoder and the serial flag, then arms the timer so that without a disconnect
     * resent re-sends the write.
     */
    private void finishUploading() {
        registerClass(null);

        timeoutOnSerial = false;
        triggerStatus(UpdateState.WRITING);
        startTimer();
        stopProgramming();
    }

    @Override
    public void onQueueChanged(int queueSize) {
        // An empty send queue after a complete burst means the block has gone out, so the long
        // timer is swapped for the response timer.
        if (queueSize == 0) {
            if (timeoutTimer != null) {
                if(burstDone) { // burst fully queued and sent: switch to the response timeout
                    timeoutTimer.cancel();
                    timeoutTimer = null;

                    startTimer2();
                }
            }
        }
    }
}
