/*
 * Posted by EventHelper instead of a plain Resume when the resumed object is an Activity.
 */
package lormetra.rs.when.robo.condition.event;

/**
 * An activity was resumed; getObject() is the activity.
 */
public class ActivityResume extends Resume {
    public ActivityResume(Object activity) {
        super(activity);
    }
}
