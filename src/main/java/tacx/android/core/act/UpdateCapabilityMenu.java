/*
 * Enables or disables a menu entry by whether the current brake peripheral reports the given
 * capability, then publishes a menu update through the injected UpdateMenu.
 */
package tacx.android.core.act;

import com.google.inject.Singleton;

import lormetra.rs.when.robo.OnUiThread;
import lormetra.rs.when.robo.act.AndroidTypedAct;

import javax.inject.Inject;

import tacx.android.core.data.menu.MenuComponent;
import tacx.unified.InstanceManager;
import tacx.unified.communication.peripherals.Capability;

@Singleton
public class UpdateCapabilityMenu extends AndroidTypedAct {

    @Inject
    UpdateMenu updateMenu;

    @OnUiThread
    public void act(MenuComponent menu, Capability capability) {
        // With no brake peripheral connected, the entry is always disabled.
        if (InstanceManager.peripheralManager().brakePeripheral() == null) {
            // we have no capability
            menu.setEnabled(false);
        } else {
            menu.setEnabled(InstanceManager.peripheralManager().brakePeripheral().hasCapability(capability));
        }
        // This runs after either branch, so an update event is published in both cases.
        updateMenu.act();
    }
}
