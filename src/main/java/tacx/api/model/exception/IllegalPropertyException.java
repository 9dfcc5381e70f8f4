/*
 * Checked exception adding nothing to Exception; its constructors pass a message, a cause, or both
 * straight up.
 */
package tacx.api.model.exception;

public class IllegalPropertyException extends Exception {
    public IllegalPropertyException(String message) {
        super(message);
    }

    public IllegalPropertyException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalPropertyException(Throwable cause) {
        super(cause);
    }
}
