/*
 * Guice module for the Devices screen: it binds the Devices fragment's class name under @Devices,
 * builds the matching menu section from it, and installs the assisted-inject dialog factory.
 * DevicesUiLogic is created eagerly so the Devices UI logic is added to LogicsUtils when the
 * injector is built.
 */
package tacx.android.devices.module;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryModuleBuilder;

import javax.inject.Inject;

import tacx.android.core.MainActionBarActivity;
import tacx.android.core.data.dialog.UnifiedDialogFactory;
import tacx.android.core.data.logic.LogicsUtils;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.core.data.menu.SectionComponent;
import tacx.android.devices.R;
import tacx.android.devices.fragment.Devices;

public class DevicesUi extends AbstractModule {
  @Override protected void configure() {
    install(new FactoryModuleBuilder().build(UnifiedDialogFactory.class));
    superbind(DevicesUiLogic.class).asEagerSingleton();
    bind(String.class).annotatedWith(tacx.android.devices.annotation.Devices.class).toInstance(
        Devices.class.getName());
  }

  @Provides @Singleton
  @tacx.android.devices.annotation.Devices
  MenuComponent getDevices(SectionComponent sectionComponent,
      @tacx.android.devices.annotation.Devices String fragmentName) {
    sectionComponent.setSectionComponentParams(fragmentName, R.string.section_Devices);
    sectionComponent.setActivityOfFragment(MainActionBarActivity.class);
    return sectionComponent;
  }

  public static class DevicesUiLogic {
    @Inject tacx.android.devices.logic.DevicesUi devicesUiLogic;

    @Inject public void setLogic(LogicsUtils logics) {
      logics.addIfNotNull(devicesUiLogic);
    }
  }
}
