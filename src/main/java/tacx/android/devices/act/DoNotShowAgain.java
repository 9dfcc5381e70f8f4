/*
 * Stores the show-again flag for a dialog id as the inverse of the dialog's checkbox, so a checked
 * box saves false.
 */
package tacx.android.devices.act;

import lormetra.rs.when.TypedAct;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.core.ContentDialog;
import tacx.android.devices.util.AndroidSettingsManager;

@Singleton
public class DoNotShowAgain extends TypedAct {

    @Inject
    AndroidSettingsManager androidSettingsManager;

    public void act(ContentDialog dialog, String id) {
        androidSettingsManager.storeShowAgain(id, !dialog.isChecked());
    }

}
