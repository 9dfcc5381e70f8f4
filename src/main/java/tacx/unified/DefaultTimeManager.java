package tacx.unified;

/**
 * The time manager of a platform that adds nothing to the system clock.
 */
public class DefaultTimeManager implements TimeManager {
}
