/*
 * Checked exception with no state of its own; each constructor hands a message, a cause, or both
 * to Exception.
 */
package tacx.api.model.exception;

public class MissingRequiredPropertyException extends Exception {
    public MissingRequiredPropertyException(String message) {
        super(message);
    }

    public MissingRequiredPropertyException(String message, Throwable cause) {
        super(message, cause);
    }

    public MissingRequiredPropertyException(Throwable cause) {
        super(cause);
    }
}
