/*
 * Carries the serial as a string in one final public field.
 */
package tacx.unified.event;

public class PeripheralSerialEvent extends BaseEvent {
    public final String serial;

    public PeripheralSerialEvent(String serial) {
        this.serial = serial;
    }
}
