/*
 * Turns received bike speed and cadence pages into RPM and speed events on the owning peripheral.
 * onAntReceived first refreshes the capability set from the page type, then parses the bytes into
 * one of three page classes and passes event time and revolution count to a shared RPMCalculator.
 * That calculator holds state across pages, so crank and wheel results depend on earlier messages,
 * and onDisconnected resets it. Delegates hear about capability changes only, while measurements
 * go out through the peripheral's sendEvent.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

import javax.annotation.Nonnull;

import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.datamessages.speedcadence.BikeCadenceDataPage;
import tacx.unified.communication.datamessages.speedcadence.BikeSpeedDataPage;
import tacx.unified.communication.datamessages.speedcadence.CombinedBikeSpeedCadenceDataPage;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.communication.peripherals.VirtualTrainerPeripheral;
import tacx.unified.event.rpm.RpmEvent;
import tacx.unified.event.speed.SpeedEvent;
import tacx.unified.util.weak.WeakReferenceList;
import tacx.util.RPMCalculator;

public class BikeSpeedCadenceProfile implements AntProfile {

    private AntBytes antBytes = new AntBytesImpl();
    /**
     * Shared by crank and wheel handling; the constructor and onDisconnected call init to start it
     * from a clean state.
     */
    private RPMCalculator rpm = new RPMCalculator();
    /**
     * Filled only for VirtualTrainerPeripheral owners; it holds the capabilities implied by the
     * most recently received page type.
     */
    private final EnumSet<Capability> supportedCapabilities = EnumSet.noneOf(Capability.class);
    protected final WeakReferenceList<PeripheralProfileDelegate> delegates = new WeakReferenceList<>();

    /**
     * Held weakly so this profile does not keep the peripheral alive; every method returns early
     * or reports false once it is collected.
     */
    private final WeakReference<PeripheralImpl> peripheralReference;
    public BikeSpeedCadenceProfile(PeripheralImpl peripheral) {
        peripheralReference = new WeakReference<>(peripheral);
        rpm.init();
    }

    @Override
    public void addDelegate(PeripheralProfileDelegate peripheralProfileDelegate) {
        delegates.add(peripheralProfileDelegate);
    }

    @Override
    public void removeDelegate(PeripheralProfileDelegate peripheralProfileDelegate) {
        delegates.remove(peripheralProfileDelegate);
    }

    @Override
    public void onAntReceived(int deviceType, @Nonnull byte[] bytes) {
        PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }
        // Runs before parsing, so the capabilities follow the page type even when the bytes fail
        // to parse and no event is sent.
        updateCapabilities(peripheral, deviceType);

        switch (deviceType) {
            case 0x79: // 121
                CombinedBikeSpeedCadenceDataPage combinedBikeSpeedCadenceDataPage =
                    antBytes.instanceFromAntBytes(CombinedBikeSpeedCadenceDataPage.class, bytes);
                // A null result from the parser drops the page without any event.
                if (combinedBikeSpeedCadenceDataPage != null) {
                    calculateCadence(peripheral, combinedBikeSpeedCadenceDataPage.bikeCadenceEventTime,
                        combinedBikeSpeedCadenceDataPage.cumulativeCadenceRevolutionCount);
                    calculateSpeed(peripheral, combinedBikeSpeedCadenceDataPage.bikeSpeedEventTime,
                        combinedBikeSpeedCadenceDataPage.cumulativeSpeedRevolutionCount);
                }
                break;
            case 0x7A: // 122
                BikeCadenceDataPage bikeCadenceDataPage =
                    antBytes.instanceFromAntBytes(BikeCadenceDataPage.class, bytes);
                if (bikeCadenceDataPage != null) {
                    calculateCadence(peripheral, bikeCadenceDataPage.bikeCadenceEventTime,
                        bikeCadenceDataPage.cumulativeCadenceRevolutionCount);

                }

                break;
            case 0x7B: // 123
                BikeSpeedDataPage bikeSpeedDataPage =
                    antBytes.instanceFromAntBytes(BikeSpeedDataPage.class, bytes);

                if (bikeSpeedDataPage != null) {
                    calculateSpeed(peripheral, bikeSpeedDataPage.bikeSpeedEventTime,
                        bikeSpeedDataPage.cumulativeSpeedRevolutionCount);
                }
                break;
            default: // there's nothing to be done here
        }

    }


    @Override
    public boolean allRequiredPagesRead() {
        return true;
    }

    @Override
    public boolean everyThingUpdated() {
        return true;
    }

    /**
     * An RpmEvent is sent only when processCrankEvent reports true; otherwise the page is absorbed
     * into the calculator with no output.
     */
    private void calculateCadence(PeripheralImpl peripheral, int eventTime, int revolutionCount) {
        // if there operationally is information we can use to calculate the cadence
        boolean event = rpm.processCrankEvent(revolutionCount, eventTime);
        if (event) {
            RpmEvent rpmEvent = new RpmEvent(rpm.getCrankInstantaneousRPM());
            peripheral.sendEvent(rpmEvent, this);
        }
    }

    private void calculateSpeed(PeripheralImpl peripheral, int eventTime, int revolutionCount) {
        // if there operationally is information we can use to calculate the speed
        boolean event = rpm.processWheelEvent(revolutionCount, eventTime);
        if (event) {
            SpeedEvent speedEvent = new SpeedEvent(rpm.getInstantaneousSpeedMPS());
            peripheral.sendEvent(speedEvent, this);
        }
    }

    /**
     * Each call replaces the set with the one for this page type alone. With {GET_RPM} stored, a
     * 0x79 page gives {GET_RPM, GET_SPEED}, which differs, so the set is replaced and delegates
     * are told; a second 0x79 page matches and returns early. Any other type yields an empty set,
     * clearing it.
     */
    private void updateCapabilities(PeripheralImpl peripheral, int deviceType) {

        if (!(peripheral instanceof VirtualTrainerPeripheral)) {
            return;
        }
        // create temporary set for capabilities
        EnumSet<Capability> discoveredCapabilities = EnumSet.noneOf(Capability.class);

        switch (deviceType) {
            case 0x79:
                discoveredCapabilities.add(Capability.GET_RPM);
                discoveredCapabilities.add(Capability.GET_SPEED);
                break;
            case 0x7A:
                discoveredCapabilities.add(Capability.GET_RPM);
                break;
            case 0x7B:
                discoveredCapabilities.add(Capability.GET_SPEED);
                break;
            default:
        }

        // do nothing when everything remains the same
        if (supportedCapabilities.equals(discoveredCapabilities)) {
            return;
        }

        // update our capabilities
        supportedCapabilities.clear();
        supportedCapabilities.addAll(discoveredCapabilities);

        // and notify the delegates that the capabilities have changed
        delegates.notify(d -> d.onCapabilitiesChanged(BikeSpeedCadenceProfile.this));

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onDisconnected() {
        // Only the calculator is reset; supportedCapabilities keeps its last value until the next
        // page arrives.
        rpm.init();
    }


    @Override
    public Peripheral getPeripheral() {
        return peripheralReference.get();
    }

    @Override
    public boolean isSupported() {
        PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return false;
        }
        RemoteDeviceWrapper remoteDeviceWrapper = peripheral.getRemoteDeviceWrapper();
        // True when the device wrapper supports any one of the three page types handled in
        // onAntReceived.
        return remoteDeviceWrapper.isSupported(0x79) ||
            remoteDeviceWrapper.isSupported(0x7A) ||
            remoteDeviceWrapper.isSupported(0x7B);
    }

    /**
     * Returns the live set that updateCapabilities clears and refills, so callers see later
     * changes.
     */
    public EnumSet<Capability> getSupportedCapabilities() {
        return supportedCapabilities;
    }
}
