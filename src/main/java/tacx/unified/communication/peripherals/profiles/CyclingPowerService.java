/*
 * Handles the Bluetooth LE Cycling Power service for a peripheral that is held only through a weak
 * reference, so each entry point first checks the peripheral is still there. Measurement
 * notifications are decoded into watt, cadence and, except for SATORI peripherals, speed events,
 * with the RPMCalculator turning cumulative revolution counts and event times into rates.
 * Calibration writes 0x0C to the control point and then accepts the matching response, with
 * request code 12. The response must arrive within CALIBRATION_TIMEOUT milliseconds of the write
 * while calibrationActive is set. onDisconnected resets the calculator and the calibration flag.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.LeDefinedUUIDs;

import java.lang.ref.WeakReference;
import java.util.UUID;

import javax.annotation.Nonnull;

import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.datamessages.cycling_power.CyclingPowerMeasurement;
import tacx.unified.communication.datamessages.cycling_power.CyclingPowerOffsetResponse;
import tacx.unified.communication.datamessages.cycling_power.CyclingPowerResponse;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.communication.peripherals.PeripheralType;
import tacx.unified.event.CalibrationEvent;
import tacx.unified.event.rpm.RpmEvent;
import tacx.unified.event.speed.SpeedEvent;
import tacx.unified.event.watt.WattEvent;
import tacx.util.RPMCalculator;

public class CyclingPowerService implements BluetoothService {

    private final static boolean DEBUG = false;

    /**
     * In milliseconds, compared against System.currentTimeMillis differences.
     */
    private static final int CALIBRATION_TIMEOUT = 250000;

    private final AntBytes antBytes = new AntBytesImpl();
    /**
     * Holds the previous crank and wheel counts between notifications; onDisconnected resets it
     * through init.
     */
    private final RPMCalculator rpm = new RPMCalculator(1024, 2048, 64, 32);

    public class State {
        boolean calibrationActive = false;
    }

    private State currentState = new State();

    private long previousWheelRealTime = 0;
    private long previousCrankRealTime = 0;

    private long previousCrankTime  = 0;
    private long previousWheelTime  = 0;
    private long calibrationRequestTime = 0;

    /**
     * The peripheral is not kept alive by this service; once it is collected, every method returns
     * early or reports false.
     */
    private final WeakReference<Peripheral> peripheralReference;

    public CyclingPowerService(@Nonnull final Peripheral peripheral) {
        this.peripheralReference = new WeakReference<>(peripheral);
    }

    public void readFeatures() {
        Peripheral peripheral = getPeripheral();

        if (peripheral == null) { return; }

        peripheral.readCharacteristic(LeDefinedUUIDs.Characteristic.CYCLING_POWER_FEATURE, LeDefinedUUIDs.Service.CYCLING_POWER);
    }

    @Override
    public void onCharacteristicUpdated(@Nonnull UUID characteristic, @Nonnull byte[] data) {

        PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();

        if (peripheral == null) { return; }

        if(characteristic.equals(LeDefinedUUIDs.Characteristic.CYCLING_POWER_FEATURE)) {
            // Feature data is read but not processed.

        } else if(characteristic.equals(LeDefinedUUIDs.Characteristic.CYCLING_POWER_MEASUREMENT)) {
            // Set on every measurement, so a change in wheel circumference takes effect on the
            // next notification.
            rpm.setWheelCircumferenceMM(peripheral.getWheelCircumference());

            CyclingPowerMeasurement cyclingPowerMeasurement = antBytes.instanceFromAntBytes(CyclingPowerMeasurement.class, data);

            peripheral.sendEvent(new WattEvent(cyclingPowerMeasurement.instantaneousPower), this);

            if(cyclingPowerMeasurement.crankRevolutionDataPresent) {
                // Returns true only when the counts produce a new cadence reading; a repeated
                // count sends no RpmEvent.
                boolean crankEvent = rpm.processCrankEvent(cyclingPowerMeasurement.cumulativeCrankRevolutions,
                        cyclingPowerMeasurement.cumulativeCrankEventTime);

                if(crankEvent){
                    peripheral.sendEvent(new RpmEvent(rpm.getCrankInstantaneousRPM()), this);
                }
            } else {
                // When a notification carries no crank data, the timeout check can report cadence
                // 0 so the value does not stay at its last reading.
                if(rpm.checkCrankTimeout()) {
                    peripheral.sendEvent(new RpmEvent(0.0), this);
                }
            }

            // SATORI peripherals never produce speed events from this service, even when wheel
            // data is present.
            if(!peripheral.getPeripheralType().equals(PeripheralType.SATORI)) {
                if(cyclingPowerMeasurement.wheelRevolutionDataPresent) {

                    boolean wheelEvent = rpm.processWheelEvent(cyclingPowerMeasurement.cumulativeWheelRevolutions,
                            cyclingPowerMeasurement.cumulativeWheelEventTime);

                    if(wheelEvent) {
                        peripheral.sendEvent(new SpeedEvent(rpm.getInstantaneousSpeedMPS()), this);
                    } else if(rpm.checkWheelTimeout()) {
                        peripheral.sendEvent(new SpeedEvent(0.0), this);
                    }
                }
            }
        } else if(characteristic.equals(LeDefinedUUIDs.Characteristic.CYCLING_POWER_CONTROL_POINT)) {

            // Control point responses are ignored unless a calibration started here is still
            // active.
            if( ! currentState.calibrationActive) {
                return;
            }

            CyclingPowerResponse cyclingPowerResponse = antBytes.instanceFromAntBytes(CyclingPowerResponse.class, data);

            if(cyclingPowerResponse.requestCode == 12) {

                // Any result code other than 1 counts as a failed calibration. On the error paths
                // calibrationActive stays true, so a later response can still succeed.
                if(cyclingPowerResponse.resultCode == 1) {
                    CyclingPowerOffsetResponse cyclingPowerOffsetResponse
                            = antBytes.instanceFromAntBytes(CyclingPowerOffsetResponse.class, data);

                    long timeDiff = System.currentTimeMillis() - calibrationRequestTime;
                    // Example: a write at time T and a response at T plus 1000 ms give a timeDiff
                    // of 1000, which is under 250000, so a valid offset is accepted.
                    if(cyclingPowerOffsetResponse.isValid() && CALIBRATION_TIMEOUT > timeDiff) {
                        int calibrationValue = cyclingPowerOffsetResponse.calibrationValue;
                        
                        // Success clears calibrationActive, so duplicate responses are ignored
                        // afterwards.
                        peripheral.updateCalibrationState(CalibrationState.DONE_NO_MESSAGE);
                        peripheral.sendEvent(new CalibrationEvent(  peripheral.normalizeCalibrationValue(calibrationValue)), this);

                        currentState.calibrationActive = false;
                    } else {
                        peripheral.updateCalibrationState(CalibrationState.ERROR);
                        peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_error")), this);
                    }
                } else {
                    peripheral.updateCalibrationState(CalibrationState.ERROR);
                    peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_error")), this);
                }
            }
        }

    }

    @Override
    public void onReady() {
        Peripheral peripheral = getPeripheral();

        if (peripheral == null) { return; }

        // Subscription needs the Bluetooth wrapper; with any other wrapper type onReady does
        // nothing.
        if (!(peripheral.getRemoteDeviceWrapper() instanceof BluetoothRemoteDeviceWrapper)) {
            return;
        }

        final BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) peripheral.getRemoteDeviceWrapper();

        // Checks the subscription first so a repeated onReady does not subscribe twice.
        if (!bluetoothRemoteDeviceWrapper.isSubscribed(LeDefinedUUIDs.Characteristic.CYCLING_POWER_MEASUREMENT)){
            bluetoothRemoteDeviceWrapper.subscribeToCharacteristic(LeDefinedUUIDs.Characteristic.CYCLING_POWER_MEASUREMENT, LeDefinedUUIDs.Service.CYCLING_POWER);
        }
    }

    @Override
    public void onDisconnected() {
        this.rpm.init();
        this.currentState = new State();
    }

    /**
     * Returns false without arming calibration when the peripheral is gone. Otherwise the request
     * time is recorded before the write, so the timeout covers the whole round trip.
     */
    public boolean startCalibration() {
        Peripheral peripheral = getPeripheral();

        if (peripheral == null) { return false; }

        currentState.calibrationActive = true;
        calibrationRequestTime = System.currentTimeMillis();
        // The result of queuedWriteDataToCharacteristic is returned as is.
        return peripheral.queuedWriteDataToCharacteristic(
                LeDefinedUUIDs.Characteristic.CYCLING_POWER_CONTROL_POINT, LeDefinedUUIDs.Service.CYCLING_POWER, new byte[]{0x0C}, true, true);
    }

    /**
     * Responses that arrive later are dropped by the calibrationActive check in
     * onCharacteristicUpdated.
     */
    public void endCalibration() {
        currentState.calibrationActive = false;
    }

    @Override
    public Peripheral getPeripheral() {
        return peripheralReference.get();
    }

    @Override
    public boolean isSupported() {
        Peripheral peripheral = getPeripheral();
        if (peripheral == null) { return false; }

        RemoteDeviceWrapper remoteDeviceWrapper = peripheral.getRemoteDeviceWrapper();

        // Covers both a null wrapper and a non-Bluetooth one.
        if (! (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper)) {
            return false;
        }

        BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;

        return bluetoothRemoteDeviceWrapper.hasCharacteristic(LeDefinedUUIDs.Characteristic.CYCLING_POWER_FEATURE, LeDefinedUUIDs.Service.CYCLING_POWER);
    }
}
