/*
 * Clicked reads both fields: the view's id becomes the key and the activity becomes the thing. The
 * activity may be null when EventHelper had none recorded.
 */
package lormetra.rs.when.robo.condition.event;

import android.app.Activity;
import android.view.View;

/**
 * A view was clicked in an activity.
 */
public class ViewClick {
    public final View view;
    public final Activity activity;

    public ViewClick(View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }
}
