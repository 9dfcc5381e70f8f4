package tacx.unified;

/**
 * The platform's source of time, installed in the {@link InstanceManager}.
 */
public interface TimeManager {
}
