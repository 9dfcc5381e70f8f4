/*
 * Accessor for Bushido trainers. It sends resistance and calibration commands to the Bushido
 * profile and inherits FEC and Tacx-specific handling.
 */
package tacx.unified.communication.peripherals;

import tacx.unified.communication.peripherals.profiles.BushidoProfile;
import tacx.unified.communication.peripherals.profiles.FECProfile;
import tacx.unified.communication.peripherals.profiles.TacxSpecificProfile;


public class BushidoAccessor extends TacxFECAccessor {

	private BushidoProfile bushidoProfile;
	
	public BushidoAccessor(Peripheral peripheral, BushidoProfile bushidoProfile, FECProfile specificFecProfile, TacxSpecificProfile tacxSpecifiProfile){
		super(peripheral, specificFecProfile, tacxSpecifiProfile);
		this.bushidoProfile = bushidoProfile;
	}

	/**
	 * Force is forwarded only while the accessor has not been released; the calibration calls
	 * below are forwarded without that check.
	 */
	@Override public void setForce ( int target_force ) {
		if (valid) bushidoProfile.changeResistance(target_force);
	}

	@Override
	public void startCalibration(){
		bushidoProfile.startCalibration();
	}

	@Override
	public void endCalibration(){
		bushidoProfile.endCalibration();
	}

	/**
	 * True if the Bushido profile has the capability enabled or the Tacx-specific profile offers
	 * it; a missing Bushido profile falls back to the latter alone.
	 */
	@Override
	public boolean hasCapability(Capability capability){
		return (bushidoProfile != null && bushidoProfile.hasCapabilityEnabled(capability)) || super.hasTacxSpecificCapability(capability);
	}

}
