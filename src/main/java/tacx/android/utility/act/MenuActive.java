/*
 * UI-thread action that starts the menu-options condition when given true and stops it when given
 * false.
 */
package tacx.android.utility.act;

import lormetra.rs.when.robo.OnUiThread;
import lormetra.rs.when.robo.act.AndroidTypedAct;

import javax.inject.Inject;

import tacx.android.utility.condition.MenuOptionsAvailable;

public class MenuActive extends AndroidTypedAct {
    @Inject
    MenuOptionsAvailable developerSettings;

    @OnUiThread
    public void act(Boolean isActive) {
        // isActive must not be null, because it is unboxed here.
        if (isActive) {
            developerSettings.start();
        } else {
            developerSettings.stop();
        }
    }
}
