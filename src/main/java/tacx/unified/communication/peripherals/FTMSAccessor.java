/*
 * Turns trainer control requests into calls on a fitness machine service. A command goes through
 * only while the accessor is valid and a service is present; otherwise it is dropped silently.
 * Slope maps to a simulation change, power to a power change and force to a resistance change.
 */
package tacx.unified.communication.peripherals;

import tacx.unified.communication.peripherals.profiles.FitnessMachineService;

public class FTMSAccessor extends BaseAccessor {

    /**
     * Set once at construction and may be null, hence the null check in every method.
     */
    private final FitnessMachineService fitnessMachineService;

    public FTMSAccessor(Peripheral peripheral, FitnessMachineService fitnessMachineService) {
        super(peripheral);
        this.fitnessMachineService = fitnessMachineService;
    }

    @Override
    public void setPower(int power) {
        if (this.isValid() && this.fitnessMachineService != null) {
            this.fitnessMachineService.changePower(power);
        }
    }

    @Override
    public void setForce(int force) {
        if (this.isValid() && this.fitnessMachineService != null) {
            this.fitnessMachineService.changeResistance(force);
        }
    }

    @Override
    public void setSlope(double slope, double windResistanceCoefficient, double rollingResistance) {
        if (this.isValid() && this.fitnessMachineService != null) {
            this.fitnessMachineService.changeSimulation(slope, windResistanceCoefficient, rollingResistance);
        }
    }

    @Override
    public void setWeight(double bikeWeight, double bodyWeight) {
        // Doesn't exists for FTMS accessor
    }

    @Override
    public boolean hasCapability(Capability capability) {
        // Needs only a service; validity is not checked here.
        return this.fitnessMachineService != null && this.fitnessMachineService.hasCapabilityEnabled(capability);
    }

    @Override
    public void startCalibration() {
        if (this.isValid() && this.fitnessMachineService != null) {
            this.fitnessMachineService.startCalibration();
        }
    }

    @Override
    public void endCalibration() {
        if (this.isValid() && this.fitnessMachineService != null) {
            this.fitnessMachineService.endCalibration();
        }
    }

    @Override
    public void setWheelDiameter(double wheelDiameterM) {
        if (this.isValid() && this.fitnessMachineService != null) {
            this.fitnessMachineService.changeDiameter(wheelDiameterM);
        }
    }
}
