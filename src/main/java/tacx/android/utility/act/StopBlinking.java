/*
 * Act that reaches the shared peripheral manager statically through InstanceManager rather than by
 * injection, and stops its blinking whenever it runs.
 */
package tacx.android.utility.act;

import lormetra.rs.when.robo.OnUiThread;
import lormetra.rs.when.robo.act.AndroidTypedAct;

import tacx.unified.InstanceManager;

public class StopBlinking extends AndroidTypedAct {

    /**
     * Arguments are ignored; blinking is always stopped on the UI thread.
     */
    @OnUiThread
    @Override
    public void act(Object... things) {
        InstanceManager.peripheralManager().stopBlinking();
    }
}
