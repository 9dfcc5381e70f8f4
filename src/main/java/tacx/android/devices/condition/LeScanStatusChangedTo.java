/*
 * Registers on the bus in its constructor. For each LeScanState posted, it fires with that state
 * as both key and thing, so rules can match a state and still receive it.
 */
package tacx.android.devices.condition;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.devices.event.LeScanState;

/**
 * Met when a scan state is posted, keyed by that state.
 */
@Singleton
public class LeScanStatusChangedTo extends BasePushCondition {

    @Inject
    public LeScanStatusChangedTo(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onLeScanState(LeScanState event) {
        eventForThing(event, event);
    }
}
