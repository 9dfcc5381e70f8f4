/*
 * Unlike the key-based events, the text arrives ready and is stored as given; the peripheral is
 * copied from the updater once, when the event is built.
 */
package tacx.unified.event;

import tacx.unified.communication.firmware.FirmwareUpdater;
import tacx.unified.communication.firmware.UpdateState;

/**
 * A step of a running firmware update, with the text shown for it.
 */
public class FirmwareUpdateStateEvent extends BaseEvent {
    public final UpdateState state;
    private final String text;

    public FirmwareUpdateStateEvent(FirmwareUpdater firmwareUpdater, UpdateState state, String text) {
        this.peripheral = firmwareUpdater.getPeripheral();
        this.state = state;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
