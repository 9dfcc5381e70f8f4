/*
 * Has no fields; only its type carries the meaning.
 */
package tacx.unified.event;

public class PeripheralFailedToConnectEvent extends BaseEvent {
}
