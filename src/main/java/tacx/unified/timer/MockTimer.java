package tacx.unified.timer;

import java.util.concurrent.TimeUnit;

/**
 * Test clock that moves only when set, starts at 0, and uses a 1000 ms timeout.
 */
public class MockTimer extends TrainingTimer {
    private long nanoTime;

    public void setNanoTime(long newNanoTime) {
        nanoTime = newNanoTime;
    }

    /**
     * Every TrainingTimer calculation reads the clock through this method, so tests control all
     * timestamps.
     */
    @Override
    public long systemNanoTime() {
        return nanoTime;
    }

    public MockTimer() {
        // Override default timer timeout
        super(1000);
    }

    public void waitForTimeout() {
        // We add one millisecond more than the timeout to be sure the timeout passed by.
        addTimeMS(TIMER_TIMEOUT + 1);
    }

    public void addTimeMS(long milliseconds) {
        setNanoTime(nanoTime() + TimeUnit.MILLISECONDS.toNanos(milliseconds));
    }
}
