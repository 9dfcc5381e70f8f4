/*
 * Runs every task at once on the calling thread, whichever method is used. Requested delays are
 * ignored, so callers get synchronous execution in the order they submit.
 */
package tacx.unified.communication;

public class DefaultThreadManager implements ThreadManager {
    @Override
    public void runInBackground(Runnable runnable) {
        runnable.run();
    }

    @Override
    public void runNetworkOperation(Runnable runnable) {
        runnable.run();
    }

    @Override
    public void runOnMain(Runnable runnable) {
        runnable.run();
    }

    @Override
    public void runInBackgroundDelayed(Runnable runnable, long ms) {
        runnable.run();
    }

    @Override
    public void runOnMainDelayed(Runnable runnable, long ms) {
        runnable.run();
    }
}
