/*
 * Tracks the activity currently in the foreground by listening on an Otto bus for resume and pause
 * events. It holds the activity weakly, so a finished activity can still be garbage-collected.
 * Callers get the activity or its class, or null when none is tracked.
 */
package tacx.android.ui.base;

import android.app.Activity;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.robo.condition.event.ActivityPause;
import lormetra.rs.when.robo.condition.event.ActivityResume;

import java.lang.ref.WeakReference;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps a weak reference to the currently resumed activity
 */
@Singleton
public class CurrentBaseActivityUtil {

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    @Inject
    public CurrentBaseActivityUtil(Bus bus) {
        bus.register(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public Class<? extends Activity> getCurrentActivityClass() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity.getClass() : null;
    }

    @Subscribe
    public void activityResume(ActivityResume event) {
        currentActivity = new WeakReference<>((Activity)event.getObject());
    }

    @Subscribe
    public void activityPause(ActivityPause event) {
        // Clears only when the pausing activity is the tracked one, so a late pause from an older
        // activity cannot wipe out a newer resumed one.
        if (event.getObject() == currentActivity.get())
            currentActivity = new WeakReference<>(null);
    }

}
