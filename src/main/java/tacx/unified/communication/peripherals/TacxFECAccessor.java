/*
 * Extends FECAccessor with a second, vendor-specific profile object. The two setters forward to
 * that profile only while isValid() holds and the profile is present; otherwise they silently do
 * nothing. hasTacxSpecificCapability reports false whenever the profile is absent.
 */
package tacx.unified.communication.peripherals;

import javax.annotation.Nonnull;

import tacx.unified.communication.peripherals.profiles.FECProfile;
import tacx.unified.communication.peripherals.profiles.TacxSpecificProfile;

public class TacxFECAccessor
		extends FECAccessor
{

	private final TacxSpecificProfile tacxSpecificProtocol;

	public TacxFECAccessor(Peripheral peripheral, @Nonnull FECProfile fecProtocol, @Nonnull TacxSpecificProfile tacxSpecificProtocol)
	{
		super(peripheral, fecProtocol);
		this.tacxSpecificProtocol = tacxSpecificProtocol;
	}

    public void setSpeedAndCadenceEnabled(boolean speedAndCadenceEnabled) {
        if (isValid() && tacxSpecificProtocol != null) {
            tacxSpecificProtocol.setSpeedAndCadenceEnabled(speedAndCadenceEnabled);
        }
    }

    public void setDefaultFTMSWeightChanged(double weightInKg, double equipmentWeightInKg) {
        if (isValid() && tacxSpecificProtocol != null) {
            tacxSpecificProtocol.setDefaultFTMSWeightChanged(weightInKg, equipmentWeightInKg);
        }
    }

    public boolean hasTacxSpecificCapability(Capability capability) {
        // Short-circuits on null despite the @Nonnull constructor parameter, so a missing profile
        // means no capability.
        return tacxSpecificProtocol != null && tacxSpecificProtocol.hasCapabilityEnabled(capability);
    }
}
