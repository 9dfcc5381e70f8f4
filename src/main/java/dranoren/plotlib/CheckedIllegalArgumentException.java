/*
 * A checked exception for rejected arguments; each of its four constructors passes its message and
 * cause straight to Exception, so callers must declare or catch it.
 */
package dranoren.plotlib;

public class CheckedIllegalArgumentException extends Exception {

    public CheckedIllegalArgumentException() {
    }

    public CheckedIllegalArgumentException(String message) {
        super(message);
    }

    public CheckedIllegalArgumentException(String message, Throwable cause) {
        super(message, cause);
    }

    public CheckedIllegalArgumentException(Throwable cause) {
        super(cause);
    }

}
