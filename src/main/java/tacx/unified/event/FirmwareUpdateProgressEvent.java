/*
 * Built with the percentage and the peripheral, which goes into the field inherited from
 * BaseEvent.
 */
package tacx.unified.event;

import tacx.unified.communication.peripherals.Peripheral;

public class FirmwareUpdateProgressEvent extends BaseEvent {
    /** Percentage, 0 to 100. */
    public final double progress;

    public FirmwareUpdateProgressEvent(double progress, Peripheral peripheral) {
        this.progress = progress;
        this.peripheral = peripheral;
    }
}
