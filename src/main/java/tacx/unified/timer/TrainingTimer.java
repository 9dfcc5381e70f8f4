/*
 * Measures training time in nanoseconds through a state machine of warmup, started, paused,
 * cooldown, stopped and two preloading states, with every mutation under the object's lock.
 * Elapsed time is a start timestamp subtracted from the clock, a pause mark or an end mark. Resume
 * moves the start forward by the pause length, while the original start stays put, so total time
 * includes pauses. In the preloading states the value from setPreloadTime replaces the clock, and
 * an overridden systemNanoTime can drive the clock from outside.
 */
package tacx.unified.timer;

import java.util.concurrent.TimeUnit;

import static tacx.unified.timer.TrainingTimer.TrainingState.*;

public class TrainingTimer {
    private long mStartTimestamp;
    private long mOriginalStartTimestamp;
    private long mEndTimestamp;
    private long mPauseTimestamp;
    private long mWarmupTimestamp;
    private long mCoolDownTimestamp;
    private long mPreloadTimestamp;
    /**
     * Volatile so the unsynchronized state getters see writes made under the lock.
     */
    private volatile TrainingState mTrainingState = STOPPED;

    private static final long DEFAULT_TIMER_TIMEOUT = TimeUnit.SECONDS.toMillis(3);

    /**
     * In milliseconds: 3000 unless the timeout constructor supplies another value.
     */
    public final long TIMER_TIMEOUT;

    public TrainingTimer() {
        TIMER_TIMEOUT = DEFAULT_TIMER_TIMEOUT;
    }

    public TrainingTimer(long timeout) {
        TIMER_TIMEOUT = timeout;
    }

    public long systemNanoTime() {
        return System.nanoTime();
    }

    private long internalTime() {
        // Preloading states read the last value stored by setPreloadTime instead of the clock, so
        // every calculation built on internalTime follows it.
        return mTrainingState == PRELOADING || mTrainingState == PRELOADING_PAUSED ? mPreloadTimestamp : systemNanoTime();
    }

    public enum TrainingState {
        WARMUP,
        STARTED,
        PAUSED,
        COOLDOWN,
        STOPPED,
        PRELOADING,
        PRELOADING_PAUSED,
    }

    /**
     * Works from any state; cooldown time counts from here and nanoTime reports it until the state
     * changes.
     */
    public synchronized void startCooldown() {
        mCoolDownTimestamp = systemNanoTime();
        mTrainingState = COOLDOWN;
    }

    /**
     * Leaves the end timestamp alone, so nanoTime afterwards reads the previous training's end
     * minus start.
     */
    public synchronized void stopCooldown() {
        mTrainingState = STOPPED;
    }

    public synchronized void startWarmup() {
        mWarmupTimestamp = systemNanoTime();
        mTrainingState = WARMUP;
    }

    /**
     * Same as stopCooldown: only the state changes.
     */
    public synchronized void stopWarmup() {
        mTrainingState = STOPPED;
    }

    /**
     * Ignored unless stopped or warming up; both starts get the same clock reading, so elapsed and
     * total time begin equal.
     */
    public synchronized void start() {
        if (mTrainingState == STOPPED || mTrainingState == WARMUP) {
            mOriginalStartTimestamp = mStartTimestamp = systemNanoTime();
            mTrainingState = STARTED;
        }
    }

    public synchronized void stop() {
        // From PAUSED the end is the pause mark, so the paused tail isn't counted; from STARTED it
        // is now; from any other state only the state changes and the old end remains.
        if (mTrainingState == PAUSED) {
            mEndTimestamp = mPauseTimestamp;
        } else if (mTrainingState == STARTED) {
            mEndTimestamp = systemNanoTime();
        }
        mTrainingState = STOPPED;
    }

    public synchronized void pause() {
        if (mTrainingState == STARTED) {
            mPauseTimestamp = systemNanoTime();
            mTrainingState = PAUSED;
        }
    }

    public synchronized void resume() {
        if (mTrainingState == PAUSED) {
            // Example: paused at 10 s and resumed at 15 s shifts the start from 0 to 5 s, so at 20
            // s nanoTime reads 15 s while nanoTotalTime, using the unchanged original start, reads
            // 20 s.
            long pauseTime = systemNanoTime() - mPauseTimestamp;
            mStartTimestamp += pauseTime;
            mTrainingState = STARTED;
        }
    }

    public synchronized void startPreloading() {
        if (mTrainingState == STOPPED || mTrainingState == WARMUP) {
            // State is switched before internalTime is read, so both starts come from the preload
            // time, not the clock.
            mTrainingState = PRELOADING;
            mOriginalStartTimestamp = mStartTimestamp = internalTime();
        }
    }

    public synchronized void stopPreloading() {
        // Resumes first so any preloading pause is folded into the start shift before the
        // conversion below.
        if (mTrainingState == PRELOADING_PAUSED) {
            resumePreloading();
        }
        if (mTrainingState == PRELOADING) {
            // Carry the preloaded time over to real time and continue in the paused state.
            long startTime = mStartTimestamp - mOriginalStartTimestamp;
            // State is still PRELOADING here, so internalTime returns the preload time; setting
            // PAUSED earlier would read the clock instead. Example: preload time 60 s, no pauses
            // and clock 1000 s give original start and start of 940 s and a pause mark of 1000 s,
            // so nanoTime then reads 60 s.
            mOriginalStartTimestamp = systemNanoTime() - internalTime();
            mStartTimestamp = mOriginalStartTimestamp + startTime;
            mPauseTimestamp = systemNanoTime();
            mTrainingState = PAUSED;
        }
    }

    public synchronized void pausePreloading() {
        if (mTrainingState == PRELOADING) {
            // Pause mark is in preload time, matching resumePreloading, which subtracts it from
            // preload time.
            mPauseTimestamp = internalTime();
            mTrainingState = PRELOADING_PAUSED;
        }
    }

    public synchronized void resumePreloading() {
        if (mTrainingState == PRELOADING_PAUSED) {
            // Example: paused at preload 30 s and resumed at 45 s moves the start forward 15 s, so
            // that span isn't counted.
            long pauseTime = internalTime() - mPauseTimestamp;
            mStartTimestamp += pauseTime;
            mTrainingState = PRELOADING;
        }
    }

    /**
     * Zeroes every timestamp and returns to STOPPED, so nanoTime reads 0 until the next start.
     */
    public synchronized void reset() {
        mWarmupTimestamp = 0;
        mPauseTimestamp = 0;
        mStartTimestamp = 0;
        mOriginalStartTimestamp = 0;
        mCoolDownTimestamp = 0;
        mEndTimestamp = 0;
        mPreloadTimestamp = 0;
        mTrainingState = STOPPED;
    }

    synchronized long nanoTotalTime() {
        // While STARTED or PAUSED the total runs from the original start to the clock, so it keeps
        // growing during a pause; warmup, cooldown and stopped fall back to nanoTime.
        switch (mTrainingState) {
            case STARTED:
            case PAUSED:
                return systemNanoTime() - mOriginalStartTimestamp;
            case PRELOADING:
            case PRELOADING_PAUSED:
                return internalTime() - mOriginalStartTimestamp;
            default:
                return nanoTime();
        }
    }

    public synchronized long nanoTime() {
        return nanoTime(mTrainingState);
    }

    /**
     * Takes the state as a parameter so getLastTrainingTimeMillis can ask for the stopped reading
     * during warmup or cooldown.
     */
    private synchronized long nanoTime(TrainingState state) {
        switch (state) {
            case STOPPED:
                return mEndTimestamp - mStartTimestamp;
            case STARTED:
            case PRELOADING:
                return internalTime() - mStartTimestamp;
            case PAUSED:
            case PRELOADING_PAUSED:
                // Frozen at the pause mark until resume shifts the start.
                return mPauseTimestamp - mStartTimestamp;
            case COOLDOWN:
                return systemNanoTime() - mCoolDownTimestamp;
            case WARMUP:
                return systemNanoTime() - mWarmupTimestamp;
        }
        throw new IllegalStateException("Silencing missing return statement error");
    }

    /**
     * Seconds at millisecond resolution: 1500 ms gives 1.5, because the nanoseconds are truncated
     * to milliseconds first.
     */
    public double timeInterval() {
        return (double) currentTimeMillis() / 1_000;
    }

    public long getLastTrainingTimeMillis() {
        switch (mTrainingState) {
            case STARTED:
            case PRELOADING:
            case PRELOADING_PAUSED:
            case PAUSED:
            case STOPPED:
                return TimeUnit.NANOSECONDS.toMillis(nanoTime());
            case WARMUP:
            case COOLDOWN:
                // During warmup or cooldown this reports the last training's end minus start, not
                // the warmup or cooldown time.
                return TimeUnit.NANOSECONDS.toMillis(nanoTime(STOPPED));
        }
        throw new IllegalStateException("Silencing missing return statement error");
    }

    public long currentTimeMillis() {
        return TimeUnit.NANOSECONDS.toMillis(nanoTime());
    }

    public long currentTotalTimeMillis() {
        return TimeUnit.NANOSECONDS.toMillis(nanoTotalTime());
    }

    public long currentRealTimeMillis() {
        // Raw clock in milliseconds, not an elapsed time; System.nanoTime has an arbitrary origin.
        return TimeUnit.NANOSECONDS.toMillis(systemNanoTime());
    }

    public boolean isStopped() {
        return mTrainingState == STOPPED;
    }

    public boolean isStarted() {
        return mTrainingState == STARTED;
    }

    public boolean isInCoolDown() {
        return mTrainingState == COOLDOWN;
    }

    public boolean isInWarmup() {
        return mTrainingState == WARMUP;
    }

    public boolean isPaused() {
        return mTrainingState == PAUSED;
    }

    public boolean isPreloading() {
        return mTrainingState == PRELOADING;
    }

    public boolean isPreloadingPaused() {
        return mTrainingState == PRELOADING_PAUSED;
    }

    public TrainingState getTrainingState() {
        return mTrainingState;
    }

    public void setPreloadTime(long time) {
        // Given in milliseconds and stored in nanoseconds, so 2500 becomes 2,500,000,000; only
        // read in the preloading states.
        mPreloadTimestamp = TimeUnit.MILLISECONDS.toNanos(time);
    }
}
