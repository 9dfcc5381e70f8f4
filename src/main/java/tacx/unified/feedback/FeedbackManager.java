package tacx.unified.feedback;

/**
 * The platform's feedback to the user (sounds), installed in the InstanceManager.
 */
public interface FeedbackManager {
}
