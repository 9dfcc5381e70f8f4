/*
 * A singleton that registers on the bus when constructed. It forwards the data field of each
 * ReceiveData event to the inherited event method.
 */
package tacx.android.core.condition;

import com.google.inject.Singleton;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Inject;

import tacx.android.core.event.ReceiveData;

@Singleton
public class DataReceived extends BasePushCondition {

    @Inject
    public DataReceived(Bus bus) {
        bus.register(this);
    }

    @Subscribe
    public void onDataReceived(ReceiveData receiveData) {
        event(receiveData.data);
    }

}
