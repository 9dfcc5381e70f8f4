/*
 * Backs the virtual-gears setting entry. On start it gives the first selected peripheral to its
 * own VirtualGearsManager and becomes that manager's delegate. Each front or cassette gear change
 * is turned into summary strings for the view, and selecting the front or cassette entry opens the
 * detail screen for the matching GearType. onStop clears the delegate and the peripheral so the
 * manager sends no more callbacks here.
 */
package tacx.unified.utility.ui.setting;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.utility.virtualgear.VirtualGearsManager;
import tacx.unified.utility.virtualgear.VirtualGearsManagerDelegate;
import tacx.unified.virtualgear.Gear;
import tacx.unified.virtualgear.GearType;

public class VirtualGearsSettingViewModel extends BaseDeviceSettingsViewModel<VirtualGearsSettingViewModelObservable,
        VirtualGearSettingViewModelNavigation> implements VirtualGearsManagerDelegate {

    private final PeripheralManager mPeripheralManager;
    /**
     * Each view model creates its own manager, and it lives as long as this instance.
     */
    private final VirtualGearsManager mVirtualGearsManager = new VirtualGearsManager();

    public VirtualGearsSettingViewModel(VirtualGearsSettingViewModelObservable observable,
                                        VirtualGearSettingViewModelNavigation navigation,
                                        @Nonnull PeripheralManager peripheralManager) {
        super(observable, navigation);
        mPeripheralManager = peripheralManager;
    }

    public VirtualGearsSettingViewModel(VirtualGearsSettingViewModelObservable observable) {
        // This constructor passes no navigation, so the front and cassette selection methods do
        // nothing.
        this(observable, null, InstanceManager.peripheralManager());
    }

    public VirtualGearsSettingViewModel(VirtualGearsSettingViewModelObservable observable,
                                        VirtualGearSettingViewModelNavigation navigation) {
        this(observable, navigation, InstanceManager.peripheralManager());
    }

    @Override
    public SettingGroup getType() {
        return SettingGroup.GEARS;
    }

    @Override
    protected void onStart() {
        // The delegate is set before the peripheral is handed over, so gear changes the manager
        // reports from that point on reach this view model.
        mVirtualGearsManager.setDelegate(this);
        // This uses the first selected peripheral, not the first connected one; null is passed on
        // unchanged.
        Peripheral currentPeripheral = mPeripheralManager.getFirstSelectedPeripheral();
        mVirtualGearsManager.updatePeripheral(currentPeripheral);
    }

    @Override
    protected void onStop() {
        // Clearing both the delegate and the peripheral ends callbacks and lets go of the device
        // until the next onStart.
        mVirtualGearsManager.setDelegate(null);
        mVirtualGearsManager.updatePeripheral(null);
    }

    private void navigateToGearDetails(@Nonnull GearType gearType) {
        VirtualGearSettingViewModelNavigation navigation = getNavigation();
        if (navigation != null) {
            navigation.onVirtualGearsDetailOpened(gearType);
        }
    }

    public void onFrontGearSelected() {
        navigateToGearDetails(GearType.FRONT);
    }

    public void onCassetteGearSelected() {
        navigateToGearDetails(GearType.CASSETTE);
    }

    @Override
    public void onFrontGearsChanged(Gear lastGear) {
        VirtualGearsSettingViewModelObservable observable = getViewModelObservable();
        if (observable != null) {
            // lastGear is dereferenced without a check, so the manager must never pass null here.
            String summary = lastGear.getSprocketShortSummary();
            observable.onFrontGearsSummaryGenerated(summary);
        }
    }

    @Override
    public void onCassetteGearsChanged(Gear lastGear) {
        VirtualGearsSettingViewModelObservable observable = getViewModelObservable();
        if (observable != null) {
            String summary = lastGear.getSprocketShortSummary();
            // The rear summary also carries the full teeth configuration, which the front summary
            // does not include.
            String allTeethSummary = lastGear.getTeethConfigurationSummary();
            observable.onRearGearsSummaryGenerated(summary, allTeethSummary);
        }
    }
}
