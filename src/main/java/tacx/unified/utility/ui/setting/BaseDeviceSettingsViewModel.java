package tacx.unified.utility.ui.setting;

import tacx.unified.ui.base.BaseNavigation;
import tacx.unified.ui.base.BaseNavigationViewModel;
import tacx.unified.ui.base.BaseViewModelObservable;

/**
 * This is the common base for device settings panels. Each subclass reports which SettingGroup it
 * handles.
 */
public abstract class BaseDeviceSettingsViewModel<O extends BaseViewModelObservable, N extends BaseNavigation>
                extends BaseNavigationViewModel<N, O> {

    public BaseDeviceSettingsViewModel() {
        // Both observable and navigation are null here, so subclasses must guard every use of
        // them.
        this(null, null);
    }

    public BaseDeviceSettingsViewModel(O viewModelObservable) {
        this(viewModelObservable, null);
    }

    public BaseDeviceSettingsViewModel(O viewModelObservable, N viewModelNavigation) {
        // The base class takes navigation before observable, the reverse of this parameter order.
        super(viewModelNavigation, viewModelObservable);
    }

    /**
     * returns the group of the device settings
     * can be used to see which set of settings is currently used
     *
     * @return SettingGroup   -   the type of settings (grouped by functional cohesion)
     */
    public abstract SettingGroup getType();

}
