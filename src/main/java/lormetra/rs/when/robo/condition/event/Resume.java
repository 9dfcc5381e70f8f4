/*
 * Carries the resumed object, which BaseActive uses as both the key's source and the reported
 * thing.
 */
package lormetra.rs.when.robo.condition.event;

/**
 * An activity, fragment or other object was resumed.
 */
public class Resume {
    final Object object;

    public Resume(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
