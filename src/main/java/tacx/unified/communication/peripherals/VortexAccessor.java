/*
 * Sends power and calibration commands for a Vortex trainer to its Vortex profile, while
 * TacxFECAccessor handles the FEC and Tacx-specific parts.
 */
package tacx.unified.communication.peripherals;

import tacx.unified.communication.peripherals.profiles.FECProfile;
import tacx.unified.communication.peripherals.profiles.TacxSpecificProfile;
import tacx.unified.communication.peripherals.profiles.VortexProfile;

public class VortexAccessor extends TacxFECAccessor {
    private VortexProfile vortexProfile;

    public VortexAccessor(Peripheral ownerPeripheral, VortexProfile vortexProfile, FECProfile fecProfile,
        TacxSpecificProfile tacxSpecificProfile) {
        super(ownerPeripheral, fecProfile, tacxSpecificProfile);
        this.vortexProfile = vortexProfile;
    }

    @Override
    public void setPower(int power) {
        // Ignored while the inherited valid flag is false; the calibration methods below have no
        // such check.
        if (valid) {
            vortexProfile.changeResistancePower(power);
        }
    }

    @Override
    public void startCalibration() {
        vortexProfile.startCalibration();
    }

    @Override
    public void endCalibration() {
        vortexProfile.endCalibration();
    }

    @Override
    public boolean hasCapability(Capability capability) {
        // True if the Vortex profile has the capability enabled or the Tacx-specific check accepts
        // it; a null profile falls through to that check.
        return (vortexProfile != null && vortexProfile.hasCapabilityEnabled(capability)) ||
            super.hasTacxSpecificCapability(capability);
    }
}
