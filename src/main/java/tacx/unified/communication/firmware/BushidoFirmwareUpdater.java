/*
 * Flashes a Bushido or Genius brake with a sequence of steps: enter the bootloader, start
 * programming, send the firmware blocks, end programming, then restart. Each step method sets its
 * own timeout, increments its own attempt counter, starts the timeout timer and sends one message.
 * Replies arrive in onCharacteristicUpdated, where BootloaderState and ApplicationData messages
 * stop the timer and advance to the next step or end the update. When the timer fires, resent
 * repeats whichever step matches the current state. A step fails the update once its counter
 * passes its limit, and onQueueChanged re-arms the timer after queued writes drain.
 */
package tacx.unified.communication.firmware;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.datamessages.bushido.ApplicationData;
import tacx.unified.communication.datamessages.bushido.BootloaderRestart;
import tacx.unified.communication.datamessages.bushido.BootloaderState;
import tacx.unified.communication.datamessages.bushido.BushidoBurst;
import tacx.unified.communication.datamessages.bushido.EnterBootloader;
import tacx.unified.communication.datamessages.bushido.ProgramData;
import tacx.unified.communication.datamessages.bushido.ProgramEnd;
import tacx.unified.communication.datamessages.bushido.ProgramStart;
import tacx.unified.communication.peripherals.BushidoSmartPeripheral;
import tacx.unified.communication.peripherals.GeniusPeripheral;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralMode;

/**
 * BushidoFirmwareUpdater is used to flash a bushido.
 * This flashing consists of the following steps:
 * - Enter the bootloader
 * - Start programming
 * - Send data blocks
 * - End programming and wait for the bootloader to confirm
 * - Restart into the firmware application
 * <p/>
 * As we use the ANT over BLE proxy there is not always acknowledgement of a message. To ensure whether a message was
 * broadcast we expect the bushido bootloader to send a message back.
 * If no expected answer arrives before the timeout, the previous command is resent.
 * There is a timeout set on all messages.
 */
public class BushidoFirmwareUpdater extends BaseFirmwareUpdater {

    private boolean timedOut = false;
    /**
     * Holds the 1-based index of the block last sent, or 0 before the first block.
     */
    private int currentBlockIndex = 0;
    /**
     * Only programDataCount is reset, after each acknowledged block; the other counters keep
     * counting every attempt made by this instance.
     */
    private int enterBootloaderCount = 0;
    private int startProgrammingCount = 0;
    private int programDataCount = 0;
    private int stopProgrammingCount = 0;
    private int restartCount = 0;
    /**
     * The current step's timeout; startTimer2 uses it, startTimer does not.
     */
    private long timeout = 5000;

    private Timer timeoutTimer;
    private TimerTask timeoutTask;

    /**
     * Set only by startProgramming, according to the peripheral class; both are passed to the data
     * and end messages.
     */
    private long source_start_address;
    private long destination_start_address;
    private AntBytes antBytes;
    private BushidoGeniusFirmware bushidoGeniusFirmware;

    public BushidoFirmwareUpdater(final BushidoGeniusFirmware bushidoGeniusFirmware, final Peripheral bushidoPeripheral) {
        super(bushidoPeripheral);
        this.bushidoGeniusFirmware = bushidoGeniusFirmware;
        this.firmware = bushidoGeniusFirmware;

        // Only these two message types are registered, so they are the only ones the reply handler
        // acts on.
        this.antBytes = new AntBytesImpl();
        this.antBytes.register(BootloaderState.class);
        this.antBytes.register(ApplicationData.class);

    }

    public void burst(byte[] array) {
        BushidoBurst firstPacket = new BushidoBurst(array);
        burst(firstPacket);
    }

    /**
     * The start page, the message parts and the last page all go through
     * burstDataToCharacteristic, so the shared packet counter confirms every fifteenth packet,
     * counted across burst boundaries.
     */
    public void burst(@Nonnull final BushidoBurst burst) {

        byte[] part1 = (burst.getBlockStartPage());
        burstDataToCharacteristic(TacxUUIDs.ANT_C0_BURST_INPUT, peripheral.getBrakeService(), part1);

        for (int i = 0; i < burst.getNumberOfBurstMessages(); ++i) {
            byte[] bytes = burst.getMessagePart(i);

            burstDataToCharacteristic(TacxUUIDs.ANT_C0_BURST_INPUT, peripheral.getBrakeService(), bytes);
        }

        byte[] last = burst.getBlockLastPage();
        burstDataToCharacteristic(TacxUUIDs.ANT_C0_BURST_INPUT, peripheral.getBrakeService(), last);

    }

    @Override
    public void onCharacteristicUpdated(@Nonnull final UUID characteristic, @Nonnull final byte[] value) {
        super.onCharacteristicUpdated(characteristic, value);
        // Only 8-byte values are decoded; anything else is just logged by the base class.
        if (value.length != 8) {
            return;
        }

        final Object fromAntBytes = antBytes.fromAntBytes(value);
        // A BootloaderState is acted on whatever characteristic it came from, and its arrival
        // marks the Bluetooth wrapper as being in bootloader mode.
        if (fromAntBytes instanceof BootloaderState) {
            if (getPeripheral().getRemoteDeviceWrapper() instanceof  BluetoothRemoteDeviceWrapper) {
                final BluetoothRemoteDeviceWrapper remoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) getPeripheral().getRemoteDeviceWrapper();
                remoteDeviceWrapper.setPeripheralMode(PeripheralMode.BOOTLOADER);
            }
            BootloaderState bs = (BootloaderState) fromAntBytes;
            if (DEBUG) {
                System.out.println(bs.getState());
            }
            switch (bs.getState()) {
                case IDLE:
                    // not while preparing, uploading or writing, because the bushido repeats the idle message (counter),
                    //so it could be we receive the idle message late.
                    if (!state.equals(UpdateState.PREPARING) && !state.equals(UpdateState.UPLOADING)
                            && !state.equals(UpdateState.WRITING)) {
                        stopTimer();
                        startProgramming();
                    }
                    break;
                case START:
                    if (state.equals(UpdateState.PREPARING)) {
                        stopTimer();
                        // A START that arrives again after a PREPARING retry does not resend block
                        // 1, because currentBlockIndex is no longer 0.
                        if (currentBlockIndex == 0) {
                            programDataCount = 0;
                            nextBlock();
                        }
                        break;
                    }
                    // not preparing: handled like OK
                case OK:
                    if (state.equals(UpdateState.UPLOADING))  {
                        // bushido has received the block that was sent last
                        if (bs.blockNr == currentBlockIndex) {
                            stopTimer();
                            programDataCount = 0;
                            nextBlock();
                        }
                    }
                    break;
                case END:
                    if (state.equals(UpdateState.WRITING)) {
                        // restart sends BootloaderRestart and starts a timer, but the update is
                        // then marked done; if that timer fires, resent finds DONE, matches no
                        // branch and only stops the timer.
                        stopTimer();
                        triggerStatus(UpdateState.RESTARTING_DEVICE_AFTER_UPDATE);
                        restart();
                        final BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = getAntOverBluetoothWrapper();
                        bluetoothRemoteDeviceWrapper.setPeripheralMode(PeripheralMode.APPLICATION);
                        peripheral.resetVersions();
                        triggerProgress(100);
                        triggerUploadDone();
                    }
                    break;
                case BOOT_CMD_ERR:
                case BOOT_COPY_ERR:
                case BOOT_PROG_CRCX:
                case BOOT_PROG_FAIL:
                case BOOT_TYPE_ERR:
                    // The return skips the ApplicationData check below, so an error reply ends
                    // here.
                    stopTimer();
                    failToUploadFirmware();
                    return;
                default:
                    break;
            }

        }



        // This second decode applies only to values on the channel output characteristic.
        if (characteristic.equals(TacxUUIDs.ANT_CHANNEL0_OUTPUT)) {


            final Object event = antBytes.fromAntBytes(value);
            if (event instanceof ApplicationData) {
                getAntOverBluetoothWrapper().setPeripheralMode(PeripheralMode.APPLICATION);

                switch (state) {
                    case WRITING:
                    case UPLOADING:
                    // ApplicationData during these states means the device runs its application;
                    // the update is failed with a TIMEOUT error.
                    case PREPARING:
                        // the device runs its application while an update is in progress: fail the upload.
                        stopTimer();
                        triggerUploadTimeOut();
                        break;
                    // restarting
                    case RESTARTING_DEVICE_AFTER_UPDATE:
                        // Application data after a restart is treated as success, in the same way
                        // as the END path above.
                        stopTimer();
                        peripheral.resetVersions();
                        triggerProgress(100);
                        triggerUploadDone();
                        break;
                    default:
                        break;

                }
            }

        }
    }

    @Override
    public void onReady(Peripheral peripheral) {
        // The update is resumed only while it is still BOOTING; this calls enterBootloader again
        // and uses up one more of its attempts.
        if (state != null && state.equals(UpdateState.BOOTING)) {
            updateFirmware();
        }
    }

    @Override
    public void onDisconnected(Peripheral peripheral) {
    }

    @Override
    public void updateFirmware() {
        // Registers again in case the peripheral was replaced after construction.
        peripheral.setFirmwareUpdater(this);
        updateFirmwareProc();
    }

    private void enterBootloader() {
        ++enterBootloaderCount;
        timeout = InstanceManager.configurationValues().getBushidoFirmwareEnterBootloaderTimeout();

        // this count is to prevent a hanging update when something is wrong.
        if (enterBootloaderCount > 20) {
            failToUploadFirmware();
            return;
        }
        // The timer is started before the command is sent, so a lost reply leads to resent and
        // then another enterBootloader.
        startTimer();

        triggerProgress(0);
        triggerStatus(UpdateState.BOOTING);

        byte[] antBytes = this.antBytes.toAntBytes(new EnterBootloader());
        writeDataToCharacteristic(TacxUUIDs.ANT_CHANNEL0_INPUT, peripheral.getBrakeService(), antBytes);


    }

    private void startProgramming() {
        ++startProgrammingCount;
        timeout = InstanceManager.configurationValues().getBushidoStartProgrammingTimeout();

        // see method enterBootloader
        if (startProgrammingCount > 5) {
            failToUploadFirmware();
            return;
        }
        startTimer();


        triggerStatus(UpdateState.PREPARING);

        final ProgramStart message = new ProgramStart(bushidoGeniusFirmware.getRawBlob().length);
        // Hardware type and addresses are chosen by peripheral class; for any other peripheral,
        // hardwareType keeps the ProgramStart default and the addresses keep their earlier values,
        // which start at 0.
        if (peripheral instanceof BushidoSmartPeripheral) {
            message.hardwareType = 65;
            source_start_address = -268369920L;
            destination_start_address = -268423168L;
        } else if (peripheral instanceof GeniusPeripheral) {
            message.hardwareType = 129;
            source_start_address = -268423168L;
            destination_start_address = -268423168L;
        }
        byte[] antBytes = this.antBytes.toAntBytes(message);
        writeDataToCharacteristic(TacxUUIDs.ANT_CHANNEL0_INPUT, peripheral.getBrakeService(), antBytes);

    }

    private void nextBlock() {
        // The index is advanced before it is checked; with 3 blocks, indexes 1 to 3 are written
        // and index 4 moves on to stopProgramming.
        int nextBlockIndex = ++currentBlockIndex;
        if (nextBlockIndex <= bushidoGeniusFirmware.getNumberFirmwareBlocks())
            writeProgramDataBlock(nextBlockIndex);
        else
            stopProgramming();
    }

    private void writeProgramDataBlock(final int blockIndex) {

        // Block progress spans 10..99; for example, with 20 blocks, block 1 gives (int)(4.45 + 10)
        // = 14 and block 20 gives 99.
        int percentageDone = (int) ((89 * blockIndex) / (double) bushidoGeniusFirmware.getNumberFirmwareBlocks() + 10);
        // Progress and the UPLOADING status are sent before the attempt check, so a sixth try on
        // one block still reports progress before failing.
        triggerProgress(percentageDone);
        triggerStatus(UpdateState.UPLOADING);

        timeout = InstanceManager.configurationValues().getBushidoProgramDataBlockTimeout();

        // see method enterBootloader
        ++programDataCount;
        // programDataCount is reset after each acknowledged block, so the limit is five sends per
        // block.
        if (programDataCount > 5) {
            failToUploadFirmware();
            return;
        }
        startTimer();

        byte[] block = bushidoGeniusFirmware.getFirmwareBlock(blockIndex);
        final byte[] burst = new ProgramData(blockIndex, block, source_start_address, bushidoGeniusFirmware.blockSize).getBlockData();

        burst(burst);
    }

    private void stopProgramming() {
        stopProgrammingCount++;
        timeout = InstanceManager.configurationValues().getBushidoFirmwareStopProgrammingTimeout();

        // see method enterBootloader
        if (stopProgrammingCount > 5) {
            failToUploadFirmware();
            return;
        }
        startTimer();

        triggerStatus(UpdateState.WRITING);

        // The end message is sent as a burst on the burst characteristic, not as a single write
        // like the start command.
        final ProgramEnd message = new ProgramEnd(this.bushidoGeniusFirmware.getRealCRC(), bushidoGeniusFirmware.getRawBlob().length, source_start_address, destination_start_address);
        byte[] antBytes = this.antBytes.toAntBytes(message, 16);

        burst(antBytes);

    }

    @Override
    public boolean restart() {
        ++restartCount;
        timeout = InstanceManager.configurationValues().getBushidoStartProgrammingTimeout();
        // After a cancel, this status is dropped, but the restart command is still sent.
        triggerStatus(UpdateState.RESTARTING_DEVICE_AFTER_UPDATE);
        // see method enterBootloader
        if (restartCount > 5) {
            failToUploadFirmware();
            return false;
        }
        // Overwrites the timeout set above, so the restart timeout is the one startTimer2 will
        // use.
        timeout = InstanceManager.configurationValues().getBushidoFirmwareRestartTimeout();
        startTimer();

        BootloaderRestart message = new BootloaderRestart();
        byte[] antBytes = this.antBytes.toAntBytes(message);

        writeDataToCharacteristic(TacxUUIDs.ANT_CHANNEL0_INPUT, peripheral.getBrakeService(), antBytes);

        return true;
    }

    private void triggerUploadTimeOut() {
        triggerUploadError(FirmUpdaterError.TIMEOUT);
        triggerStatus(UpdateState.FAILED);
    }

    private boolean failToUploadFirmware() {
        // The error comes first, which releases the accessor, and the FAILED status follows; the
        // timer is not stopped here.
        timedOut = false;
        triggerUploadError(FirmUpdaterError.UPLOADING_FAILED);
        triggerStatus(UpdateState.FAILED);
        return false;
    }

    private void updateFirmwareProc() {
        enterBootloader();
    }

    // once the write queue is empty, the pending timer is replaced by one using the current step's timeout.
    @Override
    public void onQueueChanged(final int queueSize) {
        if (queueSize == 0) {
            // Nothing happens unless a timer is pending, so a drained queue cannot restart a timer
            // that a reply has already stopped.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
                startTimer2();
            }
        }
    }

    private void startTimer() {
        if (DEBUG) {
            System.out.println("bushido: startTimer");
        }


        // A new task is created each time, but it is scheduled only when no timer is pending;
        // otherwise the earlier timer keeps its own task and deadline.
        this.timeoutTask = new TimerTask() {
            @Override
            public void run() {

                resent();
            }
        };
        if (timeoutTimer == null) {

            timeoutTimer = new Timer();
            // This first deadline uses the configured write timeout; the step's own timeout
            // applies only after onQueueChanged swaps in startTimer2.
            timeoutTimer.schedule(timeoutTask, InstanceManager.configurationValues().getBushidoFirmwareWriteTimeout());
        }
    }

    private void startTimer2() {
        if (DEBUG) {
            System.out.println("bushido: startTimer");
        }

        this.timeoutTask = new TimerTask() {
            @Override
            public void run() {

                resent();
            }
        };
        if (timeoutTimer == null) {

            timeoutTimer = new Timer();
            timeoutTimer.schedule(timeoutTask, timeout);
        }
    }

    private void stopTimer() {
        if (DEBUG) {
            System.out.println("bushido: stopTimer");
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();

            // Clearing the field lets the next startTimer schedule a fresh timer.
            timeoutTimer = null;
        }
    }

    /**
     * Runs on the Timer thread; stopping first clears the field so the step method it calls can
     * start a new timer.
     */
    private void resent() {
        stopTimer();
        if (DEBUG) {
            System.out.println("bushido: resent");
        }
        if (getState().equals(UpdateState.WRITING)) {
            stopProgramming();
        } else if (getState().equals(UpdateState.UPLOADING)) {
            // Stepping the index back makes nextBlock resend the same block; for example, 3
            // becomes 2 and nextBlock sends 3 again.
            currentBlockIndex--;
            nextBlock();
        } else if (getState().equals(UpdateState.WAITING)) {
            // WAITING is only reported as a non-fatal error; nothing is resent, and no new timer
            // is started.
            triggerNonFatalError(FirmUpdaterError.STUCK_IN_BOOTLOADER);
        } else if (getState().equals(UpdateState.BOOTING)) {
            enterBootloader();
        } else if (getState().equals(UpdateState.PREPARING)) {
            // No branch covers RESTARTING_DEVICE_AFTER_UPDATE or the terminal states, so for those
            // the timer is only stopped.
            startProgramming();
        }
    }

}
