/*
 * Guice module that builds the utility app's navigation menu. Each qualified MenuComponent
 * provider takes a fragment class name from the String provider with the same qualifier. It pairs
 * that name with a title resource and a hosting activity, then returns the configured section.
 * MenuDescriptor is bound as an eager singleton. When the injector is created, Guice fills its
 * qualified fields and then calls setMenuComponents, which hands the components to MenuUtils in a
 * fixed order.
 */
package tacx.android.utility.module;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import tacx.android.calibration.annotation.Calibration;
import tacx.android.core.MainActionBarActivity;
import tacx.android.core.SubActivity;
import tacx.android.core.annotation.AppVersion;
import tacx.android.core.annotation.BrandName;
import tacx.android.core.data.menu.HeaderComponent;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.core.data.menu.MenuUtils;
import tacx.android.core.data.menu.SectionComponent;
import tacx.android.devices.annotation.Devices;
import tacx.android.devices.data.menu.ConnectedDeviceSectionComponent;
import tacx.android.utility.R;
import tacx.android.utility.annotation.Changes;
import tacx.android.utility.annotation.Dashboard;
import tacx.android.utility.annotation.DeveloperSettings;
import tacx.android.utility.annotation.DeviceSettings;
import tacx.android.utility.annotation.Download;
import tacx.android.utility.annotation.Eula;
import tacx.android.utility.annotation.Header;
import tacx.android.utility.annotation.Log;
import tacx.android.utility.annotation.Update;
import tacx.android.utility.fragment.ErrorLog;
import tacx.android.utility.ui.feature.UtilityFeatureFragment;
import tacx.android.utility.ui.setting.DeviceSettingsFragment;

@SuppressWarnings("WeakerAccess")
public class Menu extends AbstractModule {

    @Override
    protected void configure() {
        // Eager binding makes Guice create MenuDescriptor, and so register the menu, while the
        // injector is being built rather than on first request.
        bind(MenuDescriptor.class).asEagerSingleton();
    }

    @Provides
    @Header
    MenuComponent getUtilityHeader(@AppVersion String appVersion) {
        HeaderComponent header = new HeaderComponent();
        header.setTitle(R.string.app_name_utility);
        header.setSecondaryText(appVersion);
        return header;
    }

    @Provides
    @Singleton
    @Update
    MenuComponent getUpdateMenuComponent(ConnectedDeviceSectionComponent sectionComponent, @Update String fragmentName) {
        // The fragment name and title are set on the object that requireBrakeDevice returns, not
        // directly on the injected component. The component itself is what gets returned.
        sectionComponent.requireBrakeDevice().setSectionComponentParams(fragmentName, R.string.section_Update);
        sectionComponent.setActivityOfFragment(MainActionBarActivity.class);
        sectionComponent.requireBrakeDevice();
        return sectionComponent;
    }

    /**
     * The dashboard and device-settings entries are built the same way and are singletons. Every
     * injection of these qualifiers therefore shares one component, hosted by
     * MainActionBarActivity.
     */
    @Provides
    @Singleton
    @Dashboard
    MenuComponent getDashboardMenuComponent(ConnectedDeviceSectionComponent sectionComponent, @Dashboard String fragmentName) {
        sectionComponent.setSectionComponentParams(fragmentName, R.string.section_Dashboard);
        sectionComponent.setActivityOfFragment(MainActionBarActivity.class);
        return sectionComponent;
    }

    @Provides
    @Singleton
    @DeviceSettings
    MenuComponent getDeviceSettingMenuComponent(ConnectedDeviceSectionComponent sectionComponent, @DeviceSettings String fragmentName) {
        sectionComponent.setSectionComponentParams(fragmentName, R.string.section_Device_Settings);
        sectionComponent.setActivityOfFragment(MainActionBarActivity.class);
        return sectionComponent;
    }

    @Provides
    @Singleton
    @Changes
    MenuComponent getChanges(ConnectedDeviceSectionComponent sectionComponent, @Changes String fragmentName) {
        sectionComponent.setSectionComponentParams(fragmentName, R.string.firmware_what_new);
        // Unlike the dashboard and device-settings entries, the changes section opens its fragment
        // in SubActivity.
        sectionComponent.setActivityOfFragment(SubActivity.class);
        return sectionComponent;
    }

    @Provides
    @Download
    MenuComponent getDownload(ConnectedDeviceSectionComponent sectionComponent, @Download String fragmentName) {
        sectionComponent.setSectionComponentParams(fragmentName, R.string.section_Download_Firware);
        sectionComponent.setActivityOfFragment(SubActivity.class);
        return sectionComponent;
    }

    /**
     * Developer settings and EULA take a plain SectionComponent rather than the
     * ConnectedDeviceSectionComponent used by the other sections.
     */
    @Provides
    @Singleton
    @DeveloperSettings
    MenuComponent getDeveloperSettingMenuComponent(SectionComponent sectionComponent, @DeveloperSettings String fragmentName) {
        sectionComponent.setSectionComponentParams(fragmentName, R.string.developer_setting_title);
        sectionComponent.setActivityOfFragment(MainActionBarActivity.class);
        return sectionComponent;
    }

    @Provides
    @Log
    MenuComponent getLog(ConnectedDeviceSectionComponent sectionComponent, @Log String fragmentName) {
        sectionComponent.setSectionComponentParams(fragmentName, R.string.section_error_log);
        sectionComponent.setActivityOfFragment(SubActivity.class);
        return sectionComponent;
    }

    @Provides
    @Singleton
    @tacx.android.utility.annotation.Eula
    MenuComponent getEula(SectionComponent sectionComponent, @tacx.android.utility.annotation.Eula String fragmentName) {
        sectionComponent.setSectionComponentParams(fragmentName, R.string.end_users_license_agreement);
        sectionComponent.setActivityOfFragment(MainActionBarActivity.class);
        return sectionComponent;
    }

    @Provides
    @Update
    String getUpdateFragmentName() {
        return tacx.android.utility.fragment.Update.class.getName();
    }

    @Provides
    @Dashboard
    String getDashboardFragmentName() {
        return tacx.android.utility.fragment.Dashboard.class.getName();
    }

    @Provides
    @DeviceSettings
    String getDeviceSettingFragmentName() {
        return DeviceSettingsFragment.class.getName();
    }

    @Provides
    @Changes
    String getChangesFragmentName() {
        return tacx.android.utility.fragment.Changes.class.getName();
    }

    @Provides
    @Download
    String getDownloadFragmentName() {
        return tacx.android.utility.fragment.Download.class.getName();
    }

    @Provides
    @DeveloperSettings
    String getDeveloperSettingFragmentName() {
        return UtilityFeatureFragment.class.getName();
    }

    @Provides
    @Log
    String getLogFragmentName() {
        return ErrorLog.class.getName();
    }

    @Provides
    @tacx.android.utility.annotation.Eula
    String getEulaFragmentName() {
        return tacx.android.utility.fragment.Eula.class.getName();
    }

    @Provides
    @BrandName
    boolean useGarmin() {
        return "china".equals("china");
    }

    /**
     * Holder whose shown code only collects the qualified menu components and passes them to
     * MenuUtils during injection.
     */
    public static class MenuDescriptor {

        @Inject @Header MenuComponent header;
        @Inject @Calibration MenuComponent calibration;
        @Inject @Devices MenuComponent devices;
        @Inject @Dashboard MenuComponent dashboard;
        @Inject @Update MenuComponent update;
        @Inject @DeviceSettings MenuComponent deviceSetting;
        @Inject @DeveloperSettings MenuComponent developerSettings;
        @Inject @Eula MenuComponent eula;

        @Inject
        public void setMenuComponents(MenuUtils items) {
            // Developer settings are left out of the menu
            MenuComponent developerSettings = null;
            // The local developerSettings shadows the injected field, so null is passed in that
            // slot even though the field is injected. The argument order here is the order
            // MenuUtils receives.
            items.addIfNotNull(header, devices, dashboard, calibration, deviceSetting, update, developerSettings, eula);
        }
    }
}
