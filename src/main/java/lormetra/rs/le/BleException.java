/*
 * Thrown by the LeDevice43 constructor when it cannot obtain an adapter.
 */
package lormetra.rs.le;

/**
 * Bluetooth LE cannot be used on this device.
 */
public class BleException extends Exception {

    public BleException(String message) {
        super(message);
    }
}
