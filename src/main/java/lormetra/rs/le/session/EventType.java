package lormetra.rs.le.session;

/**
 * Marks the enums whose constants name session events.
 */
public interface EventType {
}
