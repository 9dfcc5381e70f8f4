/*
 * An event with no fields; only its type carries meaning.
 */
package tacx.unified.event;

public class FirmwareUpdateError extends BaseEvent {
}
