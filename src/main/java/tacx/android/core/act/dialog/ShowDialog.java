/*
 * Publishes dialogs on the bus. A ready ContentDialog is wrapped in a Pop event, while a dialog
 * the injected UnifiedDialogFactory builds from a DialogEvent or DialogType is passed to the
 * superclass as it is.
 */
package tacx.android.core.act.dialog;

import com.google.inject.Inject;
import com.squareup.otto.Bus;

import lormetra.rs.when.robo.act.PublishEvent;

import javax.inject.Singleton;

import tacx.android.core.ContentDialog;
import tacx.android.core.data.dialog.UnifiedDialogFactory;
import tacx.android.core.event.dialog.Pop;
import tacx.unified.communication.dialogs.DialogEvent;
import tacx.unified.communication.dialogs.DialogType;

@Singleton
public class ShowDialog extends PublishEvent {

    @Inject
    UnifiedDialogFactory dialogFactory;

    @Inject
    public ShowDialog(Bus bus) {
        super(bus, true, true, Pop.class, ContentDialog.class);
    }

    @Override
    public void act(Object... things) {
        super.act(things);
    }

    /**
     * Only this overload wraps the dialog in Pop.
     */
    public void act(ContentDialog dialog){
        super.act(new Pop(dialog));
    }

    /**
     * This calls super.act directly, so the act(ContentDialog) overload above and its Pop wrapping
     * are skipped for factory-built dialogs, here and in act(DialogType).
     */
    public void act(DialogEvent dialog){
        super.act(dialogFactory.create(dialog));
    }

    public void act(DialogType dialogType){
        super.act(dialogFactory.create(dialogType));
    }
}
