/*
 * Reports a firmware manager state for a peripheral, optionally with change text and a
 * developer-mode flag. It uses BaseEvent's no-arg constructor, so it has no value and
 * UnitType.NONE. The peripheral goes into the inherited protected field. The two-argument form
 * passes null changes with developer mode off.
 */
package tacx.unified.event;

import javax.annotation.Nullable;

import tacx.unified.communication.peripherals.Peripheral;

public class FirmwareManagerStateEvent extends BaseEvent {
    @Nullable
    public final FirmwareManagerState firmwareManagerState;
    @Nullable
    public final String changes;
    @Nullable
    public final boolean developerMode;

    public FirmwareManagerStateEvent(@Nullable final FirmwareManagerState firmwareManagerState, @Nullable final Peripheral peripheral) {
        this(firmwareManagerState, peripheral, null, false);
    }

    public FirmwareManagerStateEvent(@Nullable final FirmwareManagerState firmwareManagerState, @Nullable final Peripheral peripheral, @Nullable final String changes, boolean developerMode) {
        this.peripheral = peripheral;
        this.firmwareManagerState = firmwareManagerState;
        this.changes = changes;
        this.developerMode = developerMode;
    }

    @Override
    public String toString() {
        return "FirmwareManagerStateEvent " + firmwareManagerState + " " + super.toString();
    }
}
