/*
 * Callbacks for a firmware manager starting with its updater, finishing an update for a
 * peripheral, and raising events; every method has an empty default, so listeners override only
 * what they use.
 */
package tacx.unified.utility.firmware;

import tacx.unified.communication.firmware.FirmwareUpdater;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;

public interface FirmwareManagerDelegate {
    default void firmwareManagerStarting(final FirmwareManager firmwareManager, final FirmwareUpdater firmwareUpdater){

    }

    default void firmwareManagerUpdateCompleted(final FirmwareManager firmwareManager, final Peripheral peripheral){

    }

    default void firmwareManagerEvent(final FirmwareManager firmwareManager, final BaseEvent event){

    }
}
