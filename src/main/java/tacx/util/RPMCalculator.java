/*
 * Turns cumulative crank and wheel revolution counts and their event timestamps into instantaneous
 * revolutions per minute and wheel speed. Each process call compares a sample with the stored one
 * before it, corrects for counter and timer wrap-around, and stores the new rate; the first sample
 * only seeds the baseline. When a sample brings no new revolutions, a timeout check zeroes the
 * rate after two seconds without change, measured on the injected clock.
 */
package tacx.util;

public class RPMCalculator {
    public static final long TIMEOUT = 2000;
    /**
     * Crank counts wrap after 65536 and wheel counts after 4294967296.
     */
    private static final long CRANK_ROLLOVER = (long) Math.pow(2, 16);
    private static final long WHEEL_ROLLOVER = (long) Math.pow(2, 32);
    private final double crankResolution;
    private final double wheelResolution;
    private final SystemClockWrapper systemClockWrapper;
    private long lastWheelChange = 0;
    private long wheelRollOver = 0;
    private long crankRollOver = 0;
    private long lastCrankChange = 0;
    private boolean hasWheelEvt;
    private double prevWheelEventInSeconds;
    private long prevWheelCount;
    private boolean hasCrankEvt;
    private double prevCrankEventInSeconds;
    private int prevCrankCount;
    private double wheelInstantaneousRPM;
    private double crankInstantaneousRPM;
    private double wheelCircumferenceMM;

    /**
     * crankRollOver and wheelRollOver are in seconds and are added when the event time goes
     * backwards. init runs first only to reset the measurement fields.
     */
    public RPMCalculator(double crankResolution, double wheelResolution, int crankRollOver,
            int wheelRollOver, SystemClockWrapper systemClockWrapper) {
        super();
        init();
        this.systemClockWrapper = systemClockWrapper;
        this.crankResolution = crankResolution;
        this.wheelResolution = wheelResolution;
        this.crankRollOver = crankRollOver;
        this.wheelRollOver = wheelRollOver;
    }


    public RPMCalculator(double crankResolution, double wheelResolution, int crankRollOver,
            int wheelRollOver) {
        this(crankResolution, wheelResolution, crankRollOver, wheelRollOver,
                new DefaultSystemClock());
    }

    public RPMCalculator() {
        this(new DefaultSystemClock());
    }

    public RPMCalculator(SystemClockWrapper systemClockWrapper) {
        // The defaults are 1024 ticks per second and a 64-second roll-over, which equals 65536
        // ticks at that resolution.
        this(1024.0, 1024.0, 64, 64, systemClockWrapper);
    }

    public void init() {
        wheelCircumferenceMM = 2100;
        hasWheelEvt = false;
        prevWheelEventInSeconds = 0.0;
        prevWheelCount = 0;
        hasCrankEvt = false;
        prevCrankEventInSeconds = 0.0;
        prevCrankCount = 0;
        wheelInstantaneousRPM = 0.0;
        crankInstantaneousRPM = 0.0;
    }

    public double getWheelInstantaneousRPM() {
        return wheelInstantaneousRPM;
    }

    public double getCrankInstantaneousRPM() {
        return crankInstantaneousRPM;
    }

    public double getWheelCircumferenceMM() {
        return wheelCircumferenceMM;
    }

    public void setWheelCircumferenceMM(double _wheelCircumferenceMM) {
        wheelCircumferenceMM = _wheelCircumferenceMM;
    }

    /**
     * Clearing hasCrankEvt makes the next crank sample act as a new baseline, and refreshing
     * lastCrankChange holds off the next timeout for another two seconds.
     */
    public boolean checkCrankTimeout() {
        if (lastCrankChange + TIMEOUT < systemClockWrapper.currentTimeMillis()) {
            crankInstantaneousRPM = 0;
            hasCrankEvt = false;
            lastCrankChange = systemClockWrapper.currentTimeMillis();
            return true;
        }
        return false;
    }

    public double getCrankTime(long time) {
        return time / crankResolution;
    }

    public long getCrankInEvenTime(long timeMS) {

        // Converts milliseconds into event ticks: 1000 ms at 1024 ticks per second gives 1024.
        return (long) ((timeMS * crankResolution) / 1000.0);
    }

    public boolean processCrankEvent(int cumCrankRev, long lastCrankEvt) {
        if (!hasCrankEvt) {
            hasCrankEvt = true;
            prevCrankCount = cumCrankRev;
            prevCrankEventInSeconds = getCrankTime(lastCrankEvt);
            return false;
        }
        double currentCrankEventInSecond = getCrankTime(lastCrankEvt);
        long deltaCrankCount = (long) cumCrankRev - prevCrankCount;
        double deltaTimeInSeconds = currentCrankEventInSecond - prevCrankEventInSeconds;

        // With no new revolution no rate can be computed. The earlier baseline is kept, unless the
        // timeout clears it, so a later revolution is measured over the whole gap.
        if (deltaCrankCount == 0) {
            return checkCrankTimeout();
        }

        // check for overflow on count or time
        if (deltaCrankCount < 0) {
            // Example: a previous count of 65530 and a new count of 4 give -65526, plus 65536 is
            // 10 revolutions.
            deltaCrankCount += CRANK_ROLLOVER;
        }
        if (deltaTimeInSeconds < 0) {
            deltaTimeInSeconds += crankRollOver;
        }

        prevCrankEventInSeconds = currentCrankEventInSecond;
        prevCrankCount = cumCrankRev;

        // this calculates the RPM based on the configured resolution of the event time
        crankInstantaneousRPM = deltaCrankCount * 60 / deltaTimeInSeconds;
        lastCrankChange = systemClockWrapper.currentTimeMillis();
        return true;
    }

    /**
     * Unlike the crank check, this keeps hasWheelEvt set, so the stored wheel baseline survives
     * the timeout.
     */
    public boolean checkWheelTimeout() {
        if (lastWheelChange + TIMEOUT < systemClockWrapper.currentTimeMillis()) {
            wheelInstantaneousRPM = 0;
            lastWheelChange = systemClockWrapper.currentTimeMillis();
            return true;
        }
        return false;
    }

    protected double getWheelTimeInSeconds(long time) {
        return time / wheelResolution;
    }

    public long getWheelInEvenTime(long timeMS) {
        return (long) ((timeMS * wheelResolution) / 1000.0);
    }


    /**
     * Returns true if something changed and RPM values are known; false otherwise.
     */
    public boolean processWheelEvent(long cumWheelRev, long lastWheelEvt) {
        if (!hasWheelEvt) {
            hasWheelEvt = true;
            prevWheelCount = cumWheelRev;
            prevWheelEventInSeconds = getWheelTimeInSeconds(lastWheelEvt);
            return false;
        }

        long deltaWheelCount = cumWheelRev - prevWheelCount;
        // calculate each value in S rather than timer values
        double currentWheelEventInSecond = getWheelTimeInSeconds(lastWheelEvt);
        double deltaTimeInSeconds = currentWheelEventInSecond - prevWheelEventInSeconds;

        if (deltaWheelCount == 0) {
            return checkWheelTimeout();
        }
        // check for overflow on count or time
        if (deltaWheelCount < 0) {
            deltaWheelCount += WHEEL_ROLLOVER;
        }
        if (deltaTimeInSeconds < 0) {
            deltaTimeInSeconds += wheelRollOver;
        }

        if (deltaWheelCount == 0) {
            return false;
        }

        prevWheelEventInSeconds = currentWheelEventInSecond;
        prevWheelCount = cumWheelRev;

        // Same formula as for the crank, with timestamps converted to seconds using
        // wheelResolution.
        wheelInstantaneousRPM = deltaWheelCount * 60 / deltaTimeInSeconds;
        lastWheelChange = systemClockWrapper.currentTimeMillis();
        return true;
    }

    public double getInstantaneousSpeedMPS() {
        // Metres per revolution times revolutions per second: the 2100 mm default at 60 RPM gives
        // 2.1 m/s.
        return (wheelCircumferenceMM / 1000.0) * (wheelInstantaneousRPM / 60.0);
    }

}
