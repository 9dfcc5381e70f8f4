/*
 * A push condition driven by java.util.Timer: configure(...) sets the delay and period, and
 * start() schedules a repeating task that calls event() on each tick.
 */
package lormetra.rs.when.condition;

import java.util.TimerTask;

import lormetra.rs.when.BasePushCondition;

/**
 * Met on every tick, with no things, once started. Ticks come on the timer's own thread.
 */
public class Timer extends BasePushCondition {
    int delay;
    int period;

    /**
     * @param delay ms before the first tick.
     * @param period ms between ticks.
     */
    public void configure(int delay, int period) {
        this.delay = delay;
        this.period = period;
    }

    public void start() {
        // Call configure first: with the default period of 0, schedule throws
        // IllegalArgumentException. Each call creates another daemon timer, so starting twice
        // doubles the ticks.
        new java.util.Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                event();
            }
        }, delay, period);
    }
}
