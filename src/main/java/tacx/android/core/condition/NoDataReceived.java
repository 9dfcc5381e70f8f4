/*
 * A singleton that registers on the bus when constructed. For each ReceiveNoData event, it calls
 * the inherited event method with no arguments and ignores the event's contents.
 */
package tacx.android.core.condition;

import com.google.inject.Singleton;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Inject;

import tacx.android.core.event.ReceiveNoData;

@Singleton
public class NoDataReceived extends BasePushCondition {

    @Inject
    public NoDataReceived(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onNoDataReceived(ReceiveNoData receiveNoData) {
        event();
    }

}
