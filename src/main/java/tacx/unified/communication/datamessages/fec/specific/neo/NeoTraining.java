package tacx.unified.communication.datamessages.fec.specific.neo;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

import tacx.unified.communication.datamessages.Sample;

/**
 * NEO specific message "Neo Training"
 *
 */
@Sample
public class NeoTraining {

    /**
     * No initializer, so an instance built with new holds page 0. equals() compares it.
     */
    @Page(252) int page;

    @U8BIT(1) public int power_correction;
    @U8BIT(2) public int training_type;
    @U8BIT(3) public int training_setpoint;
    @U8BIT(4) public int future_use1;
    @U8BIT(5) public int roadsurface_type;
    @U8BIT(6) public int roadsurface_intensity;
    @U8BIT(7) public int future_use2;
    /**
     * Bounds for the setpoint, applied only in isokinetic mode.
     */
    static final int MIN_TRAINING_SETPOINT = 84;
    static final int MAX_TRAINING_SETPOINT = 168;

    /**
     * Empty constructor
     */
    public NeoTraining() {
    }

    /**
     * Create a new instance of the NEO training message with the given road feel
     * and intensity.
     *
     * @param roadFeelType
     *            The type of road simulated.
     * @param intensity
     *            The intensity of the road feel.
     */
    public NeoTraining(final RoadFeel roadFeelType, final int intensity) {
        // A null roadFeelType throws here. The intensity is stored unchecked, and training_type
        // stays 0, which is non-isokinetic.
        this.roadsurface_type = roadFeelType.getValue();
        this.roadsurface_intensity = intensity;
    }

    /**
     * Create a new instance of NeoTraining with the given isokinetic mode.
     *
     * @param isIsokinetic
     *            when true the training type is set to isokinetic.
     */
    public NeoTraining(final boolean isIsokinetic) {
        // training_setpoint stays 0 in both modes.
        this.setIsokinetic(isIsokinetic);
    }

    /**
     * Create a new instance of NeoTraining for controlling torque or power.
     *
     * @param targetPower
     *            The target torque or power depending on the isokinetic value.
     * @param isIsokinetic
     *            when true the target power will be interpreted as target torque.
     */
    public NeoTraining(final boolean isIsokinetic, final int targetPower) {
        this.setTrainingSetpoint(isIsokinetic, targetPower);
    }

    /**
     * Returns the current training set point (power or torque depending on the isokinetic mode).
     */
    public int getTrainingSetpoint() {
        return this.training_setpoint;
    }

    /**
     * Set the training set point. The set point can be torque or power depending on
     * the isokinetic setting.
     *
     *
     * @param isIsokinetic
     *            The training type.
     * @param trainingSetPoint
     *            The power or torque setpoint.
     */
    public void setTrainingSetpoint(final boolean isIsokinetic, final int trainingSetPoint) {
        // The type is set before the setpoint. When isIsokinetic is false the given value is a
        // power and is stored unbounded.
        this.setIsokinetic(isIsokinetic);
        if (isIsokinetic) {
            // Clamps the value to 84–168: 200 becomes 168, 50 becomes 84, and 120 is stored
            // unchanged.
            final int bounded = Math.max(Math.min(trainingSetPoint, MAX_TRAINING_SETPOINT), MIN_TRAINING_SETPOINT);
            this.training_setpoint = bounded;
        } else {
            this.training_setpoint = trainingSetPoint;
        }
    }

    /**
     * Set the isokinetic mode.
     *
     * @param isIsokinetic
     */
    public void setIsokinetic(final boolean isIsokinetic) {
        if (isIsokinetic) {
            // Writes only 0 or 1. hasIsokinetic() matches exactly 1, so a received value of 2
            // reads as not isokinetic.
            this.training_type = 1;
        } else {
            this.training_type = 0;
        }
    }

    /**
     * Returns the type of road simulated. SIMULATION_OFF is returned if an unknown value is set
     * in the received message.
     *
     */
    public RoadFeel getRoadFeelType() {
        return RoadFeel.getRoadFeelType(this.roadsurface_type);
    }

    /**
     * Returns if this message contains Isokinetic data.
     * @return true if so.
     */
    public boolean hasIsokinetic() {
        return this.training_type == 1;
    }

    /**
     * Returns if this message contains RoadFeel data.
     *
     * @return true if so.
     */
    public boolean hasRoadFeel() {
        // Any nonzero value counts, including values such as 10 that getRoadFeelType() turns into
        // SIMULATION_OFF.
        return this.roadsurface_type != 0;
    }

    /**
     * future_use1 and future_use2 are left out of the comparison. The instanceof check accepts
     * subclasses.
     */
    @Override
    public boolean equals(final Object obj) {
        // Are they both the same class
        if (obj instanceof NeoTraining) {
            final NeoTraining neoTraining = (NeoTraining) obj;
            // Return we have something to compare
            return this.page == neoTraining.page && this.power_correction == neoTraining.power_correction &&
                   this.training_type == neoTraining.training_type && this.training_setpoint == neoTraining.training_setpoint &&
                   this.roadsurface_type == neoTraining.roadsurface_type && this.roadsurface_intensity == neoTraining.roadsurface_intensity;
        } else {
            // Must be different classes
            return false;
        }
    }
}
