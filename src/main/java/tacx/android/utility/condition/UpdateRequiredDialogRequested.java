/*
 * Singleton push condition that, on each UtilityAppUpgradeRequired event from the Otto bus, fills
 * its dialog with the event's title and text and fires with that dialog.
 */
package tacx.android.utility.condition;

import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Singleton;

import tacx.android.core.ContentDialog;
import tacx.unified.event.UtilityAppUpgradeRequired;

@Singleton
public class UpdateRequiredDialogRequested extends BasePushCondition {
    final ContentDialog contentDialog;

    @Inject
    UpdateRequiredDialogRequested(Bus bus, ContentDialog contentDialog) {
        // Buttons are configured once so the dialog offers only the positive button, and each
        // event then updates only the texts.
        bus.register(this);
        contentDialog.showPositiveButton(true);
        contentDialog.showNegativeButton(false);
        contentDialog.showNeutralButton(false);
        this.contentDialog = contentDialog;
    }

    @Subscribe
    public void utilityAppUpgradeRequired(UtilityAppUpgradeRequired event) {
        contentDialog.setTitleText(event.title);
        contentDialog.setMainText(event.text);
        event(contentDialog);
    }
}
