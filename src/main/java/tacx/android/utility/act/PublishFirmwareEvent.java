/*
 * Singleton publisher for the firmware-related event classes listed in its constructor, which also
 * serves as an Otto producer for three of them. When a subscriber registers, each @Produce method
 * hands it whatever getLastValue yields for its event type, supplying a starting default for the
 * case where there is nothing to return. Subscribers that appear after events were posted can
 * therefore receive a current value without waiting for the next post.
 */
package tacx.android.utility.act;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import lormetra.rs.when.robo.act.PublishEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.unified.event.FirmwareChangesEvent;
import tacx.unified.event.FirmwareDialogEvent;
import tacx.unified.event.FirmwareDownloadDialogEvent;
import tacx.unified.event.FirmwareManagerState;
import tacx.unified.event.FirmwareManagerStateEvent;
import tacx.unified.event.FirmwareUpdateError;
import tacx.unified.event.FirmwareUpdateProgressEvent;
import tacx.unified.event.FirmwareUpdateStateEvent;
import tacx.unified.event.UtilityAppUpgradeRequired;

@Singleton
public class PublishFirmwareEvent extends PublishEvent {
    @Inject
    public PublishFirmwareEvent(Bus bus) {
        super(bus, true, true, FirmwareManagerStateEvent.class, FirmwareUpdateError.class, FirmwareUpdateProgressEvent.class, FirmwareUpdateStateEvent.class,
                FirmwareDialogEvent.class, FirmwareDownloadDialogEvent.class, FirmwareChangesEvent.class, UtilityAppUpgradeRequired.class);
    }

    @Produce
    public FirmwareManagerStateEvent lastStatus() {
        // The default is the DISCOVERING state with a null second argument.
        return getLastValue(FirmwareManagerStateEvent.class, new FirmwareManagerStateEvent(FirmwareManagerState.DISCOVERING, null));
    }

    @Produce
    public FirmwareDownloadDialogEvent lastDownloadDialogEvent() {
        // The default dialog uses the searching text key, with both numbers zero and both flags
        // false.
        FirmwareDownloadDialogEvent event = new FirmwareDownloadDialogEvent("firmware_download_searching", 0, 0, false, false);
        return getLastValue(FirmwareDownloadDialogEvent.class, event);
    }

    @Produce
    public FirmwareChangesEvent lastFirmwareChangesEvent() {
        // The default has a null first argument and empty text.
        return getLastValue(FirmwareChangesEvent.class, new FirmwareChangesEvent(null, ""));
    }

    @Override
    protected void post(Object thing) {
        super.post(thing);
    }
}
