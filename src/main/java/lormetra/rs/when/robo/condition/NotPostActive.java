/*
 * Sets only the postPause flag, so the condition fires from a main-looper message posted after the
 * Pause delivery.
 */
package lormetra.rs.when.robo.condition;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Met when an activity or fragment is paused, after pausing; W.hen(itsClass).is(this).
 */
public class NotPostActive extends BaseActive {
    @Inject
    public NotPostActive(Bus bus) {
        super(bus, false, false, false, true);
    }
}
