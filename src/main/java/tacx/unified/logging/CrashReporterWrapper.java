/*
 * Three calls: a log line, an exception report, and the user identifier.
 */
package tacx.unified.logging;

/**
 * The platform's crash reporter, which CrashReporterManager forwards to.
 */
public interface CrashReporterWrapper {
    void log(String message);

    void report(Exception e);

    void setUserIdentifier(String userIdentifier);
}
