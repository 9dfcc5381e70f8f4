/*
 * Read-only set of six statistics for one measured channel, built through the package-private
 * constructor by TrainingSumCalculator.calculateStatistics: a maximum, a time-weighted total, the
 * average over all elapsed time, and the 30, 10 and 3 second averages.
 */
package tacx.training;

@SuppressWarnings("WeakerAccess")
public class TrainingStatMeasurement {
    private double mMax;
    private double mTotal;
    private double mTotalAvg;
    private double mAvg30s;
    private double mAvg10s;
    private double mAvg3s;

    TrainingStatMeasurement(double max, double total, double totalAvg, double avg30s, double avg10s, double avg3s) {
        mMax = max;
        mTotal = total;
        mTotalAvg = totalAvg;
        mAvg30s = avg30s;
        mAvg10s = avg10s;
        mAvg3s = avg3s;
    }

    public double getTotal() {
        return mTotal;
    }

    public double getTotalAvg() {
        return mTotalAvg;
    }

    public double getMax() {
        return mMax;
    }

    public double getAvg30s() {
        return mAvg30s;
    }

    public double getAvg10s() {
        return mAvg10s;
    }

    public double getAvg3s() {
        return mAvg3s;
    }
}
