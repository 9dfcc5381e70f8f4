package tacx.unified.logging;

/**
 * This class is used as no-op fallback logging implementation
 */
public class DefaultCrashReporterWrapper implements CrashReporterWrapper {
    /**
     * Default implementation for the log function. Does nothing.
     *
     * @param message message to add
     */
    @Override
    public void log(String message) {
        // intentionally empty
    }

    /**
     * Report the exception to (in this case just a simple) logger
     *
     * @param e exception to report
     */
    @Override
    public void report(Exception e) {
        // Routes through log, which is empty here, so reports are dropped. A subclass overriding
        // log would receive the exception message, which can be null.
        log(e.getMessage());
    }

    /**
     * Default implementation for the setUserIdentifier function. Does nothing.
     *
     * @param userIdentifier a String to identify the user
     */
    @Override
    public void setUserIdentifier(String userIdentifier) {
        // intentionally empty
    }
}
