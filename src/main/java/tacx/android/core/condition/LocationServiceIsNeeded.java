/*
 * Registers itself on the bus when constructed and passes each LocationServiceNeeded event,
 * unchanged, to the inherited event method, whatever that event contains.
 */
package tacx.android.core.condition;

import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import tacx.android.core.event.LocationServiceNeeded;

public class LocationServiceIsNeeded extends BasePushCondition {

    @Inject
    public LocationServiceIsNeeded(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onOk(LocationServiceNeeded locationServiceNeeded) {
        event(locationServiceNeeded);
    }
}
