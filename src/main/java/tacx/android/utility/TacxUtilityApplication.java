/*
 * Sets up dependency injection for the application. The static block turns off RoboGuice
 * annotation databases when the class is loaded, before any injector is created. addModules
 * appends six Guice module classes to the list supplied by the base class, in the order they are
 * written. The remaining overrides return false for the debug-only override check and name the
 * working-on configuration class as a string.
 */
package tacx.android.utility;

import java.util.List;

import roboguice.RoboGuice;

import tacx.android.calibration.module.Calibration;
import tacx.android.core.module.Core;
import tacx.android.devices.module.DevicesBluetooth;
import tacx.android.devices.module.DevicesUi;
import tacx.android.ui.base.BaseTacxApplication;
import tacx.android.utility.module.Menu;
import tacx.android.utility.module.Utility;

public class TacxUtilityApplication extends BaseTacxApplication {

    static {
        // Don't look up RoboGuice annotation databases
        RoboGuice.setUseAnnotationDatabases(false);
    }

    @Override
    protected void addModules(List<Class<? extends com.google.inject.Module>> modules) {
        modules.add(Utility.class);
        modules.add(Core.class);
        modules.add(Menu.class);
        modules.add(Calibration.class);
        modules.add(DevicesUi.class);
        modules.add(DevicesBluetooth.class);
    }

    @Override
    protected boolean shouldOnlyOverrideWhenInDebugMode() {
        return false;
    }

    @Override
    protected String getWorkingOnConfig() {
        return "tacx.android.utility.module.WorkingOnUtility";
    }
}
