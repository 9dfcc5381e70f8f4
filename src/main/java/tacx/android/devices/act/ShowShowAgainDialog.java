package tacx.android.devices.act;

import com.google.inject.Inject;
import com.squareup.otto.Bus;

import tacx.android.core.ContentDialog;
import tacx.android.core.act.dialog.ShowCheckboxDialog;
import tacx.android.devices.util.AndroidSettingsManager;

/**
 * This act will show a dialog only if the dialog's can show again id has not been set to not show again in {@link AndroidSettingsManager}.
 *
 */
public class ShowShowAgainDialog extends ShowCheckboxDialog {

    @Inject
    AndroidSettingsManager androidSettingsManager;

    @Inject
    public ShowShowAgainDialog(Bus bus) {
        super(bus);
    }


    /**
     * Show the dialog, unless the user checked the don't show again checkbox.
     * @param pDialog Dialog to show.
     * @param pUndoId Settings key of the show again flag.
     */
    public void act(ContentDialog pDialog, String pUndoId) {
        act(pDialog, pUndoId, false);
    }

    /**
     * Show the dialog, unless the user checked the don't show again checkbox.
     * @param pDialog Dialog to show.
     * @param pId Settings key of the show again flag.
     * @param pForceShow Whether the content dialog should always be shown or not.
     */
    public void act(ContentDialog pDialog, String pId, boolean pForceShow) {
        boolean doNotShowAgain = !androidSettingsManager.getShowAgain(pId);
        // Forcing shows the dialog even after the user opted out; the opt-out state is still
        // passed on so the checkbox shows it.
        boolean show = pForceShow || !doNotShowAgain;

        // A null dialog is ignored, even when forced.
        if (pDialog != null && show) {
            act(pDialog, doNotShowAgain);
        }
    }


}
