/*
 * Converts a percentage-of-FTP target into watts, then reuses the power training's brake force
 * calculation.
 */
package tacx.training;

import tacx.unified.base.TrainingType;

public class FunctionalThresholdPowerTraining extends PowerTraining {

    public FunctionalThresholdPowerTraining(TrainingType trainingType) {
        super(trainingType);
    }

    @Override
    void calculateForce(long deltaTimeMS, TrainingInput input, TrainingOutput output) {
        // A target of 80 with an FTP of 250 gives 0.8 * 250 = 200 W.
        input.setTargetWatt((input.getTargetFTP() / 100.0) * input.getFTP());
        super.calculateForce(deltaTimeMS, input, output);
    }
}
