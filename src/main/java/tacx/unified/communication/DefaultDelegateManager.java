/*
 * An empty implementation for platforms that register no delegates of their own.
 */
package tacx.unified.communication;

public class DefaultDelegateManager implements DelegateManager {
}
