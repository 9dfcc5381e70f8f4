package tacx.unified.logging;

/**
 * Checked exception that lets a plain message be passed to report(Exception).
 */
public class ReportingNonFatalException extends Exception {
    public ReportingNonFatalException(String message) {
        super(message);
    }
}
