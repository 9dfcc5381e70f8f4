/*
 * Keeps a Neo trainer's bike settings in step between received ANT pages and the app. Incoming
 * bytes are decoded into bike, gear, version and error pages. The first copy of each page seeds
 * currentState and is pushed to NeoBikeSpecificProfileDelegate listeners, while every later copy
 * goes into lastBrakeState for comparison. Setters edit the pages in currentState, send each whole
 * page back as an acknowledged message and notify listeners at once, without waiting for an echo.
 * Both states are rebuilt on disconnect, so the next received pages seed them again.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nonnull;

import tacx.unified.communication.datamessages.fec.CommandStatusData;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoBike;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoBikeVersion;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoCrankPosition;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoCrankType;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoError;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoGear1;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoGear2;
import tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging;
import tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed;
import tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.NeoBikeFECAccessor;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.settings.Unit;
import tacx.util.PrimitiveUtils;

public class NeoBikeSpecificProfile extends NeoSpecificProfile {


    /**
     * Values the app shows and edits. Each page is filled by its first received copy. After that
     * it changes only through the setters or through the sprocket and crank fields copied in
     * handleNeoBikePageReceived.
     */
    private State currentState = new State();
    /**
     * Most recently received copy of each page, overwritten on every arrival and compared against
     * currentState in handleNeoBikePageReceived and everyThingUpdated.
     */
    private State lastBrakeState = new State();
    /**
     * Copy-on-write, so the notify loops can iterate while delegates are added or removed; as a
     * set, adding the same delegate twice has no effect.
     */
    private final Set<NeoBikeSpecificProfileDelegate> delegates = new CopyOnWriteArraySet<>();

    /**
     * Reported to the peripheral as its pack version while the latest NeoError flags a motor
     * control or user interface version mismatch.
     */
    private static final Version ZERO_PACK_VERSION = new Version(0,0,0, Version.Type.PACK_ZIP);

    private static final Unit DEFAULT_UNIT = Unit.METRIC_SYSTEM;
    private static final VentilationSpeed DEFAULT_VENTILATION_SPEED = VentilationSpeed.MID;
    private static final VentilationValue DEFAULT_VENTILATION_VALUE = VentilationValue.POWER;
    private static final PowerAveraging DEFAULT_POWER_AVERAGING = PowerAveraging.INSTANT;
    private static final NeoCrankType DEFAULT_CRANK_TYPE = NeoCrankType.POS_SLIDING;
    private static final NeoCrankPosition DEFAULT_CRANK_POSITION = NeoCrankPosition.POS_UNDEFINED;
    private static final int DEFAULT_FRONT_GEARS_NUMBER = 2;
    private static final int DEFAULT_REAR_GEARS_NUMBER = 11;
    /**
     * Three slots to match the three front gear fields of NeoGear1; the trailing 0 fills the slot
     * beyond the two gears counted by DEFAULT_FRONT_GEARS_NUMBER.
     */
    private static final int[] DEFAULT_FRONT_GEARS = {34, 50, 0};
    /**
     * Twelve slots to match rearGear1 to rearGear12, which are split across NeoGear1 and NeoGear2:
     * eleven sizes plus a trailing 0, matching the count of 11.
     */
    private static final int[] DEFAULT_REAR_GEARS = {29, 25, 23, 21, 19, 17, 15, 14, 13, 12, 11, 0};

    /**
     * Decodes raw ANT payloads into the page classes registered in the constructor; onAntReceived
     * hands anything that decodes to null to the parent profile.
     */
    private final AntBytes antBytes = new AntBytesImpl();

    public class State{
        NeoBike neoBike = null;
        NeoGear1 neoGear1 = null;
        NeoGear2 neoGear2 = null;
        /**
         * Indexed by versionType; onAntReceived drops versions whose type falls outside 0 to 7.
         */
        NeoBikeVersion[] neoBikeVersions = new NeoBikeVersion[8];
        /**
         * True while the latest NeoError reports a version mismatch. In currentState it holds the
         * previous error's value, so a mismatch that has just cleared can be detected.
         */
        boolean forceFirmwareOverwrite = false;
    }

    /**
     * Registers the page types that onAntReceived dispatches on; a payload matching none of them
     * decodes to null.
     */
    NeoBikeSpecificProfile(@Nonnull PeripheralImpl peripheral, @Nonnull FECProfile fecProfile) {
        super(peripheral, fecProfile);

        antBytes.register(NeoBike.class);
        antBytes.register(NeoGear1.class);
        antBytes.register(NeoGear2.class);
        antBytes.register(NeoBikeVersion.class);
        antBytes.register(NeoError.class);
    }

    @Override
    public void onReady() {
        super.onReady();

        FECProfile fecProfile = getFecProfile();
        if(fecProfile == null) return;

        // Requests these pages once the connection is ready, so that the pages checked by
        // allRequiredPagesRead can be seeded.
        fecProfile.requestPage(251);
        fecProfile.requestPage(245);
        fecProfile.requestPage(246);
        fecProfile.requestPage(240);
    }

    @Override
    public void updateVersion() {
        FECProfile fecProfile = getFecProfile();
        if(fecProfile == null) return;

        // Requests page 250 once for each listed second argument; replies decoded as
        // NeoBikeVersion are stored by their versionType in onAntReceived.
        fecProfile.requestPage(250,1);
        fecProfile.requestPage(250,2);
        fecProfile.requestPage(250,4);
        fecProfile.requestPage(250,6);
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();

        // Fresh states make the next received pages count as first arrivals again, so delegates
        // are seeded anew after a reconnect.
        currentState = new State();
        lastBrakeState = new State();
    }

    @Override
    public void onAntReceived(int deviceType, @Nonnull byte[] data) {
        Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return;
        }

        // Null means the payload matched none of the registered page classes; the else branch then
        // passes it to the parent profile.
        Object object = antBytes.fromAntBytes(data);
        if (object != null) {
            if (object instanceof NeoBike) {
                handleNeoBikePageReceived((NeoBike) object);
            } else if (object instanceof NeoGear1) {
                // Only the first gear page seeds currentState and notifies. Later pages update
                // lastBrakeState alone, so values set through the gear setters stay in
                // currentState until a disconnect.
                lastBrakeState.neoGear1 = (NeoGear1) object;
                if (currentState.neoGear1 == null) {
                    currentState.neoGear1 = (NeoGear1) object;
                    notifyGearDelegates();
                }
            } else if (object instanceof NeoGear2) {
                lastBrakeState.neoGear2 = (NeoGear2) object;
                if (currentState.neoGear2 == null) {
                    currentState.neoGear2 = (NeoGear2) object;
                    notifyGearDelegates();
                }
            } else if (object instanceof NeoBikeVersion) {
                NeoBikeVersion version = (NeoBikeVersion) object;
                // Checks the index against both arrays before writing them; both have length 8, so
                // a versionType of 9 is ignored.
                if (version.versionType >= 0
                        && version.versionType < lastBrakeState.neoBikeVersions.length
                        && version.versionType < currentState.neoBikeVersions.length) {
                    lastBrakeState.neoBikeVersions[version.versionType] = version;
                    currentState.neoBikeVersions[version.versionType] = version;
                    // While a mismatch is flagged, a received PACK_ZIP version is reported as
                    // ZERO_PACK_VERSION; every other type is reported as received.
                    if(lastBrakeState.forceFirmwareOverwrite && version.getVersionType().equals(Version.Type.PACK_ZIP)) {
                        peripheral.setVersion(ZERO_PACK_VERSION);
                    } else {
                        peripheral.setVersion(new Version(version.mayor, version.minor, version.build, version.getVersionType()));
                    }
                }
            } else if (object instanceof NeoError) {
                NeoError error = (NeoError) object;

                lastBrakeState.forceFirmwareOverwrite = error.motorControlVersionMismatch || error.userInterfaceVersionMismatch;
                boolean onError = lastBrakeState.forceFirmwareOverwrite;

                // Order matters here, because currentState still holds the previous flag. A change
                // from true to false re-requests all versions through updateVersion before the new
                // flag is copied over below.
                if (onError) {
                    peripheral.setVersion(ZERO_PACK_VERSION);
                } else if (currentState.forceFirmwareOverwrite) {
                    updateVersion();
                }

                currentState.forceFirmwareOverwrite = lastBrakeState.forceFirmwareOverwrite;
                // Error pages also go to the parent profile; the other decoded pages do not.
                super.onAntReceived(deviceType, data);
            }

            // Runs after every decoded page, including pages that changed nothing.
            notifyAllRequiredPagesLoaded();
        } else {
            super.onAntReceived(deviceType, data);
        }
    }

    /**
     * The first bike page seeds currentState with the same object that lastBrakeState holds, then
     * sends all bike and active gear callbacks. Later pages only feed the two comparisons below,
     * and each group of fields notifies only when it differs.
     */
    private void handleNeoBikePageReceived(NeoBike neoBike) {
        lastBrakeState.neoBike = neoBike;
        if (currentState.neoBike == null) {
            currentState.neoBike = lastBrakeState.neoBike;
            notifyBikeDelegates();
            notifyActiveGearDelegates();
        } else {

            if (activeSprocketChanged()) {
                // Fields are copied into the existing currentState page rather than replacing it,
                // so ventilation, units and power averaging set locally are kept.
                currentState.neoBike.activeFrontSprocket = lastBrakeState.neoBike.activeFrontSprocket;
                currentState.neoBike.activeRearSprockets = lastBrakeState.neoBike.activeRearSprockets;
                notifyActiveGearDelegates();
            }

            if (crankSettingsUpdated()) {
                currentState.neoBike.crankType = lastBrakeState.neoBike.crankType;
                currentState.neoBike.crankPosition = lastBrakeState.neoBike.crankPosition;
                notifyCrankSettings();
            }
        }
    }

    /**
     * Both pages are non-null here, because handleNeoBikePageReceived calls this only after
     * currentState has been seeded.
     */
    private boolean activeSprocketChanged() {
        return currentState.neoBike.activeFrontSprocket != lastBrakeState.neoBike.activeFrontSprocket ||
                currentState.neoBike.activeRearSprockets != lastBrakeState.neoBike.activeRearSprockets;
    }

    private boolean crankSettingsUpdated() {
        return currentState.neoBike.crankType != lastBrakeState.neoBike.crankType ||
                currentState.neoBike.crankPosition != lastBrakeState.neoBike.crankPosition;
    }

    @Override
    public ArrayList<Capability> getCapabilities() {
        // Built fresh on each call: the six bike capabilities followed by those of the parent
        // profile.
        ArrayList<Capability> capabilities = new ArrayList<Capability>(){};
        Collections.addAll(capabilities,
                Capability.GEARS,
                Capability.BODY_WEIGHT,
                Capability.BIKE_WEIGHT,
                Capability.FAN,
                Capability.DISPLAY,
                Capability.RESETTABLE_CONFIGURATION);
        capabilities.addAll(super.getCapabilities());
        return capabilities;
    }

    @Override
    public boolean hasCapabilityEnabled(@Nonnull Capability capability) {
        // Rebuilds the whole capability list on every call, then searches it linearly.
        return getCapabilities().contains(capability);
    }

    @Override
    public Accessor createAccessor() {
        return new NeoBikeFECAccessor(getPeripheral(), getFecProfile(), this);
    }

    /**
     * Like the other bike setters, does nothing until a bike page has arrived; it edits that page
     * in place, sends it whole and notifies listeners with all bike values, crank settings
     * included.
     */
    public void setVentilationSpeed(@Nonnull VentilationSpeed ventilationSpeed) {
        if(currentState.neoBike != null) {
            currentState.neoBike.setVentilationSpeed(ventilationSpeed);
            sendAntAcknowledge(currentState.neoBike,true);
            notifyBikeDelegates();
        }
    }

    public void setVentilationValue(@Nonnull VentilationValue ventilationValue) {
        if(currentState.neoBike != null) {
            currentState.neoBike.setVentilationValue(ventilationValue);
            sendAntAcknowledge(currentState.neoBike,true);
            notifyBikeDelegates();
        }
    }

    public void setPowerAveraging(@Nonnull PowerAveraging powerAveraging) {
        if(currentState.neoBike != null) {
            currentState.neoBike.setPowerAveraging(powerAveraging);
            sendAntAcknowledge(currentState.neoBike,true);
            notifyBikeDelegates();
        }
    }

    public void setMeasurementUnits(@Nonnull Unit units) {
        if(currentState.neoBike != null) {
            currentState.neoBike.setMeasurementUnits(units);
            sendAntAcknowledge(currentState.neoBike,true);
            notifyBikeDelegates();
        }
    }

    public void updateCrankSettings(@Nonnull NeoCrankType neoCrankType, @Nonnull NeoCrankPosition neoCrankPosition) {
        // Valid pairs are sliding with an undefined position, or any other non-reserved type with
        // a defined position. For example, POS_SLIDING with any position other than POS_UNDEFINED
        // returns here without sending.
        if(neoCrankType == NeoCrankType.RESERVED || neoCrankPosition == NeoCrankPosition.RESERVED) return;
        if(neoCrankType == NeoCrankType.POS_SLIDING && neoCrankPosition != NeoCrankPosition.POS_UNDEFINED) return;
        if(neoCrankType != NeoCrankType.POS_SLIDING && neoCrankPosition == NeoCrankPosition.POS_UNDEFINED) return;

        // Skips sending when the bike page already holds the same pair; resetToFactoryDefaults
        // relies on the same check.
        if(currentState.neoBike != null && currentState.neoBike.getCrankType() == neoCrankType && currentState.neoBike.getCrankPosition() == neoCrankPosition) return;


        if(currentState.neoBike != null) {
            currentState.neoBike.setCrankType(neoCrankType);
            currentState.neoBike.setCrankPosition(neoCrankPosition);
            sendAntAcknowledge(currentState.neoBike,true);
            notifyCrankSettings();
        }
    }

    /**
     * The gear setters need both gear pages and the bike page. Both gear pages are sent even
     * though front gears change only NeoGear1.
     */
    public void setFrontGears(int numberOfFrontGears, PrimitiveUtils.Int3 frontGears) {
        if(currentState.neoGear1 != null && currentState.neoGear2 != null && currentState.neoBike != null) {
            fillFrontGears(numberOfFrontGears,frontGears);

            sendAntAcknowledge(currentState.neoGear1,true);
            sendAntAcknowledge(currentState.neoGear2,true);

            notifyGearDelegates();
        }
    }

    public void setRearGears(int numberOfRearGears, PrimitiveUtils.Int12 rearGears) {
        if(currentState.neoGear1 != null && currentState.neoGear2 != null && currentState.neoBike != null) {
            fillRearGears(numberOfRearGears,rearGears);

            sendAntAcknowledge(currentState.neoGear1,true);
            sendAntAcknowledge(currentState.neoGear2,true);

            notifyGearDelegates();
        }
    }

    public void setGears(int numberOfFrontGears, PrimitiveUtils.Int3 frontGears, int numberOfRearGears, PrimitiveUtils.Int12 rearGears) {
        if(currentState.neoGear1 != null && currentState.neoGear2 != null && currentState.neoBike != null) {
            fillFrontGears(numberOfFrontGears,frontGears);
            fillRearGears(numberOfRearGears,rearGears);

            sendAntAcknowledge(currentState.neoGear1,true);
            sendAntAcknowledge(currentState.neoGear2,true);

            notifyGearDelegates();
        }
    }

    /**
     * Copies all three slots whatever numberOfFrontGears is; the count is stored separately, so
     * unused slots keep whatever frontGears holds.
     */
    private void fillFrontGears(int numberOfFrontGears, PrimitiveUtils.Int3 frontGears){
        currentState.neoGear1.frontGear1 = frontGears.data[0];
        currentState.neoGear1.frontGear2 = frontGears.data[1];
        currentState.neoGear1.frontGear3 = frontGears.data[2];

        currentState.neoGear1.numberOfFrontSprockets = numberOfFrontGears;
    }

    /**
     * The twelve rear sizes are split across two pages: indexes 0 to 4 go to NeoGear1 and 5 to 11
     * go to NeoGear2, in the same order in which notifyGear joins them back.
     */
    private void fillRearGears(int numberOfRearGears, PrimitiveUtils.Int12 rearGears){
        currentState.neoGear1.rearGear1 = rearGears.data[0];
        currentState.neoGear1.rearGear2 = rearGears.data[1];
        currentState.neoGear1.rearGear3 = rearGears.data[2];
        currentState.neoGear1.rearGear4 = rearGears.data[3];
        currentState.neoGear1.rearGear5 = rearGears.data[4];

        currentState.neoGear2.rearGear6 = rearGears.data[5];
        currentState.neoGear2.rearGear7 = rearGears.data[6];
        currentState.neoGear2.rearGear8 = rearGears.data[7];
        currentState.neoGear2.rearGear9 = rearGears.data[8];
        currentState.neoGear2.rearGear10 = rearGears.data[9];
        currentState.neoGear2.rearGear11 = rearGears.data[10];
        currentState.neoGear2.rearGear12 = rearGears.data[11];

        currentState.neoGear1.numberOfRearSprockets = numberOfRearGears;
    }

    /**
     * Returns false without sending when no peripheral is attached, and every caller here ignores
     * the result; each page goes out with the fixed argument 17.
     */
    private boolean sendAntAcknowledge(Object object, boolean resentAfterError){
        Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return false;
        }
        return peripheral.sendAntAcknowledge(17,object,resentAfterError);
    }

    @Override
    public boolean allRequiredPagesRead() {
        // Requires all three bike pages in currentState on top of the parent profile's required
        // pages.
        return currentState.neoGear1 != null && currentState.neoGear2 != null && currentState.neoBike != null && super.allRequiredPagesRead();
    }

    @Override
    public boolean everyThingUpdated() {
        // allRequiredPagesRead runs first, so the gear pages are non-null before equals is called
        // on them; the rest compares the stored gear pages with the latest received ones.
        return allRequiredPagesRead()
                && currentState.neoGear1.equals(lastBrakeState.neoGear1)
                && currentState.neoGear2.equals(lastBrakeState.neoGear2)
                && currentState.neoGear1.equals(lastBrakeState.neoGear1);
    }

    @Override
    public void resetToFactoryDefaults() {
        // Each setter does nothing until its pages have been received, so defaults apply only to
        // pages already loaded; each applied setting sends its own page and notification.
        setMeasurementUnits(DEFAULT_UNIT);
        setVentilationSpeed(DEFAULT_VENTILATION_SPEED);
        setVentilationValue(DEFAULT_VENTILATION_VALUE);
        setPowerAveraging(DEFAULT_POWER_AVERAGING);
        updateCrankSettings(DEFAULT_CRANK_TYPE,DEFAULT_CRANK_POSITION);
        setFrontGears(DEFAULT_FRONT_GEARS_NUMBER, new PrimitiveUtils.Int3(DEFAULT_FRONT_GEARS));
        setRearGears(DEFAULT_REAR_GEARS_NUMBER, new PrimitiveUtils.Int12(DEFAULT_REAR_GEARS));

        super.resetToFactoryDefaults();
    }

    @Override
    public void addDelegate(PeripheralProfileDelegate delegate) {
        super.addDelegate(delegate);

        // Every delegate is registered with the parent profile, but only bike-specific ones join
        // the local set used by the notify loops.
        if (delegate instanceof NeoBikeSpecificProfileDelegate) {
            delegates.add((NeoBikeSpecificProfileDelegate) delegate);
        }
    }

    @Override
    public void removeDelegate(PeripheralProfileDelegate delegate) {
        super.removeDelegate(delegate);

        if (delegate instanceof NeoBikeSpecificProfileDelegate) {
            delegates.remove(delegate);
        }
    }

    /**
     * Needs both gear pages. The front array always has three entries and the rear array twelve,
     * and the counts tell how many of them are in use.
     */
    private void notifyGear(NeoGear1 neoGear1, NeoGear2 neoGear2, @Nonnull NeoBikeSpecificProfileDelegate neoBikeSpecificProfileDelegate) {
        if(neoGear1 != null && neoGear2 != null) {

            int[] frontGears = new int[]{neoGear1.frontGear1,neoGear1.frontGear2,neoGear1.frontGear3};
            neoBikeSpecificProfileDelegate.onFrontGearsChanged(neoGear1.numberOfFrontSprockets,frontGears);

            int[] rearGears = new int[]{neoGear1.rearGear1, neoGear1.rearGear2, neoGear1.rearGear3, neoGear1.rearGear4, neoGear1.rearGear5,
                    neoGear2.rearGear6, neoGear2.rearGear7, neoGear2.rearGear8, neoGear2.rearGear9, neoGear2.rearGear10, neoGear2.rearGear11, neoGear2.rearGear12};
            neoBikeSpecificProfileDelegate.onRearGearsChanged(neoGear1.numberOfRearSprockets,rearGears);
        }
    }

    /**
     * Active gear is not part of this, so delegateUpdated does not replay it.
     */
    private void notifyBike(NeoBike neoBike, @Nonnull NeoBikeSpecificProfileDelegate neoBikeSpecificProfileDelegate) {
        if(neoBike != null) {
            neoBikeSpecificProfileDelegate.onMeasurementUnitChanged(neoBike.getMeasurementUnits());
            neoBikeSpecificProfileDelegate.onPowerAveragingChanged(neoBike.getPowerAveraging());
            neoBikeSpecificProfileDelegate.onVentilationChanged(neoBike.getVentilationSpeed(),neoBike.getVentilationValue());
            notifyCrankSettings(neoBike,neoBikeSpecificProfileDelegate);
        }
    }

    private void notifyActiveGear(NeoBike neoBike, @Nonnull NeoBikeSpecificProfileDelegate neoBikeSpecificProfileDelegate) {
        if (neoBike != null) {
            neoBikeSpecificProfileDelegate.onActiveGearChanged(neoBike.activeFrontSprocket, neoBike.activeRearSprockets);
        }
    }

    @Override
    public void delegateUpdated(PeripheralProfileDelegate delegate) {
        // Replays the stored gear and bike values to this one delegate; pages not yet received are
        // skipped by the null checks in notifyGear and notifyBike.
        super.delegateUpdated(delegate);

        if(delegate instanceof NeoBikeSpecificProfileDelegate) {
            notifyGear(currentState.neoGear1, currentState.neoGear2, (NeoBikeSpecificProfileDelegate)delegate);
            notifyBike(currentState.neoBike, (NeoBikeSpecificProfileDelegate)delegate);
        }
    }

    private void notifyBikeDelegates() {
        for (NeoBikeSpecificProfileDelegate delegate : this.delegates) {
            notifyBike(currentState.neoBike, delegate);
        }
    }

    private void notifyActiveGearDelegates() {
        for (NeoBikeSpecificProfileDelegate delegate : this.delegates) {
            notifyActiveGear(currentState.neoBike, delegate);
        }
    }

    private void notifyGearDelegates() {
        for (NeoBikeSpecificProfileDelegate delegate : this.delegates) {
            notifyGear(currentState.neoGear1,currentState.neoGear2, delegate);
        }
    }

    private void notifyCrankSettings() {
        for (NeoBikeSpecificProfileDelegate delegate : this.delegates) {
            notifyCrankSettings(currentState.neoBike,delegate);
        }
    }

    /**
     * Reserved type or position values are never passed to delegates, even when they arrive on a
     * received page.
     */
    private void notifyCrankSettings(NeoBike neoBike, NeoBikeSpecificProfileDelegate neoBikeSpecificProfileDelegate) {
        if(neoBike == null) return;
        NeoCrankType neoCrankType = neoBike.getCrankType();
        NeoCrankPosition neoCrankPosition = neoBike.getCrankPosition();

        if(neoCrankType == NeoCrankType.RESERVED || neoCrankPosition == NeoCrankPosition.RESERVED) return;

        neoBikeSpecificProfileDelegate.onCrankSettingsChanged(neoCrankType,neoCrankPosition);
    }

    @Override
    void handleCommandStatusData(@Nonnull CommandStatusData commandStatusData) {
        super.handleCommandStatusData(commandStatusData);
    }

    @Override
    public ArrayList<Version.Type> supportVersionTypes() {
        ArrayList<Version.Type> versionTypes = new ArrayList<>();
        versionTypes.add(Version.Type.PACK_ZIP);
        versionTypes.add(Version.Type.DFU_NORDIC_APPLICATION);
        versionTypes.add(Version.Type.MOTOR_APPLICATION);
        versionTypes.add(Version.Type.MOTOR_APPLICATION);
        versionTypes.add(Version.Type.UI_APPLICATION);
        return versionTypes;
    }

    @Override
    public ArrayList<Version.Type> getVisibleVersionTypes() {
        ArrayList<Version.Type> versionTypes = new ArrayList<>();
        versionTypes.add(Version.Type.PACK_ZIP);
        return versionTypes;
    }

}
