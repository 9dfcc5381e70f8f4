/*
 * Passes the foreground flag to the shared screen manager; act is marked @OnUiThread.
 */
package tacx.android.devices.act.unified;

import lormetra.rs.when.robo.OnUiThread;
import lormetra.rs.when.robo.act.AndroidTypedAct;

import tacx.unified.InstanceManager;

public class ScreenInForeground extends AndroidTypedAct {
    @OnUiThread
    public void act(Boolean foreground) {
        InstanceManager.screenManager().setForeground(foreground);
    }


}
