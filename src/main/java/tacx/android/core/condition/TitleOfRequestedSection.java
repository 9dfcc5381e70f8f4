/*
 * A singleton that registers on the bus. For each posted MenuComponent, it calls eventForThing
 * with the menu's title followed by the menu itself, reacting to the same posts as
 * SectionRequested.
 */
package tacx.android.core.condition;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.core.data.menu.MenuComponent;

@Singleton
public class TitleOfRequestedSection extends BasePushCondition {

    @Inject
    public TitleOfRequestedSection(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onSectionRequested(MenuComponent menu) {
        eventForThing(menu.getTitle(), menu);
    }
}
