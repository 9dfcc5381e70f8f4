package tacx.unified.logging;

import lormetra.rs.le.ErrorLogger;

/**
 * This class can be used for logging and reporting with remote crash reporting services.
 */
public class CrashReporterManager implements ErrorLogger {
    /**
     * Joins tag and message, so log("BLE", "lost") sends "BLE: lost" to the wrapper.
     */
    private static final String TAG_MESSAGE_SEPARATOR = ": ";
    /**
     * Our default crash reporter wrapper. Can be overridden by using setWrapper
     */
    private CrashReporterWrapper mCrashReporterWrapper = new DefaultCrashReporterWrapper();

    /**
     * Add log message
     *
     * @param message message to add in backing wrapper implementation
     */
    public void log(String message) {
        mCrashReporterWrapper.log(message);
    }

    /**
     * Add log message
     *
     * @param tag     Tag of the message
     * @param message message to add in backing wrapper implementation
     */
    public void log(String tag, String message) {
        String logMessage = tag + TAG_MESSAGE_SEPARATOR + message;
        mCrashReporterWrapper.log(logMessage);
    }

    /**
     * Add log message with a tag
     *
     * @param priority ignored by implementation
     * @param tag      just concatenated, separated from msg param by ': ' string
     * @param msg      message to add in backing wrapper implementation
     */
    @Override
    public void log(int priority, String tag, String msg) {
        // The priority is dropped, so every ErrorLogger log call takes the same tag-prefixed path.
        log(tag, msg);
    }

    /**
     * Report Exception that can be spotted in logging analytics as exception
     *
     * @param e exception to report
     */
    @Override
    public void logException(Exception e) {
        // The ErrorLogger exception entry point goes through report, so both paths reach the same
        // wrapper.
        report(e);
    }

    /**
     * Report Exception that can be spotted in logging analytics
     *
     * @param exception exception to report
     */
    public void report(Exception exception) {
        mCrashReporterWrapper.report(exception);
    }

    /**
     * Report Exception that can be spotted in logging analytics as exception
     * This message is wrapped in a ReportingNonFatalException for ease of use.
     *
     * @param errorMessage message of the exception to report
     */
    public void report(String errorMessage) {
        // A plain message is wrapped in a ReportingNonFatalException so that the wrapper always
        // receives an Exception.
        mCrashReporterWrapper.report(new ReportingNonFatalException(errorMessage));
    }

    /**
     * Set user credentials so that errors can be grouped for the user
     *
     * @param userIdentifier a String to identify the user
     */
    public void setUserCredentials(String userIdentifier) {
        mCrashReporterWrapper.setUserIdentifier(userIdentifier);
    }

    /**
     * Set the CrashReporter wrapper. Only required if
     * default wrapper should be overridden.
     *
     * @param crashReporterWrapper wrapper to use as default implementation for report and log calls
     */
    public void setWrapper(CrashReporterWrapper crashReporterWrapper) {
        // Replaces the no-op default. All later log, report and user calls go to the new wrapper,
        // and calls made earlier are not replayed.
        mCrashReporterWrapper = crashReporterWrapper;
    }
}
