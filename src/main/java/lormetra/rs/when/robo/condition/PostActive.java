/*
 * Sets only the postResume flag, so the condition fires from a main-looper message posted after
 * the Resume delivery.
 */
package lormetra.rs.when.robo.condition;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Met when an activity or fragment is resumed, after resuming; W.hen(itsClass).is(this).
 */
public class PostActive extends BaseActive {
    @Inject
    public PostActive(Bus bus) {
        super(bus, false, false, true, false);
    }
}
