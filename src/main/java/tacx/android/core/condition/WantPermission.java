/*
 * A singleton condition that registers itself on the bus when injected and pushes every
 * AppPermission posted there, so rules can react to each permission request.
 */
package tacx.android.core.condition;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.core.event.AppPermission;

/**
 * Pushes each AppPermission posted on the bus, i.e. each permission the app wants.
 */
@Singleton
public class WantPermission extends BasePushCondition {
    @Inject
    public WantPermission(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onAppPermission(AppPermission appPermission) {
        event(appPermission);
    }
}
