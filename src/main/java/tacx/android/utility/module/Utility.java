/*
 * Guice module that wires the utility app's core services. It binds the app-name resource,
 * lifecycle, unit and firmware-version implementations, plus the crash-reporting and analytics
 * wrappers. The settings-manager providers install defaults into the static InstanceManager shared
 * instance and return what it then holds. UtilityInstanceManager is configured with environment,
 * app version and platform flag before updateSettings runs. FirmwareManager is taken from it, so
 * requesting the firmware manager runs that setup first. An eager descriptor registers Firmware
 * and Dashboard logic with LogicsUtils, and a provider lists the supported peripheral classes.
 */
package tacx.android.utility.module;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.core.annotation.AppName;
import tacx.android.core.data.logic.LogicsUtils;
import tacx.android.core.unified.impl.AndroidAnalyticsWrapper;
import tacx.android.core.unified.impl.AndroidCrashReporterWrapper;
import tacx.android.core.util.LifecycleManager;
import tacx.android.devices.annotation.Devices;
import tacx.android.devices.util.AlwaysMetric;
import tacx.android.devices.util.MetricOrImperial;
import tacx.android.utility.R;
import tacx.android.utility.data.FirmwareVersions;
import tacx.android.utility.data.unified.UnifiedFirmwareVersions;
import tacx.android.utility.logic.Dashboard;
import tacx.android.utility.logic.Firmware;
import tacx.unified.InstanceManager;
import tacx.unified.analytics.AnalyticsWrapper;
import tacx.unified.analytics.DefaultAnalyticsWrapper;
import tacx.unified.communication.peripherals.BushidoForTabletsPeripheral;
import tacx.unified.communication.peripherals.BushidoSmartPeripheral;
import tacx.unified.communication.peripherals.FlowPeripheral;
import tacx.unified.communication.peripherals.FluxPeripheral;
import tacx.unified.communication.peripherals.GeniusPeripheral;
import tacx.unified.communication.peripherals.HrPeripheral;
import tacx.unified.communication.peripherals.MagnumPeripheral;
import tacx.unified.communication.peripherals.NeoFECPeripheral;
import tacx.unified.communication.peripherals.SatoriPeripheral;
import tacx.unified.communication.peripherals.SecureBootPeripheral;
import tacx.unified.communication.peripherals.SpeedCadencePeripheral;
import tacx.unified.communication.peripherals.VortexPeripheral;
import tacx.unified.logging.CrashReporterWrapper;
import tacx.unified.logging.DefaultCrashReporterWrapper;
import tacx.unified.settings.BasicSettingsManager;
import tacx.unified.settings.DefaultDeviceSettingsManager;
import tacx.unified.settings.DefaultUnitSettingsManager;
import tacx.unified.settings.DeviceSettingsManager;
import tacx.unified.settings.UnitSettingManager;
import tacx.unified.utility.UtilityEnvironment;
import tacx.unified.utility.UtilityInstanceManager;
import tacx.unified.utility.firmware.FirmwareManager;

@SuppressWarnings("unused")
public class Utility extends AbstractModule {

    @Override
    protected void configure() {
        // The app name is bound as an Integer string resource id, not as the resolved text.
        bind(Integer.class).annotatedWith(AppName.class).toInstance(R.string.app_name_utility);

        // Eager, so UtilityLogicDescriptor's logic registration happens while the injector is
        // built.
        bind(UtilityLogicDescriptor.class).asEagerSingleton();
        bind(LifecycleManager.class).to(LifecycleManager.DummyBuildManager.class).asEagerSingleton();
        bind(MetricOrImperial.class).to(AlwaysMetric.class);
        bind(FirmwareVersions.class).to(UnifiedFirmwareVersions.class);

        // Build type is fixed to "releaseChina"
        if ("releaseChina".startsWith("hockey") || "releaseChina".startsWith("release")) {
            // The fixed build string starts with "release", so this is the branch taken, binding
            // the Android crash-reporter and analytics wrappers.
            bind(CrashReporterWrapper.class).to(AndroidCrashReporterWrapper.class);
            bind(AnalyticsWrapper.class).to(AndroidAnalyticsWrapper.class);
        } else {
            bind(CrashReporterWrapper.class).to(DefaultCrashReporterWrapper.class);
            bind(AnalyticsWrapper.class).to(DefaultAnalyticsWrapper.class);
        }
    }

    /**
     * The injected InstanceManager is never read, but Guice still provides it and
     * BasicSettingsManager before the body runs. The body installs a new default unit manager on
     * the static shared instance, attaches the basic settings and returns the static one. Injected
     * and static access therefore see one object. Singleton scope limits the replacement to once
     * per injector.
     */
    @Provides @Singleton
    UnitSettingManager unitSettingManager(InstanceManager instanceManager, BasicSettingsManager basicSettingsManager) {
        InstanceManager.sharedInstance().setUnitSettingManager(new DefaultUnitSettingsManager());
        InstanceManager.unitSettingManager().setBasicSettingsManager(basicSettingsManager);
        return InstanceManager.unitSettingManager();
    }

    /**
     * Mirrors the unit provider for device settings: install a default, attach the basic settings,
     * then return the shared instance's manager.
     */
    @Provides @Singleton
    DeviceSettingsManager deviceSettingsManager(InstanceManager instanceManager, BasicSettingsManager basicSettingsManager) {
        InstanceManager.sharedInstance().setDeviceSettingManager(new DefaultDeviceSettingsManager());
        InstanceManager.deviceSettingManager().setBasicSettingsManager(basicSettingsManager);
        return InstanceManager.deviceSettingManager();
    }

    /**
     * Works on the static UtilityInstanceManager singleton. First, the feature manager receives
     * the basic settings and has developer mode switched off.
     */
    @Provides @com.google.inject.Singleton
    UtilityInstanceManager utilityInstanceManager(InstanceManager instanceManager, BasicSettingsManager basicSettingsManager) {
        InstanceManager.sharedInstance().getFeatureManager().setBasicSettingsManager(basicSettingsManager);
        InstanceManager.sharedInstance().getFeatureManager().setDeveloperModeEnabled(false);

        // The app version is read from the shared settings manager and copied into the utility
        // environment manager.
        String appVersion = InstanceManager.settingsManager().getAppVersion();
        UtilityEnvironment environment = UtilityEnvironment.fromString("CHINA", "RELEASE");
        UtilityInstanceManager.getInstance().getUtilityEnvironmentManager().setEnvironment(environment);
        UtilityInstanceManager.getInstance().getUtilityEnvironmentManager().setAppVersion(appVersion);
        UtilityInstanceManager.getInstance().getUtilityEnvironmentManager().setIsIos(InstanceManager.isIos());
        // updateSettings runs last, after the environment, app version and platform flag have all
        // been set.
        UtilityInstanceManager.getInstance().updateSettings();
        return UtilityInstanceManager.getInstance();
    }

    @Provides @com.google.inject.Singleton
    FirmwareManager getFM(UtilityInstanceManager utilityInstanceManager) {
        return utilityInstanceManager.firmwareManager();
    }

    @Provides @com.google.inject.Singleton @Devices
    List<Class> getSupportedDevices(){
        ArrayList<Class> allSupportedDevices = new ArrayList<>();

        allSupportedDevices.add(VortexPeripheral.class);
        allSupportedDevices.add(SatoriPeripheral.class);
        allSupportedDevices.add(BushidoSmartPeripheral.class);
        allSupportedDevices.add(BushidoForTabletsPeripheral.class);
        allSupportedDevices.add(FlowPeripheral.class);
        allSupportedDevices.add(FluxPeripheral.class);
        allSupportedDevices.add(GeniusPeripheral.class);
        allSupportedDevices.add(NeoFECPeripheral.class);
        allSupportedDevices.add(MagnumPeripheral.class);
        allSupportedDevices.add(SpeedCadencePeripheral.class);
        allSupportedDevices.add(HrPeripheral.class);
        allSupportedDevices.add(SecureBootPeripheral.class);

        return allSupportedDevices;
    }

    public static class UtilityLogicDescriptor {
        /**
         * Guice calls this when the eager singleton is created, adding Firmware and then Dashboard
         * to LogicsUtils.
         */
        @Inject
        public void setLogic(LogicsUtils logics, Firmware firmware, Dashboard dashboard) {
            logics.addIfNotNull(firmware);
            logics.addIfNotNull(dashboard);
        }
    }
}
