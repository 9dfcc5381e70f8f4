/*
 * Routes Neo commands (road feel, isokinetic training setpoint, isotonic power and a Neo training
 * request) from the generic accessor API to a NeoSpecificProfile. Each call is forwarded only
 * while isValid() holds; otherwise it is dropped silently.
 */
package tacx.unified.communication.peripherals;

import javax.annotation.Nonnull;

import tacx.unified.communication.datamessages.fec.specific.neo.RoadFeel;
import tacx.unified.communication.peripherals.profiles.FECProfile;
import tacx.unified.communication.peripherals.profiles.NeoSpecificProfile;

public class NeoFECAccessor extends TacxFECAccessor {

    /**
     * Keeps the Neo-typed reference to the profile that is also passed to the superclass, so
     * Neo-only calls need no cast.
     */
    private final NeoSpecificProfile neoSpecificProtocol;

    public NeoFECAccessor(@Nonnull Peripheral peripheral, @Nonnull FECProfile fecProtocol, @Nonnull NeoSpecificProfile neoSpecificProtocol) {
        super(peripheral, fecProtocol, neoSpecificProtocol);
        this.neoSpecificProtocol = neoSpecificProtocol;
    }

    @Override
    public void setRoadFeel(RoadFeel roadFeelType, int intensityLevel) {
        if(isValid()) {
            neoSpecificProtocol.changeRoadFeel(roadFeelType, intensityLevel);
        }
    }

    @Override
    public void changeTrainingSetPoint(boolean isokinetic, int setpoint) {
        if(isValid()) {
            neoSpecificProtocol.changeTrainingSetPoint(isokinetic, setpoint);
        }
    }

    @Override
    public void changeIsotonic(boolean isotonicEnable, double isotonicValue) {
        if(isValid()) {
            neoSpecificProtocol.changeIsotonic(isotonicEnable, isotonicValue);
        }
    }

    /**
     * Forwards to the profile's requestNeoTraining; NeoDashboardModel calls this from its
     * constructor.
     */
    public void requestNeoManufactureSpecific2(){
        if(isValid()){
            neoSpecificProtocol.requestNeoTraining();
        }
    }
}
