/*
 * Checked exception that carries only a detail message.
 */
package tacx.unified.communication.firmware;

public class FirmwareException extends Exception {

    public FirmwareException(final String detailMessage) {
        super(detailMessage);
    }
}
