package tacx.data.util;

public class TestFrequencyUtils {
    protected static float SECONDS_PER_MINUTE_FLOAT = 60f;

    /**
     * Return the test frequency in Hertz (Hz) from a frequency per minute.
     *
     * @param rpm The test frequency per minute
     * @return The test frequency in Hz
     */
    public static float toHz(long rpm) {
        // Float division, so 90 per minute gives 1.5 Hz.
        return rpm / SECONDS_PER_MINUTE_FLOAT;
    }

    /**
     * Returns the test frequency per minute from Hz.
     *
     * @param hz The test frequency in Hz
     * @return The test frequency per minute
     */
    public static long toPerMinute(float hz) {
        // Rounds to the nearest whole count: 1.51 Hz gives 90.6, which becomes 91.
        return Math.round(SECONDS_PER_MINUTE_FLOAT * hz);
    }
}
