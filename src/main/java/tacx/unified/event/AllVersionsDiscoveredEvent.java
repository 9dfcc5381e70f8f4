/*
 * Carries one final flag; false means some versions are still unknown, so another event can
 * follow.
 */
package tacx.unified.event;

/**
 * Sent whenever a peripheral's set of versions changes; tells whether all visible versions are
 * known now.
 */
public class AllVersionsDiscoveredEvent extends BaseEvent {
    public final boolean allVersionsDiscovered;

    public AllVersionsDiscoveredEvent(boolean allVersionsDiscovered) {
        this.allVersionsDiscovered = allVersionsDiscovered;
    }
}
