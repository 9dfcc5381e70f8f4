/*
 * Drives a Genius brake through a firmware update over the ANT-over-Bluetooth characteristics, as
 * a state machine. updateFirmware sends EnterBootloader, and each BootloaderState reply decoded in
 * onCharacteristicUpdated moves the update on: BOOTING leads to ProgramStart and PREPARING, then
 * one ProgramData burst per block in UPLOADING, then ProgramEnd in WRITING, and finally a device
 * restart. Every send arms a one-shot java.util.Timer. When it fires, resent repeats the step for
 * the current state, and per-step counters cap the retries before the update fails. The inherited
 * state, the block index and the timeout are also read and changed by resent on the timer's
 * thread.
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
import tacx.unified.communication.datamessages.Burst;
import tacx.unified.communication.datamessages.bushido.ApplicationData;
import tacx.unified.communication.datamessages.bushido.BootloaderRestart;
import tacx.unified.communication.datamessages.bushido.BootloaderState;
import tacx.unified.communication.datamessages.bushido.EnterBootloader;
import tacx.unified.communication.datamessages.bushido.ProgramData;
import tacx.unified.communication.datamessages.bushido.ProgramEnd;
import tacx.unified.communication.datamessages.bushido.ProgramStart;
import tacx.unified.communication.peripherals.GeniusPeripheral;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralMode;

/**
 * This class handles the firmware updating process for genius trainers
 */
public class GeniusFirmwareUpdater extends BaseFirmwareUpdater {

    private boolean timedOut = false;
    /**
     * Holds the number of the last block sent. It is 0 until the first ProgramData, and blocks are
     * numbered from 1 because nextBlock increments before sending.
     */
    private int currentBlockIndex;

    private BushidoGeniusFirmware bushidoGeniusFirmware;
    private AntBytes antBytes;

    private TimerTask timeoutTask;
    private Timer timeoutTimer;
    /**
     * Cleared in startProgramming when the DFU application minor version is 1. While it is set,
     * ProgramData bursts go through burst2.
     */
    private boolean useWorkAround = true;
    /**
     * Assigned only for a GeniusPeripheral in startProgramming; otherwise both stay 0 when passed
     * to ProgramData and ProgramEnd.
     */
    private long source_start_address;
    private long destination_start_address;
    /**
     * Attempt counters for each step. Only programDataCount is ever reset, back to 0 for each
     * acknowledged block, so the other retries add up over the whole update.
     */
    private int enterBootloaderCount = 0;
    private int startProgrammingCount = 0;
    private int programDataCount = 0;
    private int stopProgrammingCount = 0;
    private int restartCount;
    /**
     * False while a burst's parts are being written; onQueueChanged swaps the timer only once this
     * is true again.
     */
    private boolean burstDone = false;
    /**
     * Delay in milliseconds used by startTimer2. Each step overwrites it with its own configured
     * value before arming the timer.
     */
    private long timeout = 5000;

    public GeniusFirmwareUpdater(@Nonnull BushidoGeniusFirmware firmware, @Nonnull Peripheral peripheral) {
        super(peripheral);

        this.currentBlockIndex = 0;
        this.bushidoGeniusFirmware = firmware;
        this.firmware = firmware;
        // BootloaderState and ApplicationData are registered so fromAntBytes can map incoming
        // 8-byte values to them in onCharacteristicUpdated.
        this.antBytes = new AntBytesImpl();
        antBytes.register(BootloaderState.class);
        antBytes.register(ApplicationData.class);

    }

    /**
     * Splits the message with Burst and writes its parts to the ANT burst characteristic. It uses
     * burst2 only when the caller asks for it and useWorkAround is still set. burstDone brackets
     * the writes so onQueueChanged can tell a finished burst from one still being written.
     */
    public void burst(@Nonnull byte[] message, boolean workaround){
        Burst burst = new Burst(message,8);
        burstDone = false;
        if (workaround && useWorkAround) {
            burst2(burst);
        } else
            burst(burst);
        burstDone = true;
    }

    public void burst(@Nonnull Burst burst){
        if(DEBUG) {
            System.out.println("burst messages: " + burst.getNumberOfBurstMessages());
        }
        for ( int i = 0; i < burst.getNumberOfBurstMessages(); i++ ) {
            burstDataToCharacteristic(TacxUUIDs.ANT_C0_BURST_INPUT,  peripheral.getBrakeService(), burst.getMessagePart(i));
        }
    }

    public void burst2(@Nonnull Burst burst){
        if(DEBUG)
            System.out.println("burst messages: "+burst.getNumberOfBurstMessages() );

        // Sends one more part than burst does, each fetched through getMessagePart2.
        for ( int i = 0; i < burst.getNumberOfBurstMessages()+1; i++ ) {
            burstDataToCharacteristic2(TacxUUIDs.ANT_C0_BURST_INPUT, peripheral.getBrakeService(), burst.getMessagePart2(i));
        }
    }

    @Override
    public void onCharacteristicUpdated(@Nonnull UUID uuid, @Nonnull byte[] value){
        super.onCharacteristicUpdated(uuid,value);

        // Checked before the length test, so a 0x33 reply of any length on channel 0 output while
        // BOOTING reports the stuck-bootloader error; processing then continues.
        if(value.length > 0 && value[0] == 0x33&& state.equals(UpdateState.BOOTING) && uuid.equals(TacxUUIDs.ANT_CHANNEL0_OUTPUT)) {
            stopTimer();
            triggerNonFatalError(FirmUpdaterError.STUCK_IN_BOOTLOADER_GENIUS);
        }

        if (value.length != 8){
            return;
        }

        Object o = antBytes.fromAntBytes(value);
        if (o instanceof BootloaderState) {
            // Any BootloaderState reply means the device is in its bootloader, so the wrapper is
            // switched to bootloader mode.
            if (getPeripheral().getRemoteDeviceWrapper() instanceof BluetoothRemoteDeviceWrapper) {
                BluetoothRemoteDeviceWrapper wrapper = (BluetoothRemoteDeviceWrapper) getPeripheral().getRemoteDeviceWrapper();
                wrapper.setPeripheralMode(PeripheralMode.BOOTLOADER);
            }

            BootloaderState bs = (BootloaderState) o;
            // Each reply acts only in the state that expects it, so late or duplicate replies are
            // ignored. An OK must also carry the number of the block just sent; otherwise the
            // timer keeps running and resent repeats that block.
            switch (bs.getState()) {
                case IDLE:
                    if(state.equals(UpdateState.BOOTING)) {
                        stopTimer();
                        startProgramming();
                    }
                    break;
                case START:
                    if(state.equals(UpdateState.PREPARING)) {
                        stopTimer();
                        // START is taken as the go-ahead only before the first block; a repeated
                        // START later does nothing.
                        if (currentBlockIndex == 0) {
                            programDataCount = 0;
                            nextBlock();
                        }
                    }
                    break;
                case OK:
                    if(state.equals(UpdateState.UPLOADING) && bs.blockNr == currentBlockIndex) {
                        stopTimer();
                        programDataCount = 0;
                        nextBlock();
                    }
                    break;
                case END:
                    if(state.equals(UpdateState.WRITING)){
                        stopTimer();

                        // Completion is reported straight after BootloaderRestart is sent, without
                        // waiting for the device to report ApplicationData.
                        triggerStatus(UpdateState.RESTARTING_DEVICE_AFTER_UPDATE);
                        restart();
                        getAntOverBluetoothWrapper().setPeripheralMode(PeripheralMode.APPLICATION);
                        peripheral.resetVersions();
                        triggerProgress(100);
                        triggerUploadDone();
                    }
                    break;
                case BOOT_TYPE_ERR:
                case BOOT_CMD_ERR:
                case BOOT_PROG_CRCX:
                case BOOT_COPY_ERR:
                case BOOT_PROG_FAIL:
                    // Any bootloader error ends the update at once, and the return skips the
                    // ApplicationData check below.
                    stopTimer();
                    failToUploadFirmware();
                    return;
                default:
                    if(DEBUG)
                        System.out.println("error" +bs.getState() +" "+bs.state);
            }
        }

        // ApplicationData means the brake is running its normal application. While PREPARING,
        // entering the bootloader is retried. During UPLOADING or WRITING, the upload is reported
        // as a timeout.
        if(uuid.equals(TacxUUIDs.ANT_CHANNEL0_OUTPUT)) {
            Object event = antBytes.fromAntBytes(value);
            if(event instanceof ApplicationData){
                getAntOverBluetoothWrapper().setPeripheralMode(PeripheralMode.APPLICATION);
                switch (state){
                    case PREPARING:
                        stopTimer();
                        enterBootloader();
                        break;
                    case UPLOADING:
                    case WRITING:
                        stopTimer();
                        triggerUploadTimeOut();
                        break;
                    case RESTARTING_DEVICE_AFTER_UPDATE:
                        stopTimer();
                        peripheral.resetVersions();
                        triggerProgress(100);
                        triggerUploadDone();
                        break;
                }
            }
        }
    }

    @Override
    public void onReady(Peripheral peripheral) {
        // A reconnect while BOOTING starts the procedure again, which resends EnterBootloader and
        // counts toward that step's limit of ten.
        if(state != null && state.equals(UpdateState.BOOTING)){
            updateFirmware();
        }
    }

    @Override
    public void onDisconnected(Peripheral peripheral) {

    }

    @Override
    public void updateFirmware() {
        // Registers this updater with the peripheral before the first message is sent.
        peripheral.setFirmwareUpdater(this);
        updateFirmwareProc();
    }


    private void enterBootloader(){
        enterBootloaderCount++;

        // The counter is raised before the check, so at most ten EnterBootloader messages are
        // sent; the eleventh call fails the update.
        timeout = InstanceManager.configurationValues().getBushidoFirmwareEnterBootloaderTimeout();
        if (enterBootloaderCount > 10)
            failToUploadFirmware();
        else {
            startTimer();
            triggerProgress(0);
            triggerStatus(UpdateState.BOOTING);
            EnterBootloader message = new EnterBootloader();
            writeDataToCharacteristic(TacxUUIDs.ANT_CHANNEL0_INPUT, peripheral.getBrakeService(), antBytes.toAntBytes(message));
        }
    }

    /**
     * Start programming of the genius brake
     */
    private void startProgramming(){

        // the burst workaround is not used for application minor version 1
        if(peripheral.getVersion(Version.Type.DFU_NORDIC_APPLICATION).minor == 1)
            useWorkAround = false;
        // At most five ProgramStart messages are sent over the whole update; the sixth call fails
        // it.
        startProgrammingCount++;

        timeout = InstanceManager.configurationValues().getBushidoStartProgrammingTimeout();
        if (startProgrammingCount > 5)
            failToUploadFirmware();
        else {
            startTimer();
            triggerStatus(UpdateState.PREPARING);

            // ProgramStart carries the total firmware size in bytes, taken from the raw blob.
            ProgramStart message = new ProgramStart(bushidoGeniusFirmware.getRawBlob().length);

            if (peripheral instanceof GeniusPeripheral) {
                message.hardwareType = 0x81;
                source_start_address = -268423168L;
                destination_start_address = -268423168L;

            }
            writeDataToCharacteristic(TacxUUIDs.ANT_CHANNEL0_INPUT, peripheral.getBrakeService(), antBytes.toAntBytes(message));

        }
    }

    /**
     * uploads next block of firmwaredata or ends upload
     */
    private void nextBlock(){

        // Incrementing first makes block numbers 1-based and includes the last one. With 3 blocks,
        // calls send blocks 1, 2 and 3, and the fourth call moves on to stopProgramming.
        currentBlockIndex++;
        // if there are blocks left
        if (currentBlockIndex <= bushidoGeniusFirmware.getNumberFirmwareBlocks()){
            writeProgramDataBlock(currentBlockIndex);
        } else {
            stopProgramming();
        }
    }

    /**
     * @param blockIndex write data block to brakes [blockIndex]
     */
    private void writeProgramDataBlock(int blockIndex) {

        // Maps blocks onto 10 to 99 percent, leaving 0 for booting and 100 for completion. With
        // 200 blocks, block 1 gives 1*89/200+10 = 10.445, truncated to 10, and block 200 gives 99.
        int percentage = (int)((((((double) blockIndex))*89d)/(bushidoGeniusFirmware.getNumberFirmwareBlocks()))+10);
        if (DEBUG)
            System.out.println("block : " + blockIndex + "/" +bushidoGeniusFirmware.getNumberFirmwareBlocks() + " " + percentage + "%");
        triggerProgress(percentage);
        triggerStatus(UpdateState.UPLOADING);
        timeout = InstanceManager.configurationValues().getGeniusProgramDataBlockTimeout();
        // Counts sends of the same block, since an OK resets it. The first send plus four resends
        // are allowed, and the sixth send fails the update. Progress and status have already been
        // reported before this check.
        programDataCount++;
        if(programDataCount > 5){
            failToUploadFirmware();
            return;
        }
        startTimer();
        // get block corresponding to current block index
        byte [] firmwareBock = bushidoGeniusFirmware.getFirmwareBlock(blockIndex);
        ProgramData message = new ProgramData(blockIndex, firmwareBock, source_start_address, bushidoGeniusFirmware.blockSize);
        byte[] bytes2 = message.getBlockData();

        // The workaround path is used only here; ProgramEnd always goes through the plain burst.
        burst(bytes2, true);
    }

    /**
     * Stop programming of the genius brake
     */
    private void stopProgramming() {
        // Reached from nextBlock after the last block and from resent while WRITING. At most five
        // ProgramEnd bursts are sent.
        stopProgrammingCount++;
        timeout = InstanceManager.configurationValues().getBushidoFirmwareStopProgrammingTimeout();
        if (stopProgrammingCount > 5)
            failToUploadFirmware();
        else {
            startTimer();

            triggerStatus(UpdateState.WRITING);
            // ProgramEnd carries the firmware CRC, its total length and both start addresses. It
            // is encoded into 16 bytes and so sent as a burst.
            ProgramEnd message = new ProgramEnd(bushidoGeniusFirmware.getRealCRC(), bushidoGeniusFirmware.getRawBlob().length, source_start_address, destination_start_address);
            byte[] bytes = antBytes.toAntBytes(message, 16);
            burst(bytes, false);
        }
    }

    @Override
    public boolean restart() {
        // The first timeout assignment is overwritten by the restart timeout unless the limit is
        // hit. The sixth call returns false through failToUploadFirmware; otherwise the method
        // returns true once BootloaderRestart is written.
        restartCount++;
        timeout = InstanceManager.configurationValues().getBushidoStartProgrammingTimeout();
        triggerStatus(UpdateState.RESTARTING_DEVICE_AFTER_UPDATE);
        if (restartCount > 5)
            return failToUploadFirmware();
        timeout = InstanceManager.configurationValues().getBushidoFirmwareRestartTimeout();
        startTimer();
        BootloaderRestart message = new BootloaderRestart();
        writeDataToCharacteristic(TacxUUIDs.ANT_CHANNEL0_INPUT, peripheral.getBrakeService(), antBytes.toAntBytes(message));
        return true;
    }

    private void triggerUploadTimeOut(){
        triggerUploadError(FirmUpdaterError.TIMEOUT);
        triggerStatus(UpdateState.FAILED);
    }

    /**
     * Reports UPLOADING_FAILED and the FAILED status, and returns false so restart can hand that
     * back as its result.
     */
    private boolean failToUploadFirmware(){
        timedOut = false;
        triggerUploadError(FirmUpdaterError.UPLOADING_FAILED);
        triggerStatus(UpdateState.FAILED);
        return false;
    }

    private void updateFirmwareProc() {
        this.enterBootloader();
    }

    @Override
    public void onQueueChanged(int size)
    {
        // When the write queue empties after a finished burst, the timer armed by startTimer is
        // replaced by one using the step's own timeout. The wait for a reply therefore starts only
        // after the last part has left the queue.
        if(size == 0){
            if(timeoutTimer != null && burstDone) {
                timeoutTimer.cancel();
                timeoutTimer = null;

                startTimer2();
            }
        }
    }

    /**
     * Arms the first timer of a step with the configured write timeout. If a timer is already
     * running, it keeps its schedule and the new task is not scheduled. Whichever timer fires
     * calls resent on the Timer's background thread.
     */
    private void startTimer(){

        if(DEBUG) {
            System.out.println("genius: startTimer " + timeout);
        }
        timeoutTask =   new TimerTask() {
            @Override
            public void run() {
                resent();
            }
        };
        if(timeoutTimer == null) {
            timeoutTimer = new Timer();
            timeoutTimer.schedule(timeoutTask, InstanceManager.configurationValues().getBushidoFirmwareWriteTimeout());
        }
    }

    /**
     * Works like startTimer but waits for the step-specific timeout field; onQueueChanged calls it
     * only after cancelling and clearing the previous timer.
     */
    private void startTimer2(){
        if(DEBUG) {
            System.out.println("genius: startTimer");
        }
        timeoutTask =   new TimerTask() {
            @Override
            public void run() {
                resent();
            }
        };
        if(timeoutTimer == null) {
            timeoutTimer = new Timer();
            timeoutTimer.schedule(timeoutTask, timeout);
        }
    }

    private void stopTimer(){
        if(DEBUG) {
            System.out.println("genius: stopTimer");
        }
        // Nulling the timer lets the next startTimer create a fresh one, since a cancelled
        // java.util.Timer cannot schedule again.
        if(timeoutTimer != null){
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }


    /**
     * Runs when a reply did not arrive in time and repeats the step for the current state. WRITING
     * resends ProgramEnd, UPLOADING steps the index back by one so nextBlock resends the same
     * block, and PREPARING resends ProgramStart. BOOTING only reports the stuck-bootloader error
     * without resending, and each repeat counts toward its step's limit.
     */
    private void resent(){
        stopTimer();
        if(DEBUG) {
            System.out.println("genius: resent");
        }
        if(getState().equals(UpdateState.WRITING))
            this.stopProgramming();
        else if(getState().equals(UpdateState.UPLOADING)){
            currentBlockIndex--;
            nextBlock();
        } else if(getState().equals(UpdateState.BOOTING)){
            triggerNonFatalError(FirmUpdaterError.STUCK_IN_BOOTLOADER_GENIUS);
        } else if(getState().equals(UpdateState.PREPARING)){
            startProgramming();
        }
    }
}
