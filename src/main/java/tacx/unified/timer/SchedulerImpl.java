/*
 * Runs callbacks once after a delay or repeatedly at a fixed rate on a java.util.Timer, handing
 * each call to the ThreadManager's runOnMain. Each scheduled TimerTaskImpl is mapped to its
 * callback in a WeakReferenceMap. On every tick the Timer thread calls back into onTick, which
 * notifies the mapped callback. The task is cancelled and dropped when it is one-shot or nothing
 * was notified. Every change to the map happens inside a synchronized method of the scheduler.
 */
package tacx.unified.timer;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;

import tacx.unified.communication.ThreadManager;
import tacx.unified.util.weak.WeakReferenceMap;

public class SchedulerImpl implements Scheduler {

    private final ThreadManager mThreadManager;
    private final WeakReferenceMap<TimerTask, SchedulerCallback> mTimerCallbackMap = new WeakReferenceMap<>();
    private final Timer mTimer;

    /**
     * Package-private so a Timer can be supplied instead of the new one the public constructor
     * creates.
     */
    SchedulerImpl(
            ThreadManager threadManager,
            Timer timer
    ) {
        mThreadManager = threadManager;

        mTimer = timer;
    }

    public SchedulerImpl(ThreadManager threadManager) {
        this(threadManager, new Timer());
    }

    @Override
    public synchronized void schedule(long ms, @Nonnull SchedulerCallback callback) {
        TimerTask timerTask = createTimerTask(false, callback);

        // First run after ms and then every ms; Timer rejects a period of zero or less with
        // IllegalArgumentException.
        mTimer.scheduleAtFixedRate(timerTask, ms, ms);
    }

    @Override
    public synchronized void scheduleOneShot(long delay, SchedulerCallback callback) {
        TimerTask task = createTimerTask(true, callback);

        mTimer.schedule(task, delay);
    }

    @Override
    public synchronized void unSchedule(SchedulerCallback callback) {
        // Goes through the map, which holds the task-to-callback pairs; each removed task is
        // cancelled via TimerTask::cancel.
        mTimerCallbackMap.removeByValue(callback, TimerTask::cancel);
    }

    synchronized void onTick(TimerTaskImpl timerTask) {
        boolean consumed = mTimerCallbackMap.notify(
                timerTask,
                callback -> mThreadManager.runOnMain(callback::onTick)
        );

        // When no callback consumed the tick, or the task is one-shot, the task is cancelled and
        // its entry removed so it won't fire again.
        if (!consumed || timerTask.oneShot()) {
            timerTask.cancel();
            mTimerCallbackMap.remove(timerTask);
        }
    }

    private TimerTask createTimerTask(boolean oneShot, SchedulerCallback callback) {
        TimerTask task = new TimerTaskImpl(oneShot, this);

        mTimerCallbackMap.put(task, callback);

        return task;
    }

    /**
     * Static inner class so we don't leak the timer.
     */
    static class TimerTaskImpl extends TimerTask {
        private final boolean mOneShot;
        /**
         * Weakly held so a task still queued on the Timer doesn't keep the scheduler reachable;
         * run does nothing once it is gone.
         */
        private final WeakReference<SchedulerImpl> mTimerImplRef;
        private boolean mCancelled;

        TimerTaskImpl(boolean oneShot, SchedulerImpl timerImpl) {
            this.mOneShot = oneShot;
            this.mTimerImplRef = new WeakReference<>(timerImpl);
        }

        @Override
        public boolean cancel() {
            // Flag is set before delegating, so cancelled() reads true even when super.cancel
            // returns false for a task that already ran or was already cancelled.
            mCancelled = true;

            return super.cancel();
        }

        @Override
        public void run() {
            final SchedulerImpl timerImpl = mTimerImplRef.get();

            if (timerImpl != null) {
                timerImpl.onTick(this);
            }
        }

        public boolean cancelled() {
            return mCancelled;
        }

        boolean oneShot() {
            return mOneShot;
        }
    }
}
