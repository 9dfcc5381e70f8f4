/*
 * Sets only the pause flag, so the condition fires while the Pause event is being delivered.
 */
package lormetra.rs.when.robo.condition;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Met when an activity or fragment is paused; W.hen(itsClass).is(this).
 */
public class NotActive extends BaseActive {
    @Inject
    public NotActive(Bus bus) {
        super(bus, false, true, false, false);
    }
}
