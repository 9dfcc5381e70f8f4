/*
 * Extends the Fitness Machine accessor with two device-specific calls. Each call is passed to the
 * FEC accessor or the native accessor only when that accessor is the Neo or Genius type
 * respectively; otherwise the call does nothing.
 */
package tacx.unified.communication.peripherals;

import tacx.unified.communication.datamessages.fec.specific.neo.RoadFeel;
import tacx.unified.communication.peripherals.profiles.FitnessMachineService;

public class MixedAccessor extends FTMSAccessor{

    private final Accessor nativeAccessor;
    private final Accessor fecAccessor;

    MixedAccessor(Peripheral peripheral, FitnessMachineService service, Accessor fecAccessor, Accessor accessor) {
        super(peripheral, service);
        this.fecAccessor = fecAccessor;
        nativeAccessor = accessor;
    }

    /**
     * This empty override means weight values set through this accessor are not passed on.
     */
    @Override
    public void setWeight(double bikeWeight, double bodyWeight) {
    }

    @Override
    public void setRoadFeel(RoadFeel roadFeel, int intensityLevel) {
        if (this.fecAccessor instanceof NeoFECAccessor) {
            ((NeoFECAccessor) this.fecAccessor).setRoadFeel(roadFeel, intensityLevel);
        }
    }

    public void startAlignment() {
        if (this.nativeAccessor instanceof GeniusAccessor) {
            ((GeniusAccessor)this.nativeAccessor).startAlignment();
        }
    }
}
