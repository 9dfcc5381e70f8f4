/*
 * Routes trainer control calls to a GeniusProfile instead of the FE-C path inherited from
 * TacxFECAccessor. Resistance, slope and weight changes are skipped when isValid() is false, while
 * calibration and alignment go straight to the profile. A capability counts when the Genius
 * profile has it enabled or when the Tacx-specific check accepts it.
 */
package tacx.unified.communication.peripherals;

import tacx.unified.communication.peripherals.profiles.FECProfile;
import tacx.unified.communication.peripherals.profiles.GeniusProfile;
import tacx.unified.communication.peripherals.profiles.TacxSpecificProfile;

public class GeniusAccessor extends TacxFECAccessor {

    private GeniusProfile geniusProfile;

    public GeniusAccessor(Peripheral peripheral, GeniusProfile geniusProfile, FECProfile fecProfile, TacxSpecificProfile tacxSpecificProfile) {
        super(peripheral, fecProfile, tacxSpecificProfile);
        this.geniusProfile = geniusProfile;
    }

	@Override
    public void setPower(int power) {
        if (!isValid()) return;
        geniusProfile.changeResistancePower(power);
    }

    @Override
    public void setSlope(double slope, double equipmentCWA, double frictionCoefficient) {
        if (!isValid()) return;
        geniusProfile.changeSlope(slope, equipmentCWA);
    }

    @Override
    public void setWeight(double totalWeight, double systemWeight) {
        if (!isValid()) return;
        geniusProfile.changeWeight(totalWeight, systemWeight);
    }

    /**
     * Unlike the setters there is no isValid() check here, so the call reaches the profile even
     * when the accessor is not valid.
     */
    @Override
    public void startCalibration() {
        geniusProfile.startCalibration();
    }

    public void startAlignment() {
        geniusProfile.startAlignment();
    }

    @Override
    public void endCalibration() {
        geniusProfile.endCalibration();
    }

    @Override
    public boolean hasCapability(Capability capability) {
        // A null Genius profile falls through to the Tacx-specific check instead of throwing.
        return (geniusProfile != null && geniusProfile.hasCapabilityEnabled(capability)) || super.hasTacxSpecificCapability(capability);
    }
}
