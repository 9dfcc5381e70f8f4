/*
 * Publishes a new tacx.android.core.event.UpdateMenu event on the bus each time it acts, ignoring
 * whatever arguments it is given.
 */
package tacx.android.core.act;

import com.google.inject.Inject;
import com.squareup.otto.Bus;

import lormetra.rs.when.robo.act.PublishEvent;

public class UpdateMenu extends PublishEvent {
    @Inject
    public UpdateMenu(Bus bus) {
        super(bus, true, false);
    }

    @Override
    public void act(Object... things) {
        super.act(new tacx.android.core.event.UpdateMenu());

    }
}
