/*
 * Decodes Magnum-specific ANT pages into status, version and error data and passes the results to
 * the peripheral. The constructor registers four message classes with its own AntBytes decoder,
 * and onAntReceived dispatches on the decoded type. Status 1 pages are stored per parameter type.
 * Status 2 pages update the active training, which drives getCapabilities, and the emergency stop
 * icon. Version pages set peripheral versions, and error pages map fault codes to icons. The icons
 * set by the last motor board fault are remembered so that a later main board no-error page does
 * not clear them.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.Nonnull;

import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumError;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumMCBError;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumMainError;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumStatus1;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumStatus2;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumVersion;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.event.AllVersionsDiscoveredEvent;
import tacx.unified.event.error.ErrorIcon;
import tacx.unified.event.error.IconColor;

public class MagnumSpecificProfile extends TacxSpecificProfile {

    /**
     * Most recent status 2 page, replaced on each one received.
     */
    public MagnumStatus2 lastMagnumStatus2 = null;
    /**
     * Latest status 1 page for each parameter type; a newer page with the same type replaces the
     * older one.
     */
    public HashMap<MagnumStatus1.ParameterType, MagnumStatus1> magnumStatus1List = new HashMap<MagnumStatus1.ParameterType, MagnumStatus1>();
    /**
     * Latest error page for each board type, stored before any icon is sent.
     */
    public HashMap<MagnumError.BoardType, MagnumError> activeErrorList = new HashMap<MagnumError.BoardType, MagnumError>();


    /**
     * First and second icons from the most recent motor board fault; only motor board errors set
     * them, and main board no-error pages skip clearing these icons.
     */
    private ErrorIcon previousIcon1 = ErrorIcon.NONE;
    private ErrorIcon previousIcon2 = ErrorIcon.NONE;
    /**
     * Holds the active training that getCapabilities reads; replaced with a fresh instance on
     * disconnect.
     */
    private State currentState = new State();
    private final WeakReference<PeripheralImpl> peripheralReference;
    private final AntBytes antBytes;

    public MagnumSpecificProfile(@Nonnull PeripheralImpl peripheral, @Nonnull FECProfile fecProfile) {
        super(peripheral, fecProfile);
        peripheralReference = new WeakReference<>(peripheral);
        antBytes = new AntBytesImpl();

        // Only these four page classes can be decoded; fromAntBytes returns null for anything
        // else, and such pages are dropped.
        antBytes.register(MagnumError.class);
        antBytes.register(MagnumVersion.class);
        antBytes.register(MagnumStatus1.class);
        antBytes.register(MagnumStatus2.class);
    }


    @Override
    public void onReady() {
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        // A fresh State resets active training to INACTIVE, so RUNNING or CYCLING drops out of the
        // capabilities until a new status 2 page arrives.
        currentState = new State();
    }


    @Override
    public void onAntReceived(int deviceType, @Nonnull byte[] data) {
        PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }
        Object event = antBytes.fromAntBytes(data);
        // Undecoded pages are not handed to the base class.
        if (event == null) {
            return;
        }

        if (event instanceof MagnumStatus1) {
            MagnumStatus1 magnumStatus1 = (MagnumStatus1) event;
            // Pages with parameter type NONE are not stored.
            if (magnumStatus1.getParameterType() != MagnumStatus1.ParameterType.NONE) {
                magnumStatus1List.put(magnumStatus1.getParameterType(), magnumStatus1);
            }
        }

        else if (event instanceof MagnumStatus2) {
            lastMagnumStatus2 = (MagnumStatus2) event;

            // Listeners are notified only when the training actually changes, because
            // getCapabilities is derived from it.
            if (!currentState.activeTraining.equals(lastMagnumStatus2.getActiveTraining())) {
                currentState.activeTraining = lastMagnumStatus2.getActiveTraining();
                notifyCapabilitiesChanged();
            }
            // A value of 1 shows a red emergency stop icon; any other value resets it to CORRECT
            // with the no-error text, so every status 2 page sends the icon again.
            if (lastMagnumStatus2.emergencySwitchActivated == 1) {
                peripheral.sendError(ErrorIcon.EMERGENCY_STOP, IconColor.RED, "error", null);
            } else {
                peripheral.sendError(ErrorIcon.EMERGENCY_STOP, IconColor.CORRECT, noError(), null);
            }
        }

        else if (event instanceof MagnumVersion) {
            final MagnumVersion magnumVersion = (MagnumVersion) event;
            // A known version type sets two versions: the board version including the pack number,
            // and the pack number alone as PACK_FILE. An unknown type with boardType above 8 (for
            // example 9) sends AllVersionsDiscoveredEvent, while an unknown type with boardType 3
            // does nothing.
            if (magnumVersion.getVersionType() != Version.Type.UNKNOWN) {
                peripheral.setVersion(new Version(magnumVersion.mayor, magnumVersion.minor, magnumVersion.build, magnumVersion.pack, magnumVersion.getVersionType()));
                peripheral.setVersion(new Version(magnumVersion.pack, Version.Type.PACK_FILE));
            } else if (magnumVersion.boardType > 8) {
                peripheral.sendEvent(new AllVersionsDiscoveredEvent(peripheral.allVersionsDiscovered()), this);
            }
        }

        else if (event instanceof MagnumError) {
            MagnumError magnumError = (MagnumError) event;

            activeErrorList.put(magnumError.getBoardType(), magnumError);
            // The raw boardType number is compared with the MOTOR ordinal, so the enum order must
            // match the values on the wire.
            if (magnumError.boardType == MagnumError.BoardType.MOTOR.ordinal()) {
                MagnumMCBError magnumMCBError = MagnumMCBError.getByValue(magnumError.activeFaultCode);

                if (magnumMCBError != null && magnumMCBError.getErrorIcon() != null) {
                    // UNKNOWN faults send no icon, but their icon is still stored as
                    // previousIcon1.
                    if (!magnumMCBError.equals(MagnumMCBError.UNKNOWN)) {
                        peripheral.sendError(magnumMCBError.getErrorIcon(), magnumMCBError.getIconColor(), magnumMCBError.toString(), magnumMCBError.getLink());
                    }
                    previousIcon1 = magnumMCBError.getErrorIcon();
                }

                // A fault with a second icon sends it with the same colour, text and link.
                if (magnumMCBError != null && magnumMCBError.getErrorIcon2() != null) {
                    peripheral.sendError(magnumMCBError.getErrorIcon2(), magnumMCBError.getIconColor(), magnumMCBError.toString(), magnumMCBError.getLink());
                    previousIcon2 = magnumMCBError.getErrorIcon2();
                }
            } else if (magnumError.boardType != MagnumError.BoardType.NONE.ordinal()) {
                MagnumMainError magnumMainError = MagnumMainError.getByValue(magnumError.activeFaultCode);

                // A no-error page resets the five icons to CORRECT, except any icon the last motor
                // fault set. For example, with previousIcon1 set to MOTOR, the MOTOR icon keeps
                // its fault state and the other four are cleared.
                if (magnumMainError != null && magnumMainError.equals(MagnumMainError.ELT_NO_ERROR)) {
                    if (!previousIcon1.equals(ErrorIcon.TEMPERATURE) && !previousIcon2.equals(ErrorIcon.TEMPERATURE)) {
                        peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.CORRECT, noError(), null);
                    }
                    if (!previousIcon1.equals(ErrorIcon.POWER) && !previousIcon2.equals(ErrorIcon.POWER)) {
                        peripheral.sendError(ErrorIcon.POWER, IconColor.CORRECT, noError(), null);
                    }
                    if (!previousIcon1.equals(ErrorIcon.MOTOR) && !previousIcon2.equals(ErrorIcon.MOTOR)) {
                        peripheral.sendError(ErrorIcon.MOTOR, IconColor.CORRECT, noError(), null);
                    }
                    if (!previousIcon1.equals(ErrorIcon.MAIN_BOARD) && !previousIcon2.equals(ErrorIcon.MAIN_BOARD)) {
                        peripheral.sendError(ErrorIcon.MAIN_BOARD, IconColor.CORRECT, noError(), null);
                    }
                    if (!previousIcon1.equals(ErrorIcon.SENSOR) && !previousIcon2.equals(ErrorIcon.SENSOR)) {
                        peripheral.sendError(ErrorIcon.SENSOR, IconColor.CORRECT, noError(), null);
                    }
                }

                // After any reset, the main error's own icon is sent if it has one and is not
                // UNKNOWN.
                if (magnumMainError != null && magnumMainError.getErrorIcon() != null && !magnumMainError.equals(MagnumMainError.UNKNOWN)) {
                    peripheral.sendError(magnumMainError.getErrorIcon(), magnumMainError.getIconColor(), magnumMainError.toString(), magnumMainError.getLink());
                }
            }
        }

    }

    /**
     * Text sent with every icon that is reset to CORRECT.
     */
    private String noError() {
        return "ELT_NO_ERROR";
    }

    @Override
    public Peripheral getPeripheral() {
        return peripheralReference.get();
    }

    /**
     * No request is sent here; versions are set as MagnumVersion pages arrive in onAntReceived.
     */
    @Override
    public void updateVersion() {

    }

    /**
     * Builds a new list of the six version types on each call.
     */
    @Override
    public ArrayList<Version.Type> supportVersionTypes() {

        ArrayList<Version.Type> versionTypes = new ArrayList<>();
        versionTypes.add(Version.Type.DFU_NORDIC_BOOTLOADER);
        versionTypes.add(Version.Type.DFU_NORDIC_APPLICATION);
        versionTypes.add(Version.Type.MAIN_APPLICATION);
        versionTypes.add(Version.Type.MOTOR_APPLICATION);
        versionTypes.add(Version.Type.SENSOR_APPLICATION);
        versionTypes.add(Version.Type.PACK_FILE);
        return versionTypes;
    }

    /**
     * Of the supported types, only PACK_FILE is listed as visible.
     */
    @Override
    public ArrayList<Version.Type> getVisibleVersionTypes() {
        final ArrayList<Version.Type> versionTypes = new ArrayList<>();
        versionTypes.add(Version.Type.PACK_FILE);
        return versionTypes;
    }
    
    @Override
    public ArrayList<Capability> getCapabilities() {
        final ArrayList<Capability> capabilities = new ArrayList<Capability>() {
        };
        
        // Both running modes add RUNNING and both cycling modes add CYCLING; INACTIVE and any
        // other value add nothing before the base class capabilities are appended.
        switch (currentState.activeTraining) {
            case RUN_STANDALONE:
            case RUN_FEC:
                capabilities.add(Capability.RUNNING);
                break;
            case CYCLE_STANDALONE:
            case CYCLE_FEC:
                capabilities.add(Capability.CYCLING);
                break;
        }

        capabilities.addAll(super.getCapabilities());
        return capabilities;
    }

    /**
     * Per-connection state, replaced whole on disconnect.
     */
    public class State {
        MagnumStatus2.ActiveTraining activeTraining = MagnumStatus2.ActiveTraining.INACTIVE;
    }
}
