/*
 * Drives ProtoBufManager through a ride and reads the saved score back with ProtoBufLoader. Values
 * reach the manager through its currentValues: set points, power and heart rate are set first, and
 * each updateDistanceTime then adds a sample at that distance and time. Calls run in order:
 * startDataCollection, updates with pause and resume between them, stopDataCollection, then
 * finishDataCollection, which writes a training, a course and a score into the MemoryFiles created
 * at the start.
 */
package tacx.unified.protos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrevio.model.SegmentTypeProtos.SegmentType;

import org.junit.Test;

import tacx.unified.base.TrainingFile;

public class ProtoBufManagerTest {

    @Test
    public void savesRideAsTrainingCourseAndScoreAndReadsItBack() throws Exception {
        MemoryFiles files = new MemoryFiles();
        TCSData scoreSet = new TCSData(TCSData.RequestFields.NONE);
        // The score set's segment type makes the manager record slope over distance.
        scoreSet.fromSegmentType(SegmentType.SLOPE_DISTANCE);
        ProtoBufManager manager = new ProtoBufManager("app", "1.0", "phone", "os", ProtoBufManager.Purpose.TRAINING, scoreSet);
        ProtoBufManager.CurrentValues values = manager.currentValues;
        // Taken before the ride so the score's creation time can be checked as no earlier.
        long before = System.currentTimeMillis();

        manager.startDataCollection();
        values.updateSetPoint(2.0, 0f);
        values.updateWatt(200);
        values.updateHr(120);
        // The first sample at 0 m and 0 s carries set point 2, 200 W and 120 bpm.
        values.updateDistanceTime(0, 0, 0f, 0f);
        manager.pauseTraining();
        values.updateDistanceTime(50, 50, 10f, 10f);
        manager.resumeTraining();
        values.updateSetPoint(4.0, 100f);
        values.updateWatt(250);
        // The third sample: 100 m at 20 s, with set point 4 and 250 W.
        values.updateDistanceTime(100, 100, 20f, 20f);
        values.updateWattAverage(225);
        manager.stopDataCollection();
        FileSaved saved = manager.finishDataCollection("Ride", "A test ride");

        // A training, a course and a score, so three refs and three stored files.
        assertEquals(3, saved.refsAsStringArray().length);
        assertEquals(3, files.files.size());
        TCSData tcs = new TCSData(TCSData.RequestFields.PROMISCUOUS);
        new ProtoBufLoader(tcs).loadData(saved.scoreRef);

        assertEquals(TrainingFile.SCORE, tcs.getFileType());
        assertEquals("Ride", tcs.getName());
        assertTrue(tcs.getScoreCreated() >= before);
        // The last distance, 100 m.
        assertEquals(100, tcs.getMaxIndicator(), 0);
        assertEquals(2, tcs.getSetpoint().get(0).getValue(), 1e-4);
        assertEquals(4, tcs.getSetpoint().get(1).getValue(), 1e-4);
        assertEquals(100, tcs.getSetpoint().get(1).getIndicator(), 0);
        // average of the set points over training time: 2 for 10 s, then 4 for 10 s
        assertEquals(3, tcs.getAvgTarget(), 1e-4);
        assertEquals(3, tcs.getPower().size());
        assertEquals(250, tcs.getPower().get(2).getValue(), 0);
        assertEquals(100, tcs.getPower().get(2).getIndicator(), 0);
        assertEquals(120, tcs.getHeartrate().get(0).getValue(), 0);
        // The third sample's 20 s, in milliseconds.
        assertEquals(20000, tcs.getIndicatorConvert().get(2).getValue(), 0);
        assertEquals(225, tcs.getAvgWatt(), 0);
        assertEquals(0, tcs.getPause().get(0).getStart(), 0);
        assertEquals(10000, tcs.getPause().get(0).getEnd(), 0);
    }

    @Test
    public void countsClimbingDistanceOfStepsShorterThanAMetre() throws Exception {
        new MemoryFiles();
        TCSData scoreSet = new TCSData(TCSData.RequestFields.NONE);
        scoreSet.fromSegmentType(SegmentType.SLOPE_DISTANCE);
        ProtoBufManager manager = new ProtoBufManager("app", "1.0", "phone", "os", ProtoBufManager.Purpose.TRAINING, scoreSet);

        manager.startDataCollection();
        manager.currentValues.updateSetPoint(2.0, 0f);
        // Four samples 0.5 m and 1 s apart, at 0, 0.5, 1 and 1.5 m, on a slope of 2; each step is
        // shorter than a metre, yet the three steps still add up to 1.5 m of climbing.
        for (int i = 0; i <= 3; i++) manager.currentValues.updateDistanceTime(i * 0.5, i * 0.5, i, i);
        manager.stopDataCollection();
        FileSaved saved = manager.finishDataCollection("Ride", "");

        TCSData tcs = new TCSData(TCSData.RequestFields.PROMISCUOUS);
        new ProtoBufLoader(tcs).loadData(saved.scoreRef);
        assertEquals(1.5, tcs.getClimbingDistance(), 1e-6);
    }
}
