/*
 * Lifecycle base for view models. start sets the started flag before calling onStart, so code run
 * from onStart already sees isStarted as true. stop calls onStop before clearing the flag.
 * Creation, start and stop are each logged with the class name, and start and stop also append
 * logInfo.
 */
package tacx.unified.ui.base;

import tacx.unified.InstanceManager;
import tacx.unified.logging.CrashReporterManager;

public abstract class ViewModel {
    static final String LOG_TAG = "ViewModel";

    private static final String LOG_MESSAGE_CREATED = "created - ";
    private static final String LOG_MESSAGE_STARTED = "started - ";
    private static final String LOG_MESSAGE_STOPPED = "stopped - ";


    private boolean mIsStarted = false;

    protected final CrashReporterManager mCrashReporterManager;

    ViewModel(CrashReporterManager crashReporterManager) {
        mCrashReporterManager = crashReporterManager;

        crashReporterManager.log(LOG_TAG, LOG_MESSAGE_CREATED + getClass().getCanonicalName());
    }

    public ViewModel() {
        // The no-argument constructor takes the crash reporter from InstanceManager.
        this(InstanceManager.crashReporterManager());
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    public void start() {
        mIsStarted = true;
        onStart();

        mCrashReporterManager.log(LOG_TAG, LOG_MESSAGE_STARTED + getClass().getCanonicalName() + logInfo());
    }

    public void stop()  {
        mCrashReporterManager.log(LOG_TAG, LOG_MESSAGE_STOPPED + getClass().getCanonicalName() + logInfo());

        onStop();
        mIsStarted = false;
    }

    protected String logInfo() {return ""; }

    protected void onStart() { }

    protected void onStop() { }
}
