package tacx.unified.communication;

/**
 * The platform's hook for the delegates it registers on the managers; the core asks nothing of
 * it.
 */
public interface DelegateManager {
}
