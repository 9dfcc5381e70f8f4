/*
 * Singleton action, run on the UI thread, that shows or hides one of three injected menu
 * components according to a MenuOptions value and then refreshes the menu. The three components
 * share a type and are told apart only by their binding annotations, so each option maps to
 * exactly one component. After the change the UpdateMenu action runs so the menu picks up the new
 * hidden flag.
 */
package tacx.android.utility.act;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import lormetra.rs.when.robo.OnUiThread;
import lormetra.rs.when.robo.act.AndroidTypedAct;

import tacx.android.calibration.annotation.Calibration;
import tacx.android.core.act.UpdateMenu;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.utility.annotation.DeveloperSettings;
import tacx.android.utility.annotation.DeviceSettings;
import tacx.android.utility.condition.MenuOptionsAvailable;

@Singleton
public class HideMenu extends AndroidTypedAct {
    @Inject
    @DeviceSettings
    MenuComponent deviceSettingsMenuComponent;

    @Inject
    @Calibration
    MenuComponent calibrationMenuComponent;

    @Inject
    @DeveloperSettings
    MenuComponent developerSettingsMenuComponent;

    @Inject
    UpdateMenu updateMenu;

    @OnUiThread
    public void act(Boolean enabled, MenuOptionsAvailable.MenuOptions option) {
        // Hidden is the inverse of enabled, so true makes the component visible. Both arguments
        // must be non-null: a null option fails the switch and a null enabled fails unboxing.
        switch (option) {
            case DEVICE_SETTINGS: {
                deviceSettingsMenuComponent.setHidden(!enabled);
                break;
            }
            case CALIBRATION: {
                calibrationMenuComponent.setHidden(!enabled);
                break;
            }
            case DEVELOPER_SETTINGS: {
                developerSettingsMenuComponent.setHidden(!enabled);
                break;
            }
        }
        // Runs after every call, since all three options are handled above.
        updateMenu.act();
    }
}
