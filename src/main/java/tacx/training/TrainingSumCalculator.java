package tacx.training;

import java.util.concurrent.TimeUnit;

/**
 * Running statistics for one quantity, such as power, speed, cadence or heart rate. Call reset()
 * before a new session. Each sample is weighted by its duration, so uneven sample intervals still
 * give time-correct averages.
 */
public class TrainingSumCalculator {
    /**
     * One-second buckets. Must stay above 30 so the bucket leaving the 30-second sum has not yet
     * been cleared for reuse.
     */
    private static final int WINDOW_SIZE = 32;

    private double mWindowSum30;
    private double mWindowSum10;
    private double mWindowSum3;
    private final double[] mWindow = new double[WINDOW_SIZE];
    private int mWindowIndex;
    private int mWindowIndexMS;
    private double mMax;
    private double mTotal;

    void reset() {
        mWindowSum30 = 0;
        mWindowSum10 = 0;
        mWindowSum3 = 0;
        for (int i = 0; i < WINDOW_SIZE; i++) mWindow[i] = 0;
        mWindowIndex = 0;
        mWindowIndexMS = 0;

        mTotal = 0;
        mMax = 0;
    }

    public TrainingStatMeasurement calculateStatistics(long totalTimeMS, long deltaTimeMS, double value) {
        long d;

        // Integral of value over time. For example, 200 for 500 ms adds 100.
        mTotal += (deltaTimeMS / 1000.) * value;
        // Starts at 0 after reset, so negative values never raise the maximum.
        mMax = Math.max(mMax, value);

        // Now determine the 3, 10 and 30 s average
        for (long count = deltaTimeMS; count > 0; ) {
            // Splits the sample across one-second boundaries. With 800 ms already in the bucket
            // and a 500 ms delta, 200 ms closes this bucket and 300 ms starts the next. A delta of
            // zero or less adds nothing here.
            d = 1000 - mWindowIndexMS;
            if (count < d) d = count;
            mWindow[mWindowIndex] += value * (d / 1000.);
            count -= d;
            mWindowIndexMS += d;
            // A bucket closes. Each sum adds the finished second and drops the one that is now 30,
            // 10 or 3 seconds old, keeping exactly that many full seconds.
            if (mWindowIndexMS == 1000) {
                int window30Index = (mWindowIndex + WINDOW_SIZE - 30) % WINDOW_SIZE;
                int window10Index = (mWindowIndex + WINDOW_SIZE - 10) % WINDOW_SIZE;
                int window3Index = (mWindowIndex + WINDOW_SIZE - 3) % WINDOW_SIZE;
                mWindowSum30 += mWindow[mWindowIndex] - mWindow[window30Index];
                mWindowSum10 += mWindow[mWindowIndex] - mWindow[window10Index];
                mWindowSum3 += mWindow[mWindowIndex] - mWindow[window3Index];
                mWindowIndexMS = 0;
                mWindowIndex = ++mWindowIndex % WINDOW_SIZE;
                // This slot last held data from 32 seconds ago and is cleared before it
                // accumulates again.
                mWindow[mWindowIndex] = 0;
            }
        }
        // The very first sample has no elapsed time to divide by, so every statistic is the raw
        // value.
        if (totalTimeMS == 0) {
            return new TrainingStatMeasurement(value, value, value, value, value, value);
        }
        // The total includes partial seconds, so it is divided by the exact elapsed time.
        double totalTimeSec = totalTimeMS / 1000.;
        // Window sums hold only whole seconds. toSeconds truncates, so 2500 ms becomes 2.0.
        double fullTimeSec = TimeUnit.MILLISECONDS.toSeconds(totalTimeMS);
        // Before the first second closes no window holds data, so each gives the running average.
        if (fullTimeSec == 0) {
            double average = mTotal / totalTimeSec;
            return new TrainingStatMeasurement(mMax, mTotal, average, average, average, average);
        }
        // Until a window is full, its sum is divided by the elapsed whole seconds instead. At 12 s,
        // the 30-second average is the sum divided by 12.
        return new TrainingStatMeasurement(mMax, mTotal, mTotal / totalTimeSec,
                mWindowSum30 / Math.min(30, fullTimeSec), mWindowSum10 / Math.min(10, fullTimeSec), mWindowSum3 / Math.min(3, fullTimeSec));
    }

}
