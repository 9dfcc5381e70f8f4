/*
 * Registers itself on the bus when constructed. For each ActivityResume event, it passes the
 * object carried by that event to the inherited event method.
 */
package tacx.android.core.condition;

import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;
import lormetra.rs.when.robo.condition.event.ActivityResume;

public class ActivityResumed extends BasePushCondition {

    @Inject
    public ActivityResumed(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onOk(ActivityResume activityResume) {
        event(activityResume.getObject());
    }
}
