/*
 * runNetworkOperation is separate from runInBackground, so a platform can treat network work
 * differently. The delayed variants take the wait in milliseconds.
 */
package tacx.unified.communication;

/**
 * Runs work on the platform's main thread, in the background or as a network operation.
 */
public interface ThreadManager {
    void runInBackground(Runnable runnable);

    void runNetworkOperation(Runnable runnable);

    void runOnMain(Runnable runnable);

    void runInBackgroundDelayed(Runnable runnable, long ms);

    void runOnMainDelayed(Runnable runnable, long ms);
}
