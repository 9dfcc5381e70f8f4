/*
 * Turns trainer control requests into calls on an FE-C profile. A command is forwarded only while
 * the accessor is valid and a profile was supplied. Otherwise it is dropped silently, and the
 * caller gets no error for a missing profile or an invalid accessor.
 */
package tacx.unified.communication.peripherals;

import tacx.unified.communication.peripherals.profiles.FECProfile;

public class FECAccessor extends BaseAccessor {

    /**
     * May be null, so every method checks it before use.
     */
    private FECProfile fecProtocol;

    public FECAccessor(Peripheral peripheral, FECProfile fecProtocol) {
        super(peripheral);
        this.fecProtocol = fecProtocol;
    }

    @Override
    public void setPower(int power) {
       // A power target is sent to the profile as a resistance-by-power change.
       if (this.isValid() && this.fecProtocol != null) {
           this.fecProtocol.changeResistancePower(power);
       }
    }

    @Override
    public void setForce(int force) {
        if (this.isValid() && this.fecProtocol != null) {
            this.fecProtocol.changeResistance(force);
        }
    }

    @Override
    public void setSlope(double slope, double windResistanceCoefficient, double rollingResistance) {
        if (this.isValid() && this.fecProtocol != null) {
            this.fecProtocol.changeSlope(slope, windResistanceCoefficient, rollingResistance);
        }
    }

    @Override
    public void setWeight(double bikeWeight, double bodyWeight) {
        if (this.isValid() && this.fecProtocol != null) {
            this.fecProtocol.changeWeight(bikeWeight, bodyWeight);
        }
    }

    @Override
    public boolean hasCapability(Capability capability) {
        // Unlike the commands, this ignores isValid and needs only a profile.
        return this.fecProtocol != null && this.fecProtocol.hasCapabilityEnabled(capability);
    }

    @Override
    public void startCalibration() {
        if (this.isValid() && this.fecProtocol != null) {
            this.fecProtocol.startCalibration();
        }
    }

    @Override
    public void endCalibration() {
        if (this.isValid() && this.fecProtocol != null) {
            this.fecProtocol.endCalibration();
        }
    }

    @Override
    public void setWheelDiameter(double wheelDiameterM) {
        if (this.isValid() && this.fecProtocol != null) {
            this.fecProtocol.changeDiameter(wheelDiameterM);
        }
    }

    public void setResistancePercentage(double percentage) {
        if (this.isValid() && this.fecProtocol != null) {
            this.fecProtocol.changeResistancePercentage(percentage);
        }
    }

    @Override
    public void resetToFactoryDefault() {
        if (this.isValid() && this.fecProtocol != null) {
            this.fecProtocol.resetToFactoryDefaults();
        }
    }
}
