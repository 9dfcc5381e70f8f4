/*
 * Posted by EventHelper instead of a plain Pause when the paused object is an Activity.
 */
package lormetra.rs.when.robo.condition.event;

/**
 * An activity was paused; getObject() is the activity.
 */
public class ActivityPause extends Pause {
    public ActivityPause(Object activity) {
        super(activity);
    }
}
