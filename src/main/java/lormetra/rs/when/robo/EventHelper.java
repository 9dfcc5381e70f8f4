/*
 * Turns Android callbacks into bus posts. Lifecycle calls become Resume or Pause events
 * (ActivityResume or ActivityPause for activities) and also register or unregister the object, so
 * its @Subscribe methods get events only while it is resumed. Key events, menu items and menus are
 * posted as they are, and clicks and swipe refreshes are wrapped in ViewClick and Refresh. The
 * latest activity is held through a weak reference, so this singleton does not keep it from being
 * collected.
 */
package lormetra.rs.when.robo;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Bus;

import java.lang.ref.WeakReference;

import javax.inject.Inject;
import javax.inject.Singleton;

import lormetra.rs.when.robo.act.event.InvalidateMenus;
import lormetra.rs.when.robo.condition.event.ActivityPause;
import lormetra.rs.when.robo.condition.event.ActivityResume;
import lormetra.rs.when.robo.condition.event.Pause;
import lormetra.rs.when.robo.condition.event.Refresh;
import lormetra.rs.when.robo.condition.event.Resume;
import lormetra.rs.when.robo.condition.event.ViewClick;

/**
 * Called from activities, fragments and views (on the main thread), it posts what happens to them
 * on the bus, where the robo conditions pick it up. A resumed activity or fragment is registered
 * on the bus until it is paused.
 */
@Singleton
public class EventHelper {
    final Bus bus;
    /**
     * Starts empty, so get() returns null until onCreate or an activity's onResume records one.
     */
    WeakReference<Activity> activity = new WeakReference<>(null);

    @Inject
    public EventHelper(Bus bus) {
        this.bus = bus;
    }

    /**
     * The activity becomes the one clicks without an activity and menu invalidations go to.
     */
    public void onCreate(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void onResume(Object object) {
        if (object instanceof Activity) {
            onCreate((Activity) object);
        }
        // Registering before the post lets the object's own subscribers receive its own Resume.
        bus.register(object);
        bus.post(object instanceof Activity ? new ActivityResume(object) : new Resume(object));
    }

    public void onPause(Object object) {
        // Posting before unregistering lets the object still receive its own Pause.
        bus.post(object instanceof Activity ? new ActivityPause(object) : new Pause(object));
        bus.unregister(object);
    }

    public void onKeyUp(Activity activity, int keyCode, KeyEvent event) {
        bus.post(event);
    }

    /**
     * @param activity may be null: the current activity is taken.
     */
    public void onClick(View view, Activity activity) {
        // When no activity is passed, the last recorded one is used; this is null if none was
        // recorded or it has been collected.
        bus.post(new ViewClick(view, activity != null ? activity : this.activity.get()));
    }

    /**
     * Only the item is posted; the activity argument is not passed on.
     */
    public void onMenuItemSelected(MenuItem item, Activity activity) {
        bus.post(item);
    }

    public void onMenuItemSelected(MenuItem item, Activity activity, View view) {
        bus.post(item);
    }

    public void optionsMenuCreated(Menu menu) {
        bus.post(menu);
    }

    public void onInvalidateMenus(InvalidateMenus invalidateMenus) {
        // Does nothing when no activity was recorded or it has been collected.
        Activity current = activity.get();
        if (current != null) {
            current.invalidateOptionsMenu();
        }
    }

    /**
     * A swipe on the layout then makes SwipeRefreshed met for the action.
     */
    public void setOnRefreshListenerForAction(SwipeRefreshLayout layout, final Object action) {
        // Every swipe posts a new Refresh carrying the same action object captured here.
        layout.setOnRefreshListener(() -> bus.post(new Refresh(action)));
    }
}
