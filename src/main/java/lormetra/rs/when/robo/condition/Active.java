/*
 * Only the resume flag is on, so the condition fires while the Resume event is being delivered,
 * keyed by the resumed object's class.
 */
package lormetra.rs.when.robo.condition;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Met when an activity or fragment is resumed; W.hen(itsClass).is(this).
 */
public class Active extends BaseActive {
    @Inject
    public Active(Bus bus) {
        super(bus, true, false, false, false);
    }
}
