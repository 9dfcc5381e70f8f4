/*
 * Registers itself on the bus when constructed and passes each LocationPermissionInformation
 * event, unchanged, to the inherited event method, whatever state that event carries.
 */
package tacx.android.core.condition;

import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import tacx.android.core.event.LocationPermissionInformation;

public class LocationPermissionDenied extends BasePushCondition {

    @Inject
    public LocationPermissionDenied(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onOk(LocationPermissionInformation locationPermission) {
        event(locationPermission);
    }
}
