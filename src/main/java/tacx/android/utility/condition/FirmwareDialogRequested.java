/*
 * Push condition that turns each FirmwareDialogEvent into a shown ContentDialog. When OK is
 * pressed on that same dialog after a completed update, it calls back into the firmware manager.
 * It registers on the bus in its constructor, and the completed flag carries state from the latest
 * dialog event to the next Ok.
 */
package tacx.android.utility.condition;

import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Singleton;

import tacx.android.core.ContentDialog;
import tacx.android.core.event.dialog.Ok;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.FirmwareDialogEvent;
import tacx.unified.utility.firmware.FirmwareManager;

/**
 * Pushes the dialog the firmware manager asks for. A start warning gets OK (positive, which
 * starts the update) and Cancel; every other firmware dialog only informs, with its neutral OK.
 */
@Singleton
public class FirmwareDialogRequested extends BasePushCondition {
    final ContentDialog contentDialog;
    final FirmwareManager firmwareManager;
    /**
     * Taken from the latest dialog event and read when OK arrives, so a newer event always
     * replaces it.
     */
    boolean completed;

    @Inject
    FirmwareDialogRequested(Bus bus, ContentDialog contentDialog, FirmwareManager firmwareManager) {
        this.contentDialog = contentDialog;
        this.firmwareManager = firmwareManager;
        // Registering once in the constructor suffices for this singleton; events posted before it
        // exists never reach it.
        bus.register(this);
    }

    @Subscribe
    public void firmwareDialog(FirmwareDialogEvent event) {
        // The same dialog instance is reused; each event sets its buttons and texts anew.
        contentDialog.showPositiveButton(event.startWarning);
        contentDialog.showNegativeButton(event.startWarning);
        contentDialog.showNeutralButton(!event.startWarning);
        contentDialog.setTitleText(BaseEvent.getStringByKey(event.titleKey));
        contentDialog.setMainText(BaseEvent.getStringByKey(event.textKey));
        completed = event.completed;
        // The condition fires only after all buttons and texts are set, with the dialog as the
        // thing acted on.
        event(contentDialog);
    }

    /**
     * OK on the dialog of a completed update lets the firmware manager ask for a store review.
     */
    @Subscribe
    public void ok(Ok ok) {
        // The identity check ignores Ok events from other dialogs, and a plain informational OK
        // does nothing.
        if (ok.dialog == contentDialog && completed) {
            firmwareManager.handleCompleteOk();
        }
    }
}
