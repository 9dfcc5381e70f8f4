/*
 * Receives LeDevice43's warnings, with android.util.Log priorities, and its caught exceptions.
 */
package lormetra.rs.le;

public interface ErrorLogger {

    void log(int priority, String tag, String msg);

    void logException(Exception e);
}
