/*
 * Carries the paused object, which BaseActive uses as both the key's source and the reported
 * thing.
 */
package lormetra.rs.when.robo.condition.event;

/**
 * An activity, fragment or other object was paused.
 */
public class Pause {
    final Object object;

    public Pause(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
