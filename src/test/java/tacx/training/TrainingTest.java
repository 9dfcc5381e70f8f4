/*
 * Feeds PowerTraining and the other training types one TrainingInput a second and checks the
 * TrainingOutput: totals, watt statistics, pausing, and the target brake force and power of each
 * type. Every input is built by one helper for a 73 kg rider at 10 m/s on a 5% slope, so the
 * expected numbers follow from those values.
 */
package tacx.training;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tacx.unified.base.TrainingType;

public class TrainingTest {

    /**
     * Speed 10 means 10 units of distance a second, and the 5% gradient means 0.05 of rise per
     * unit of distance. Both feed the totals checked below.
     */
    private static TrainingInput input(long time, double watt) {
        TrainingInput input = new TrainingInput();
        input.setTime(time);
        input.setPersonWeight(73);
        input.setMeasuredSpeed(10);
        input.setMeasuredWatt(watt);
        input.setSlopeGradient(5);
        return input;
    }

    @Test
    public void sessionSumsCountOnlyStartedTime() {
        Training training = new PowerTraining(TrainingType.POWER);
        training.start();
        double[] watts = {100, 100, 100, 300, 300, 300};
        TrainingOutput output = null;
        for (int i = 0; i < watts.length; i++) {
            // Six inputs one second apart, from 1000 to 6000 ms. The first only seeds the clock,
            // so 5000 ms are counted.
            output = training.Process(input(1000 + i * 1000, watts[i]));
        }
        assertEquals(5000, output.getTotalTime());
        // 10 a second for 5 s gives 50 of distance, and 5% of 50 gives 2.5 of elevation gain.
        assertEquals(50.0, output.getTotalDistance(), 1e-9);
        assertEquals(2.5, output.getElevationGain(), 1e-9);
        TrainingStatMeasurement watt = output.getStatWatt();
        // The first sample is not counted: 100 + 100 + 300 + 300 + 300 = 1100, so 220 over 5 s.
        // The last 3 s average 300, and the 10 s window holds all 5 s and averages 220.
        assertEquals(1100, watt.getTotal(), 1e-9);
        assertEquals(220, watt.getTotalAvg(), 1e-9);
        assertEquals(300, watt.getMax(), 1e-9);
        assertEquals(300, watt.getAvg3s(), 1e-9);
        assertEquals(220, watt.getAvg10s(), 1e-9);

        // a paused second is not counted, nor the gap until the training clock is seeded again
        training.pause();
        // The paused input at 7000 ms adds nothing, and the input at 8000 ms only seeds the clock
        // again. Only the second up to 9000 ms counts, which makes 6000 ms and 60 of distance.
        training.Process(input(7000, 300));
        training.start();
        training.Process(input(8000, 300));
        output = training.Process(input(9000, 300));
        assertEquals(TrainingState.STARTED, output.getTrainingState());
        assertEquals(6000, output.getTotalTime());
        assertEquals(60.0, output.getTotalDistance(), 1e-9);
    }

    @Test
    public void averagesOverPartialSeconds() {
        Training training = new PowerTraining(TrainingType.POWER);
        training.start();
        training.Process(input(1000, 100));
        TrainingStatMeasurement watt = training.Process(input(1500, 100)).getStatWatt();
        // no second has closed yet: the windows give the running average
        assertEquals(100, watt.getAvg3s(), 1e-9);
        assertEquals(100, watt.getAvg10s(), 1e-9);
        training.Process(input(2000, 100));
        watt = training.Process(input(2500, 100)).getStatWatt();
        assertEquals(100, watt.getTotalAvg(), 1e-9);
    }

    private static TrainingOutput targetsAfterOneSecond(Training training, TrainingInput input) {
        input.setTime(1000);
        training.Process(input);
        input.setTime(2000);
        return training.Process(input);
    }

    @Test
    public void targetsPerTrainingType() {
        // Speed is 10, so a target of 250 W becomes 25 N of brake force.
        TrainingInput input = input(0, 200);
        input.setTargetWatt(250);
        TrainingOutput output = targetsAfterOneSecond(new PowerTraining(TrainingType.POWER), input);
        assertEquals(25.0, output.getModifiedTargetBrakeForce(), 1e-9);
        assertEquals(250.0, output.getModifiedTargetPower(), 1e-9);
        // below 3 m/s the force is scaled down with the speed
        input.setMeasuredSpeed(1.5);
        output = targetsAfterOneSecond(new PowerTraining(TrainingType.POWER), input);
        // Below 3 m/s the force is worked out at 3 m/s and scaled by speed/3: 250/3 × 1.5/3 = 250
        // × 0.5/3.
        assertEquals(250.0 * 0.5 / 3, output.getModifiedTargetBrakeForce(), 1e-9);

        input = input(0, 200);
        input.setFTP(250);
        input.setTargetFTP(80);
        output = targetsAfterOneSecond(new FunctionalThresholdPowerTraining(TrainingType.FTP), input);
        // 80% of an FTP of 250 gives 200 W, and at 10 m/s that gives 20 N.
        assertEquals(200.0, output.getModifiedTargetPower(), 1e-9);
        assertEquals(20.0, output.getModifiedTargetBrakeForce(), 1e-9);

        input = input(0, 200);
        input.setTargetNewton(200);
        output = targetsAfterOneSecond(new NewtonTraining(TrainingType.NEWTON), input);
        assertEquals(200.0, output.getModifiedTargetBrakeForce(), 1e-9);

        // the brake force may rise by 23.5 N per second
        input = input(0, 200);
        input.setSlopeGradient(8);
        input.setSlopeModifier(50);
        output = targetsAfterOneSecond(new SlopeTraining(TrainingType.SLOPE), input);
        assertEquals(4.0, output.getModifiedTargetSlopeGradient(), 1e-9);
        // The modifier of 50 halves the gradient, from 8 to 4. The brake force, starting from
        // nothing, can reach only 23.5 N after one second, and 23.5 N at 10 m/s gives 235 W.
        assertEquals(23.5, output.getModifiedTargetBrakeForce(), 1e-9);
        assertEquals(235.0, output.getModifiedTargetPower(), 1e-9);

        // a missing heart rate counts as 40; half the distance to the target, 4% of it per second
        input = input(0, 200);
        input.setTargetHR(140);
        output = targetsAfterOneSecond(new HeartRateTraining(TrainingType.HEART_RATE), input);
        assertEquals(40.0, input.getMeasuredHR(), 0);
        // The target 140 minus the default 40 leaves 100, half of that is 50, and 4% of 50 gives
        // 2.0 N after one second.
        assertEquals(2.0, output.getModifiedTargetBrakeForce(), 1e-9);
    }
}
