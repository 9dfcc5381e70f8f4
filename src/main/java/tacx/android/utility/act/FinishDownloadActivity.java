/*
 * Singleton action that publishes a new FinishDownloadActivity event on the Otto bus each time it
 * runs, ignoring whatever arguments it is passed.
 */
package tacx.android.utility.act;

import com.google.inject.Inject;
import com.squareup.otto.Bus;

import lormetra.rs.when.robo.act.PublishEvent;

import javax.inject.Singleton;

@Singleton
public class FinishDownloadActivity extends PublishEvent {
    @Inject
    public FinishDownloadActivity(Bus bus) {
        super(bus, true, false);
    }

    @Override
    public void act(Object... things) {
        // Fully qualified because the event class shares this class's simple name.
        super.act(new tacx.android.utility.event.FinishDownloadActivity());
    }
}
