/*
 * Turns Cycling Speed and Cadence notifications into cadence and speed events on the owning
 * peripheral. onCharacteristicUpdated sends feature data to the capability handler and measurement
 * data to the measurement handler, using the peripheral only while its reference is still set. For
 * a VirtualTrainerPeripheral, feature data rebuilds the GET_RPM/GET_SPEED capability set and tells
 * delegates when it changed. Measurements feed one RPMCalculator that keeps cumulative state
 * between notifications; it yields RpmEvent and SpeedEvent values, or zero once a timeout is
 * reported while that data is absent. onReady subscribes to measurement notifications,
 * readFeatures requests the feature value, and onDisconnected resets the calculator.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.le.LeDefinedUUIDs;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nonnull;

import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.datamessages.cycling_speed_and_cadence.CyclingSpeedAndCadenceFeature;
import tacx.unified.communication.datamessages.cycling_speed_and_cadence.CyclingSpeedAndCadenceMeasurement;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.communication.peripherals.VirtualTrainerPeripheral;
import tacx.unified.event.rpm.RpmEvent;
import tacx.unified.event.speed.SpeedEvent;
import tacx.util.RPMCalculator;

// Bluetooth Cycling Speed and Cadence service: turns CSC measurements into rpm and speed events.
public class CyclingSpeedAndCadenceService extends BluetoothServiceImpl {

    /**
     * One calculator is shared by all measurement notifications and keeps the previous cumulative
     * counts and event times that each new sample is compared against, which is why onDisconnected
     * resets it.
     */
    private final RPMCalculator rpm = new RPMCalculator(1024, 1024, 64, 64);

    public CyclingSpeedAndCadenceService(@Nonnull Peripheral peripheral) {
        super(peripheral);
    }

    @Override
    public void onCharacteristicUpdated(@Nonnull UUID characteristic, @Nonnull byte[] data) {
        // The cast assumes the peripheral is a PeripheralImpl; once the reference is cleared the
        // update is simply dropped.
        final PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }
        if (characteristic.equals(LeDefinedUUIDs.Characteristic.CSC_FEATURE)) {
            handleCSCFeatureCharacteristic(peripheral, data);
        } else if (characteristic.equals(LeDefinedUUIDs.Characteristic.CSC_MEASUREMENT)) {
            handleCSCMeasurementCharacteristic(peripheral, data);
        }
    }

    /**
     * Only issues the read; the value is handled later when it arrives as a CSC_FEATURE update in
     * onCharacteristicUpdated.
     */
    public void readFeatures() {
        final Peripheral peripheral = getPeripheral();
        if(peripheral == null) {
            return;
        }

        peripheral.readCharacteristic(LeDefinedUUIDs.Characteristic.CSC_FEATURE, LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE);
    }

    public EnumSet<Capability> getSupportedCapabilities() {
        // Returns the inherited set object itself, which the feature handler updates in place, so
        // holders of it see later capability changes.
        return supportedCapabilities;
    }

    private void handleCSCFeatureCharacteristic(@Nonnull final PeripheralImpl peripheral, @Nonnull final byte[] data) {
        // Feature data changes capabilities only for virtual trainer peripherals; any other
        // peripheral keeps its current set.
        if (!(peripheral instanceof VirtualTrainerPeripheral)) {
            return;
        }
        // Built from scratch so a feature bit that is now off also removes its capability, e.g.
        // crank-only support gives {GET_RPM}.
        final EnumSet<Capability> discoveredCapabilities = EnumSet.noneOf(Capability.class);

        final CyclingSpeedAndCadenceFeature cyclingFeature = antBytes.instanceFromAntBytes(CyclingSpeedAndCadenceFeature.class, data);

        if (cyclingFeature.crankRevolutionDataSupported) {
            discoveredCapabilities.add(Capability.GET_RPM);
        }
        if (cyclingFeature.wheelRevolutionDataSupported) {
            discoveredCapabilities.add(Capability.GET_SPEED);
        }

        // Delegates hear only about real changes; a repeated identical read is silent, and clear
        // plus addAll keeps the same set instance.
        if (!supportedCapabilities.equals(discoveredCapabilities)) {
            supportedCapabilities.clear();
            supportedCapabilities.addAll(discoveredCapabilities);
            delegates.notify(d -> d.onCapabilitiesChanged(this));
        }
    }


    private void handleCSCMeasurementCharacteristic(@Nonnull final PeripheralImpl peripheral, @Nonnull final byte data[]) {

        final CyclingSpeedAndCadenceMeasurement cyclingSpeedCadenceMeasurement = antBytes.instanceFromAntBytes(CyclingSpeedAndCadenceMeasurement.class, data);
        // Circumference is refreshed before every measurement so a change on the peripheral
        // applies to the next speed value.
        rpm.setWheelCircumferenceMM(peripheral.getWheelCircumference());
        if (cyclingSpeedCadenceMeasurement.crankRevolutionDataPresent) {
            // An RpmEvent is sent only when the calculator reports that this sample counts as a
            // new crank event.
            final boolean crankEvent = rpm.processCrankEvent(cyclingSpeedCadenceMeasurement.cumulativeCrankRevolutions, cyclingSpeedCadenceMeasurement.cumulativeCrankEventTime);
            if (crankEvent) {
                peripheral.sendEvent(new RpmEvent(rpm.getCrankInstantaneousRPM()), this);
            }
        } else {
            // Without crank data the timeout check lets cadence fall to 0 instead of holding the
            // last value.
            if (rpm.checkCrankTimeout()) {
                peripheral.sendEvent(new RpmEvent(0d), this);
            }
        }
        // Wheel data is handled independently of crank data, so one measurement can yield none,
        // one or both events.
        if (cyclingSpeedCadenceMeasurement.wheelRevolutionDataPresent) {
            final boolean wheelEvent = rpm.processWheelEvent(cyclingSpeedCadenceMeasurement.cumulativeWheelRevolutions, cyclingSpeedCadenceMeasurement.cumulativeWheelEventTime);
            if (wheelEvent) {
                peripheral.sendEvent(new SpeedEvent(rpm.getInstantaneousSpeedMPS()), this);
            }
        } else {
            if (rpm.checkWheelTimeout()) {
                peripheral.sendEvent(new SpeedEvent(0d), this);
            }
        }
    }

    @Override
    public void onDisconnected() {
        // Clearing the calculator keeps the next connection from computing rates against counters
        // from the previous one.
        rpm.init();
    }

    @Override
    public void onReady() {
        final Peripheral peripheral = getPeripheral();
        if(peripheral == null) {
            return;
        }
        if (!(peripheral.getRemoteDeviceWrapper() instanceof BluetoothRemoteDeviceWrapper)) {
            return;
        }
        final BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) peripheral.getRemoteDeviceWrapper();
        // Skips subscribing again when onReady runs on an already subscribed device.
        if (!bluetoothRemoteDeviceWrapper.isSubscribed(LeDefinedUUIDs.Characteristic.CSC_MEASUREMENT)) {
            bluetoothRemoteDeviceWrapper.subscribeToCharacteristic(LeDefinedUUIDs.Characteristic.CSC_MEASUREMENT, LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE);
        }
    }

    @Override
    public Peripheral getPeripheral() {
        return peripheralReference.get();
    }

    @Override
    public boolean isSupported() {
        final Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return false;
        }
        final RemoteDeviceWrapper remoteDeviceWrapper = peripheral.getRemoteDeviceWrapper();
        if (!(remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper)) {
            return false;
        }
        final BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;
        // Support is judged from the feature characteristic, though events come from the
        // measurement characteristic.
        return bluetoothRemoteDeviceWrapper.hasCharacteristic(LeDefinedUUIDs.Characteristic.CSC_FEATURE, LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE);
    }

}
