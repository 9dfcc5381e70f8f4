package tacx.android.devices.event;

/**
 * The peripheral manager's list of peripherals changed.
 */
public class PeripheralManagerListChangedEvent {
}
