/*
 * Singleton push condition that registers itself on the Otto bus and fires once, carrying the
 * activity from the first ActivityResume event it receives.
 */
package tacx.android.utility.condition;

import android.app.Activity;

import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;
import lormetra.rs.when.robo.condition.event.ActivityResume;

import javax.inject.Singleton;

@Singleton
public class ActivityStartedOnce extends BasePushCondition {
    boolean called = false;

    @Inject
    ActivityStartedOnce(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void activityResume(ActivityResume activityResume) {
        Activity currentActivity = (Activity)activityResume.getObject();
        // The flag is never reset, so later resumes are ignored for the lifetime of this
        // singleton.
        if (!called) {
            called = true;
            event(currentActivity);
        }
    }
}
