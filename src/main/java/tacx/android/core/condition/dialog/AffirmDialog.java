/*
 * Listens on the Otto bus for Affirm events and forwards each one to eventForThing, along with the
 * event itself.
 */
package tacx.android.core.condition.dialog;

import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import tacx.android.core.data.dialog.UnifiedDialog;
import tacx.android.core.event.dialog.Affirm;

public class AffirmDialog extends BasePushCondition {

    @Inject
    public AffirmDialog(Bus bus) {
        // Registering in the constructor means Affirm events reach onAffirm as soon as injection
        // creates the instance.
        bus.register(this);
    }

    @Subscribe
    public void onAffirm(Affirm e) {
        // For a UnifiedDialog the key passed on is its dialog type, not the dialog object.
        if (e.dialog instanceof UnifiedDialog) {
            eventForThing(((UnifiedDialog) e.dialog).getDialogType(), e);
        } else {
            eventForThing(e.dialog, e);
        }
    }
}
