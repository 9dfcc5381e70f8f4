/*
 * Singleton push condition that registers itself as a delegate of the firmware manager when it is
 * constructed. It then fires for each event the manager reports through firmwareManagerEvent,
 * passing that event on unchanged.
 */
package tacx.android.utility.condition;

import com.google.inject.Inject;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Singleton;

import tacx.unified.communication.firmware.FirmwareUpdater;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;
import tacx.unified.utility.firmware.FirmwareManager;
import tacx.unified.utility.firmware.FirmwareManagerDelegate;

@Singleton
public class FirmwareManagerChanged extends BasePushCondition implements FirmwareManagerDelegate {
    @Inject
    FirmwareManagerChanged(FirmwareManager firmwareManager) {
        firmwareManager.addDelegate(this);
    }

    /**
     * The starting and completion callbacks are empty, so only events delivered through
     * firmwareManagerEvent fire this condition.
     */
    @Override
    public void firmwareManagerStarting(FirmwareManager firmwareManager, FirmwareUpdater firmwareUpdater) { }

    @Override
    public void firmwareManagerUpdateCompleted(FirmwareManager firmwareManager, Peripheral peripheral) { }

    @Override
    public void firmwareManagerEvent(FirmwareManager firmwareManager, BaseEvent event) {
        event(event);
    }
}
