/*
 * The work a Scheduler runs on each tick or after a one-shot delay.
 */
package tacx.unified.timer;

public interface SchedulerCallback {
    void onTick();
}
