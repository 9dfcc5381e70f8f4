/*
 * Publishes DemoState events on the Otto bus. The @Produce method lets Otto give each newly
 * registered subscriber the value from getLastValue, with DISABLED as the fallback when none is
 * available.
 */
package tacx.android.devices.act;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import lormetra.rs.when.robo.act.PublishEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.devices.event.DemoState;

@Singleton
public class PublishDemoState extends PublishEvent {

    final static DemoState DEFAULT = DemoState.DISABLED;

    @Inject
    public PublishDemoState(Bus bus) {
        super(bus, true, true, DemoState.class);
    }

    @Produce
    public DemoState lastDemoModeEvent() {
        return getLastValue(DemoState.class, DEFAULT);
    }


    public void act(DemoState demoState) {
        super.defaultAct(demoState);
    }

}
