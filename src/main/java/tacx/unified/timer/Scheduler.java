/*
 * scheduleOneShot calls its callback once after delay milliseconds. unSchedule needs the callback
 * object that was scheduled, so callers keep that instance.
 */
package tacx.unified.timer;

/**
 * Calls callbacks on the main thread after a delay, once or repeatedly.
 */
public interface Scheduler {
    /**
     * Calls the callback every ms milliseconds, the first time after ms.
     */
    void schedule(long ms, SchedulerCallback callback);

    void scheduleOneShot(long delay, SchedulerCallback callback);

    /**
     * Stops every schedule of the callback.
     */
    void unSchedule(SchedulerCallback callback);
}
