/*
 * Extends the Neo profile to read Neo 2 version pages. updateVersion requests manufacturer page
 * 250 three times through the FEC profile, with 1, 2 and 4 as the second argument. Replies go
 * through this class's own decoder: a NeoBikeVersion is stored by its type and set as a peripheral
 * version. Pages this decoder cannot read are passed on to NeoSpecificProfile.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import tacx.unified.communication.datamessages.fec.specific.neo.NeoBikeVersion;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoVersion2;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;

public class Neo2SpecificProfile extends NeoSpecificProfile {

    /**
     * Holds the last NeoBikeVersion for each version type; replaced on disconnect.
     */
    private Neo2SpecificProfile.State currentState = new Neo2SpecificProfile.State();
    private final AntBytes antBytes;

    Neo2SpecificProfile(@Nonnull PeripheralImpl peripheral, @Nonnull FECProfile fecProfile) {
        super(peripheral, fecProfile);

        antBytes = new AntBytesImpl();
        // Only these two classes are decoded here; NeoVersion2 pages get no handling of their own
        // and only reach notifyAllRequiredPagesLoaded.
        antBytes.register(NeoBikeVersion.class);
        antBytes.register(NeoVersion2.class);
    }

    @Override
    public void onReady() {
        super.onReady();
    }

    @Override
    public void updateVersion() {
        // Without an FEC profile no pages can be requested, so the method returns without doing
        // anything.
        FECProfile fecProfile = getFecProfile();
        if (fecProfile == null) {
            return;
        }

        // Request the manufacturer specific version pages
        fecProfile.requestPage(250, 1);
        fecProfile.requestPage(250, 2);
        fecProfile.requestPage(250, 4);
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        currentState = new State();
    }

    @Override
    public void onAntReceived(int deviceType, @Nonnull byte[] data) {
        Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return;
        }
        Object event = antBytes.fromAntBytes(data);
        // Pages this decoder cannot read go to the base class, and the early return keeps
        // notifyAllRequiredPagesLoaded from running for them.
        if (event == null) {
            super.onAntReceived(deviceType, data);
            return;
        }
        if (event instanceof NeoBikeVersion) {
            NeoBikeVersion neoBikeVersion = (NeoBikeVersion) event;
            // versionType is used directly as an index, so it must be 0 to 7 to fit the eight-slot
            // array.
            currentState.neoBikeVersions[neoBikeVersion.versionType] = neoBikeVersion;
            peripheral.setVersion(new Version(neoBikeVersion.mayor, neoBikeVersion.minor, neoBikeVersion.build, neoBikeVersion.getVersionType()));
        }
        // Runs for every page this class decodes, whether NeoBikeVersion or NeoVersion2.
        notifyAllRequiredPagesLoaded();
    }

    @Override
    public ArrayList<Version.Type> supportVersionTypes() {

        // Builds a new list of the three version types on each call.
        ArrayList<Version.Type> versionTypes = new ArrayList<>();
        versionTypes.add(Version.Type.PACK_ZIP);
        versionTypes.add(Version.Type.DFU_NORDIC_APPLICATION);
        versionTypes.add(Version.Type.MOTOR_APPLICATION);
        return versionTypes;
    }

    @Override
    public ArrayList<Version.Type> getVisibleVersionTypes() {
        ArrayList<Version.Type> versionTypes = new ArrayList<>();
        // Of the supported types, only PACK_ZIP is listed as visible.
        versionTypes.add(Version.Type.PACK_ZIP);
        return versionTypes;
    }

    public class State {
        NeoBikeVersion[] neoBikeVersions = new NeoBikeVersion[8];
    }
}
