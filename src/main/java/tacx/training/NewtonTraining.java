/*
 * Passes the requested Newton value straight through as the brake force target; the base step it
 * then calls adds nothing further.
 */
package tacx.training;

import tacx.unified.base.TrainingType;

public class NewtonTraining extends Training {

    public NewtonTraining(TrainingType trainingType) {
        super(trainingType);
    }

    @Override
    void calculateForce(long deltaTimeMS, TrainingInput input, TrainingOutput output) {
        output.setModifiedTargetBrakeForce(input.getTargetNewton());
        super.calculateForce(deltaTimeMS, input, output);
    }
}
