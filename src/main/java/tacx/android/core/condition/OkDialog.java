/*
 * Registers on the bus and calls eventForThing for each Ok event. A UnifiedDialog is identified by
 * its DialogType, and any other dialog by the dialog object itself.
 */
package tacx.android.core.condition;

import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import tacx.android.core.data.dialog.UnifiedDialog;
import tacx.android.core.event.dialog.Ok;

public class OkDialog extends BasePushCondition {

    @Inject
    public OkDialog(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onOk(Ok ok) {
        if (ok.dialog instanceof UnifiedDialog) {
            eventForThing(((UnifiedDialog) ok.dialog).getDialogType());
        } else {
            eventForThing(ok.dialog);
        }
    }
}
