/*
 * Builds and maintains the list of settings sections shown for the current peripheral and drives
 * the page's loading indicator. When the peripheral reports its capabilities, map turns them into
 * an ordered set of SettingGroup values, and getViewModels returns one child view model per group,
 * taken from or added to the mViewModels cache so the same instances are reused across updates.
 * The resulting list is stored in mSettingsList and pushed to the observable, and pushed again on
 * every onStart. Switching peripherals moves the delegate registration and shows the loading state
 * until onAllRequiredPagesLoaded clears it, and onRestarting shows a message that later default
 * loading calls cannot replace.
 */
package tacx.unified.utility.ui.setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import tacx.unified.InstanceManager;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.profiles.PeripheralProfile;
import tacx.unified.communication.peripherals.profiles.TacxPeripheralProfileDelegate;
import tacx.unified.settings.ResourceManager;
import tacx.unified.ui.base.BaseNavigation;
import tacx.unified.ui.peripherallist.PeripheralManagerInteractor;
import tacx.unified.utility.ui.base.UtilityBaseViewModel;

public class DeviceSettingsViewModel
        extends UtilityBaseViewModel<BaseNavigation, DeviceSettingsViewModelObservable>
    implements TacxPeripheralProfileDelegate {

    /**
     * mAllowLoadingTextChange decides whether a new loading message may replace the one on screen;
     * see setLoadingWithCustomMessage for how it is set and cleared.
     */
    private boolean                                                     mShouldShowFwUpdate, mAllowLoadingTextChange;
    private final ResourceManager                                       mResourceManager;
    private       List<BaseDeviceSettingsViewModel>                     mSettingsList;
    /**
     * Insertion-ordered cache keyed by group; entries are never removed, so a group that
     * disappears and later returns reuses its earlier view model.
     */
    private final HashMap<SettingGroup, BaseDeviceSettingsViewModel>    mViewModels;

    public DeviceSettingsViewModel(
            final DeviceSettingsViewModelObservable deviceSettingsViewModelObservable) {
        this(deviceSettingsViewModelObservable,
                InstanceManager.peripheralManager(),
                InstanceManager.resourceManager(),
                new PeripheralManagerInteractor(InstanceManager.discoveryService(), InstanceManager.peripheralManager(), InstanceManager.threadManager()));
    }

    public DeviceSettingsViewModel(
            final DeviceSettingsViewModelObservable        deviceSettingsViewModelObservable,
            final PeripheralManager                        peripheralManager,
            final ResourceManager                          resourceManager,
            final PeripheralManagerInteractor              peripheralManagerInteractor){
        super(null, deviceSettingsViewModelObservable, peripheralManager, peripheralManagerInteractor);
        mShouldShowFwUpdate         = false;
        mAllowLoadingTextChange     = true;
        mSettingsList               = new ArrayList<>();
        mViewModels                 = new LinkedHashMap<>();
        mResourceManager            = resourceManager;
    }

    /**
     * The order of the checks fixes the order of the sections on screen. Body and bike weight both
     * map to DEFAULTS and the set keeps it once, so [FAN, BIKE_WEIGHT, BODY_WEIGHT] gives
     * [DEFAULTS, FAN].
     */
    private LinkedHashSet<SettingGroup> map(final List<Capability> capabilities){
        final LinkedHashSet<SettingGroup> groups = new LinkedHashSet<>();

        if(capabilities.contains(Capability.BODY_WEIGHT)){
            groups.add(SettingGroup.DEFAULTS);
        }
        if(capabilities.contains(Capability.BIKE_WEIGHT)){
            groups.add(SettingGroup.DEFAULTS);
        }
        if(capabilities.contains(Capability.FAN)){
            groups.add(SettingGroup.FAN);
        }
        if(capabilities.contains(Capability.DISPLAY)){
            groups.add(SettingGroup.DISPLAY);
        }
        if(capabilities.contains(Capability.GEARS)){
            groups.add(SettingGroup.GEARS);
        }
        if(capabilities.contains(Capability.ALIGN)){
            groups.add(SettingGroup.ALIGNMENT);
        }
        if(capabilities.contains(Capability.ANT_CONNECTION)){
            groups.add(SettingGroup.ANT_CONNECTION);
        }
        if(capabilities.contains(Capability.RESETTABLE_CONFIGURATION)){
            groups.add(SettingGroup.FACTORY_RESET);
        }
        return groups;
    }

    /**
     * Child view models are created with a null observable; the alignment one also gets this
     * instance. Groups the switch does not handle fall to default and add nothing.
     */
    private LinkedHashSet<BaseDeviceSettingsViewModel> getViewModels(final List<Capability> capabilities) {

        final LinkedHashSet<SettingGroup> settingGroups           = map(capabilities);
        final LinkedHashSet<BaseDeviceSettingsViewModel> componentsVM   = new LinkedHashSet<>();

        for (final SettingGroup settingGroup: settingGroups){
            switch(settingGroup){
                case DEFAULTS:{
                    if(!mViewModels.containsKey(settingGroup)) {
                        mViewModels.put(settingGroup, new DefaultsSettingViewModel(null));
                    }
                    componentsVM.add(mViewModels.get(settingGroup));
                    break;
                }
                case FAN:{
                    if(!mViewModels.containsKey(settingGroup)) {
                        mViewModels.put(settingGroup, new FanSettingViewModel(null));
                    }
                    componentsVM.add(mViewModels.get(settingGroup));
                    break;
                }
                case DISPLAY:{
                    if (!mViewModels.containsKey(settingGroup)) {
                        mViewModels.put(settingGroup, new PowerDisplayViewModel(null));
                    }
                    componentsVM.add(mViewModels.get(settingGroup));
                    break;
                }
                case GEARS:{
                    if(!mViewModels.containsKey(settingGroup)) {
                        mViewModels.put(settingGroup, new VirtualGearsSettingViewModel(null));
                    }
                    componentsVM.add(mViewModels.get(settingGroup));
                    break;
                }
                case ALIGNMENT:{
                    if(!mViewModels.containsKey(settingGroup)) {
                        mViewModels.put(settingGroup, new AlignmentSettingViewModel(null, this));
                    }
                    componentsVM.add(mViewModels.get(settingGroup));
                    break;
                }
                case ANT_CONNECTION:{
                    if(!mViewModels.containsKey(settingGroup)) {
                        mViewModels.put(settingGroup, new ConnectionSettingViewModel(null));
                    }
                    componentsVM.add(mViewModels.get(settingGroup));
                    break;
                }
                case FACTORY_RESET:{
                    if(!mViewModels.containsKey(settingGroup)) {
                        mViewModels.put(settingGroup, new ResettableSettingsFooterViewModel());
                    }
                    componentsVM.add(mViewModels.get(settingGroup));
                    break;
                }

                default:
            }
        }
        return componentsVM;
    }

    /**
     * Example: onRestarting calls this with loading true and allowOverride false, so its message
     * shows and the flag turns false; a later setLoading(true) keeps that message and cannot turn
     * the flag back on; setLoading(false) then sets it to true again.
     */
    public void setLoadingWithCustomMessage(final boolean isLoading, @Nullable final String loadingMessage, final boolean allowOverride){
        DeviceSettingsViewModelObservable observable= getViewModelObservable();
        if(observable != null){
            if(loadingMessage != null && mAllowLoadingTextChange) {
                observable.onLoadingTextChanged(loadingMessage);
            }
            observable.onLoadingStateChanged(isLoading);
        }
        if(!isLoading){
            mAllowLoadingTextChange = allowOverride;
        } else {
            if (mAllowLoadingTextChange) {
                mAllowLoadingTextChange = allowOverride;
            }
        }
    }

    /**
     * Uses the default loading text and allows later messages to replace it.
     */
    public void setLoading(final boolean isLoading){
        setLoadingWithCustomMessage(isLoading, mResourceManager.getStringByKey("loading"),true);
    }

    @Override
    public void onCapabilitiesChanged(@Nonnull PeripheralProfile peripheralProfile) {
        // The delegate is added on each capability change, and the section list is then rebuilt
        // from the peripheral's current capabilities array.
        peripheralProfile.getPeripheral().addDelegate(this);

        Peripheral peripheral   = peripheralProfile.getPeripheral();
        List<Capability> capabilities = Arrays.asList(peripheral.getCapabilities());

        List<BaseDeviceSettingsViewModel> list  = new ArrayList<>(getViewModels(capabilities));
        setSettingsList(list);
    }

    private void setSettingsList(List<BaseDeviceSettingsViewModel> list){
        mSettingsList = list;
        DeviceSettingsViewModelObservable observable = getViewModelObservable();
        if(observable != null){
            observable.onSettingsListChanged(mSettingsList);
        }
    }

    /////// TACX PERIPHERAL PROFILE DELEGATE METHODS

    @Override
    public void onAllRequiredPagesLoaded() {
        setLoading(false);
    }

    /**
     * Steps in order: unregister from the old peripheral, show loading when there is no peripheral
     * or a different one, then register with the new one and call delegateUpdated. Selecting the
     * same peripheral again does not show loading.
     */
    protected void onUpdateCurrentPeripheral(Peripheral newPeripheral, Peripheral oldPeripheral) {
        super.onUpdateCurrentPeripheral(newPeripheral, oldPeripheral);
        if(oldPeripheral != null){
            oldPeripheral.removeDelegate(this);
        }
        if(newPeripheral == null || !newPeripheral.equals(oldPeripheral)) {
            setLoading(true);
        }
        if(newPeripheral != null) {
            newPeripheral.addDelegate(this);
            newPeripheral.delegateUpdated(this);
        }
    }

    @Override
    protected void onStart() {
        // Resends the stored list so a view that attaches after the list was built still receives
        // it.
        super.onStart();
        DeviceSettingsViewModelObservable observable = getViewModelObservable();
        if(observable != null) {
            observable.onSettingsListChanged(mSettingsList);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mPeripheral is inherited from the base view model.
        if(mPeripheral != null){
            mPeripheral.removeDelegate(this);
        }
    }

    @Override
    public void onRestarting(String messageKey) {
        // The key is resolved to text here; allowOverride false keeps this message from being
        // replaced by later default loading calls until loading ends.
        setLoadingWithCustomMessage(true, mResourceManager.getStringByKey(messageKey), false);
    }
}
