/*
 * Sets a dialog's checked state and then shows it through the inherited act(ContentDialog), which
 * wraps it in a Pop event.
 */
package tacx.android.core.act.dialog;

import com.google.inject.Inject;
import com.squareup.otto.Bus;

import tacx.android.core.ContentDialog;

public class ShowCheckboxDialog extends ShowDialog {

    @Inject
    public ShowCheckboxDialog(Bus bus) {
        super(bus);
    }

    /**
     * A null dialog is ignored: nothing is set and nothing is published.
     */
    public void act(ContentDialog dialog, Boolean isChecked) {
        if (dialog != null) {
            dialog.setIsChecked(isChecked);
            act(dialog);
        }
    }
}
