/*
 * Builds a fixed FTP test workout script by feeding one CurrentValues a timed series of set-point
 * changes, segment boundaries and on-screen messages. The script runs as a warm-up, two short
 * efforts, a long block at set point 5 and a cool-down. Start times never decrease from one call
 * to the next, so the calls read as a timeline.
 */
package tacx.unified.protos.util;

import tacx.unified.protos.ProtoBufException;
import tacx.unified.protos.ProtoBufManager;

@SuppressWarnings("Duplicates")
public class TestCreator {
    /**
     * All output goes into the passed CurrentValues; the method keeps no state of its own. A
     * ProtoBufException from any update call propagates at once, and this method does not undo the
     * calls made before it. The times are consistent with seconds: the block the messages call the
     * 20-minute test runs from 1040 to 2240, a span of 1200.
     */
    public static void createFTPTest(ProtoBufManager.CurrentValues currentValues) throws ProtoBufException {
        // The opening segment starts at time 0 with set point 0, and the messages that follow run
        // until the boundary at 300.
        currentValues.updateSetPoint(0.0, 0.0f);
        currentValues.updateFreeText("This test will measure your FTP", 10.0, 20.0, 10.0);
        currentValues.updateFreeText("The first 17 minutes is for warming up " +
                "your legs and muscles", 25.0, 35.0,10.0);
        currentValues.updateFreeText("Start slow, this is just the warming up", 45.0, 55.0, 10.0);
        currentValues.updateFreeText("Use an easy gear, we are not measuring your " +
                "power until the actual test starts later", 65.0, 75.0, 10.0);
        // Each segment change pairs updateDistanceTime with updateSetPoint at the same time: 300,
        // 610, 790, 860, 1040 and 2240. The two distance arguments stay 0.0 on every call, so only
        // the time values move.
        currentValues.updateDistanceTime(0.0, 0.0, 300.0f, 300.0f);

        // Set point 2 holds from 300 until the boundary at 610.
        currentValues.updateSetPoint(2.0, 300.0f);
        currentValues.updateFreeText("Try and speed up a bit", 300.0, 310.0, 10.0);
        currentValues.updateFreeText("FTP means Functional Threshold Power", 360.0, 370.0, 10.0);
        currentValues.updateFreeText("This is a measure of the highest power that you can " +
                "deliver for an hour", 375.0, 385.0, 10.0);
        currentValues.updateFreeText("The value is used as an indicator of your " +
                "current fitness", 390.0, 400.0, 10.0);
        currentValues.updateFreeText("Once you know your FTP value, workouts and opponents " +
                "can be optimized for your fitness level", 405.0, 415.0, 10.0);
        currentValues.updateFreeText("And thus allow you to work out more efficiently " +
                "and provide you with more challenges during your workouts",420.0, 430.0, 10.0);
        // This sprint prompt starts at 595, 15 before the boundary at 610 where the set point
        // drops back to 0. The second sprint uses the same gap, from 845 to 860.
        currentValues.updateFreeText("Now sprint for 10 seconds!", 595.0, 605.0, 10.0);

        currentValues.updateDistanceTime(0.0, 0.0, 610.0f, 610.0f);
        currentValues.updateSetPoint(0.0, 610.0f);

        currentValues.updateFreeText("You can slow down again", 615.0, 625.0, 10.0);
        currentValues.updateFreeText("This test will measure your average power during " +
                "a 20 minute effort", 720.0, 730.0, 10.0);
        currentValues.updateFreeText("95% of that value is considered to be the average " +
                "power you can deliver in an hour, your FTP", 735.0, 745.0, 10.0);
        currentValues.updateFreeText("Just keep spinning quickly with an easy " +
                "gear as we continue the warm up part", 765.0, 775.0, 10.0);

        currentValues.updateDistanceTime(0.0, 0.0, 790.0f, 790.0f);
        currentValues.updateSetPoint(2.0, 790.0f);

        currentValues.updateFreeText("Try and get back to a steady pace", 790.0, 800.0, 10.0);
        currentValues.updateFreeText("Now sprint for 10 seconds!", 845.0, 855.0, 10.0);
        currentValues.updateDistanceTime(0.0, 0.0, 860.0f, 860.0f);
        currentValues.updateSetPoint(0.0, 860.0f);

        currentValues.updateFreeText("You can slow down again", 865.0, 875.0, 10.0);
        currentValues.updateFreeText("In just a couple of minutes the " +
                "actual test will start", 950.0, 960.0, 10.0);
        currentValues.updateFreeText("Now is the time to adjust your " +
                "cadence and riding position for the test", 965.0, 975.0, 10.0);
        currentValues.updateFreeText("Remember we need to measure the " +
                "highest possible power you can sustain for 20 minutes", 980.0, 990.0, 10.0);
        currentValues.updateFreeText("So, you should try to find your " +
                "limits without overdoing it", 1000.0, 1010.0, 10.0);
        currentValues.updateFreeText("And try to find a power level " +
                "that you can maintain for 20 minutes", 1025.0, 1025.0, 10.0);
        currentValues.updateFreeText("Ready?", 1030.0, 1035.0, 10.0);
        currentValues.updateDistanceTime(0.0, 0.0, 1040.0f, 1040.0f);
        // Set point 5 holds from 1040 until the boundary at 2240, the 1200-long block that the
        // messages describe as the 20-minute test.
        currentValues.updateSetPoint(5.0, 1040.0f);

        // This is the only message whose last argument is 20.0; every other message passes 10.0.
        currentValues.updateFreeText("And we're off!", 1040.0, 1050.0, 20.0);
        currentValues.updateFreeText("You're doing well", 1100.0, 1110.0, 10.0);
        currentValues.updateFreeText("Try to stay relaxed", 1115.0, 1125.0, 10.0);
        currentValues.updateFreeText("And remember you need to " +
                "maintain this power level for the next 18 minutes of the test", 1130.0, 1140.0, 10.0);
        currentValues.updateFreeText("So if you feel like you are overdoing " +
                "it, slow down a bit", 1145.0, 1155.0, 10.0);
        currentValues.updateFreeText("If you feel you can handle more, " +
                "push a little harder", 1160.0, 1170.0, 10.0);
        currentValues.updateFreeText("Just try to settle in to a rhythm you " +
                "can maintain during the test", 1175.0, 1185.0, 10.0);
        currentValues.updateFreeText("Focus on steady power", 1190.0, 1200.0, 10.0);

        currentValues.updateFreeText("First 5 minutes are done", 1340.0, 1350.0, 10.0);
        currentValues.updateFreeText("Remember the idea is to measure " +
                "your maximum effort", 1355.0, 1365.0, 10.0);
        currentValues.updateFreeText("So find this limit but don\u2019t go over it", 1370.0, 1380.0, 10.0);
        currentValues.updateFreeText("Keep on going!", 1460.0, 1470.0, 10.0);
        currentValues.updateFreeText("We are halfway already!", 1640.0, 1650.0, 10.0);
        currentValues.updateFreeText("If necessary adjust your effort in small steps " +
                "to find the maximum power you can maintain for another 10 minutes", 1655.0, 1665.0, 10.0);
        currentValues.updateFreeText("Keep going! 7 minutes to go", 1820.0, 1830.0, 10.0);
        currentValues.updateFreeText("5 minutes countdown!", 1940.0, 1950.0, 10.0);
        currentValues.updateFreeText("Almost there!", 2120.0, 2130.0, 10.0);
        currentValues.updateFreeText("You can do it!", 2135.0, 2145.0, 10.0);
        currentValues.updateFreeText("Just one more minute to finish the test.", 2180.0, 2200.0, 10.0);
        currentValues.updateFreeText("Keep your rhythm steady, don\u2019t sprint", 2210.0, 2220.0, 10.0);
        currentValues.updateFreeText("You did it!", 2240.0, 2250.0, 10.0);

        // "You did it!" starts at 2240, the same time this boundary ends the set point 5 block and
        // the set point returns to 0.
        currentValues.updateDistanceTime(0.0, 0.0, 2240.0f, 2240.0f);
        currentValues.updateSetPoint(0.0, 2240.0f);

        currentValues.updateFreeText("Relax", 2255.0, 2265.0, 10.0);
        currentValues.updateFreeText("Keep spinning easily for the " +
                "cool down the next 10 minutes", 2270.0, 2280.0, 10.0);
        currentValues.updateFreeText("And gradually bring your HR back to normal", 2285.0, 2295.0, 10.0);
        currentValues.updateFreeText("When the cooldown is finished , your FTP will be calculated", 2780.0, 2790.0, 10.0);
        currentValues.updateFreeText("And you have the option to save it to your profile", 2795.0, 2805.0, 10.0);
        currentValues.updateFreeText("Note that you can always adjust your FTP value manually\n", 2810.0, 2820.0, 10.0);
        currentValues.updateFreeText("If you find your workouts are  too " +
                "hard or too easy", 2825.0, 2835.0, 10.0);
        currentValues.updateFreeText("And you can always repeat this test " +
                "if your fitness level has changed", 2840.0, 2850.0, 10.0);


        // The closing boundary at 2880 falls 30 after the last message ends at 2850. No set point
        // follows it, so the final segment is the cool-down at set point 0 that starts at 2240.
        currentValues.updateDistanceTime(0.0, 0.0, 2880.0f, 2880.0f);
    }
}
