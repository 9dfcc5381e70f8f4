package tacx.training;

import tacx.unified.base.TrainingType;

public class PowerTraining extends Training {

//Minimum speed that is taken into account when calculating the brake force when doing a powertraining when applying it to the ergo
    private final double minimumSpeed;

    public PowerTraining(TrainingType trainingType) {
        super(trainingType);
        minimumSpeed = 3.0;
    }

    @Override
    void calculateForce(long deltaTimeMS, TrainingInput input, TrainingOutput output) {
        double multiplier = 1.0;
        double speed = input.getMeasuredSpeedMPS();

        // Target power is set before the early return, so it is reported even at standstill.
        output.setModifiedTargetPower(input.getTargetWatt());

        if (speed <= 0.0) {
            output.setModifiedTargetBrakeForce(0.0); //No braking if the speed is zero or negative
            return;
        }

        // Below 3 m/s force is computed at 3 m/s and scaled by speed/3, e.g. 200 W at 1.5 m/s
        // gives 200 × 0.5 / 3 = 33.3 N instead of 133 N.
        if(speed < minimumSpeed){
            //use minimum speed to calculate the force but hold the multiplier of speed in mind
            multiplier = speed / minimumSpeed;
            speed = minimumSpeed;
        }

        // This force does not go through setModifiedForce, so it has no 0..150 N clamp.
        output.setModifiedTargetBrakeForce((input.getTargetWatt() * multiplier) / speed);
    }

}
