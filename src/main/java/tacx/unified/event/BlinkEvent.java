/*
 * The flag gives the current phase, so listeners draw one colour for true and the other for false.
 */
package tacx.unified.event;

/**
 * The beat of flashing error icons: each event toggles between the two colours.
 */
public class BlinkEvent extends BaseEvent {
    private final boolean blink;

    public BlinkEvent(boolean blink) {
        this.blink = blink;
    }

    public boolean isBlink() {
        return blink;
    }
}
