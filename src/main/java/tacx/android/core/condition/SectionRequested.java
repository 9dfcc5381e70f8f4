/*
 * A singleton that registers on the bus when constructed. It passes every MenuComponent posted on
 * the bus to the inherited event method.
 */
package tacx.android.core.condition;

import com.google.inject.Singleton;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Inject;

import tacx.android.core.data.menu.MenuComponent;

@Singleton
public class SectionRequested extends BasePushCondition {

    @Inject
    public SectionRequested(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onSectionRequested(MenuComponent menu) {
        event(menu);
    }
}
