/*
 * Backs the defaults settings section: the rider's body weight, bike weight and display
 * measurement unit for the current brake peripheral. Weights arrive either from the peripheral
 * through the FTMS delegate callbacks or from the user through the two TextInputItem callbacks.
 * Both paths go into the same private change handlers, which store the value, refresh the input
 * item and recompute whether the update button is enabled. The shared changed flag records whether
 * the latest value came from the user, and onUpdatedPressed sends both weights to the device and
 * clears it. onStart registers the delegate and pushes the initial state to the view, and onStop
 * unregisters it.
 */
package tacx.unified.utility.ui.setting;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.base.UnitType;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.NeoBikeFECAccessor;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.TacxFECAccessor;
import tacx.unified.communication.peripherals.profiles.NeoBikeSpecificProfileDelegate;
import tacx.unified.communication.peripherals.profiles.TacxPeripheralProfileDelegate;
import tacx.unified.settings.BasicSettingsManager;
import tacx.unified.settings.ResourceManager;
import tacx.unified.settings.SettingsFields;
import tacx.unified.settings.Unit;
import tacx.unified.settings.UnitInfo;
import tacx.unified.settings.UnitSettingManager;
import tacx.unified.ui.base.BaseNavigation;
import tacx.unified.ui.base.TextInputItem;

public class DefaultsSettingViewModel
        extends     BaseDeviceSettingsViewModel<DefaultsSettingViewModelObservable, BaseNavigation>
        implements  NeoBikeSpecificProfileDelegate, TacxPeripheralProfileDelegate {

    /**
     * True only when the latest weight change came from user input; a weight reported by the
     * peripheral sets it back to false, and a send through a TacxFECAccessor in onUpdatedPressed
     * clears it.
     */
    private boolean                         changed;
    private Unit                            mUnit;
    /**
     * Last known weights, both 0.0 until something reports a value; the handlers compare with !=
     * so only a different value causes a refresh.
     */
    private double                          mBikeWeightValue, mBodyWeightValue;
    private final ResourceManager           mResourceManager;
    private final BasicSettingsManager      mBasicSettingsManager;
    private final PeripheralManager         mPeripheralManager;
    private final UnitSettingManager        mUnitSettingsManager;
    /**
     * Replaced with new instances on a unit change, so the view must always be handed the current
     * references, never cached ones.
     */
    private TextInputItem                   mBodyWeight, mBikeWeight;

    public DefaultsSettingViewModel(final @Nonnull DefaultsSettingViewModelObservable defaultsSettingViewModelObservable) {
        this(defaultsSettingViewModelObservable,
                InstanceManager.peripheralManager(),
                InstanceManager.resourceManager(),
                InstanceManager.settingsManager().getBasicSettingsManager(),
                InstanceManager.unitSettingManager());
    }

    /**
     * The input items are built here while both weight values are still 0.0, so they show zero
     * until the peripheral or the user supplies a weight.
     */
    public DefaultsSettingViewModel(final @Nonnull DefaultsSettingViewModelObservable defaultsSettingViewModelObservable,
                                     final @Nonnull PeripheralManager peripheralManager,
                                     final @Nonnull ResourceManager resourceManager,
                                     final @Nonnull BasicSettingsManager basicSettingsManager,
                                     final @Nonnull UnitSettingManager unitSettingsManager) {
        super(defaultsSettingViewModelObservable);

        changed                 = false;
        mResourceManager        = resourceManager;
        mBasicSettingsManager   = basicSettingsManager;
        mPeripheralManager      = peripheralManager;
        mUnitSettingsManager    = unitSettingsManager;
        mBodyWeight             = createBodyWeightItem();
        mBikeWeight             = createBikeWeightItem();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The delegate is registered only when a brake peripheral exists; without one the view
        // still gets the initial state below.
        final Peripheral peripheral = mPeripheralManager.brakePeripheral();
        if(peripheral != null) {
            mPeripheralManager.brakePeripheral().addDelegate(this);
            mPeripheralManager.brakePeripheral().delegateUpdated(this);
        }

        final DefaultsSettingViewModelObservable observable = getViewModelObservable();
        if(observable != null){
            // Pushes the full initial state; the update button starts disabled because changed is
            // false until the user edits a weight.
            observable.onSupportedUnitChanged(Unit.getUnits());
            observable.onBodyWeightChanged(mBodyWeight);
            observable.onBikeWeightChanged(mBikeWeight);
            observable.onMeasurementUnitChanged(mUnitSettingsManager.getCurrentUnit());
            observable.onUpdateButtonEnabled(canUpdateWeight());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        Peripheral peripheral = mPeripheralManager.brakePeripheral();
        if(peripheral != null){
            peripheral.removeDelegate(this);
        }
    }

    private TextInputItem createBodyWeightItem() {
        // User edits reach setBodyWeight, which marks the change as user-made; the second lambda
        // resends the item and re-evaluates the button whenever validation runs.
        return new TextInputItem(
                mResourceManager.getStringByKey("profile_settings_item_body_weight"),
                true,
                getBodyWeight(),
                this::setBodyWeight,
                s -> updateBodyWeightError(s),
                mResourceManager,
                UnitInfo.infoForUnitType(UnitType.SETTING_BODY_WEIGHT));
    }

    private TextInputItem createBikeWeightItem() {
        return new TextInputItem(
                mResourceManager.getStringByKey("profile_settings_item_bike_weight"),
                true,
                getBikeWeight(),
                this::setBikeWeight,
                s -> updateBikeWeightError(s),
                mResourceManager,
                UnitInfo.infoForUnitType(UnitType.SETTING_BIKE_WEIGHT));
    }

    @Override
    public void onMeasurementUnitChanged(final Unit unit) {

        final DefaultsSettingViewModelObservable observer = getViewModelObservable();
        // unit must be non-null for equals; the first call always passes because mUnit starts
        // null. mUnit is updated even with no observer, but the items are rebuilt only when an
        // observer is attached.
        if(!unit.equals(mUnit)) {
            mUnit = unit;

            if(observer != null) {
                observer.onMeasurementUnitChanged(unit);
                mBodyWeight  = createBodyWeightItem();
                mBikeWeight  = createBikeWeightItem();
                observer.onBodyWeightChanged(mBodyWeight);
                observer.onBikeWeightChanged(mBikeWeight);
            }
        }
    }

    public void setMeasurementsUnits(@Nonnull final Unit unit){
        // The unit name is persisted first so the choice holds without a connected device; only a
        // NeoBikeFECAccessor is told the unit, and any accessor obtained is released either way.
        mBasicSettingsManager.putString(SettingsFields.MEASUREMENT_UNITS_FOR_DISPLAY.getName(), unit.getName());
        final Peripheral peripheral = mPeripheralManager.brakePeripheral();
        if (peripheral != null) {
            final Accessor accessor = peripheral.getAccessor();
            if (accessor instanceof NeoBikeFECAccessor) {
                ((NeoBikeFECAccessor) accessor).setMeasurementUnits(unit);
            }
            if (accessor != null) {
                accessor.release();
            }
        }
        // Refreshes this view model directly instead of waiting for the peripheral to echo the new
        // unit back.
        onMeasurementUnitChanged(unit);
    }

    /**
     * Resends the current body weight item so the view can show its validation state, then
     * recomputes the button from hasError.
     */
    private void updateBodyWeightError(final String error){
        final DefaultsSettingViewModelObservable observer = getViewModelObservable();
        if(observer != null){
            observer.onBodyWeightChanged(mBodyWeight);
        }
        notifyButtonEnabled();
    }

    private void updateBikeWeightError(final String error){
        final DefaultsSettingViewModelObservable observer = getViewModelObservable();
        if(observer != null)
            observer.onBikeWeightChanged(mBikeWeight);

        notifyButtonEnabled();
    }

    private double getBodyWeight() {
        return mBodyWeightValue;
    }

    /**
     * Entry point for user edits; passing true marks the value as changed so the update button can
     * enable.
     */
    void setBodyWeight(final double bodyWeight) {
        onDefaultFTMSBodyWeightChanged(bodyWeight,true);
    }

    private double getBikeWeight() {
        return mBikeWeightValue;
    }

    void setBikeWeight(final double bikeWeight) {
        onDefaultFTMSBikeWeightChanged(bikeWeight,true);
    }

    /**
     * Peripheral callback; passing false means a reported weight alone never enables the update
     * button.
     */
    @Override
    public void onDefaultFTMSBodyWeightChanged(final double weight) {
        onDefaultFTMSBodyWeightChanged(weight,false);
    }

    private void onDefaultFTMSBodyWeightChanged(final double weight, final boolean changed) {
        DefaultsSettingViewModelObservable observer = getViewModelObservable();
        // Example: value is 75.0 and the device reports 75.0, so nothing runs and changed keeps
        // its value; the user types 76.0, so changed becomes true, the item shows 76.0 and the
        // button enables if neither item has an error.
        if(mBodyWeightValue != weight) {
            this.changed = changed;
            mBodyWeightValue = weight;
            if (mBodyWeight != null)
                mBodyWeight.update(weight);
            if (observer != null) {
                observer.onBodyWeightChanged(mBodyWeight);
                observer.onUpdateButtonEnabled(canUpdateWeight());
            }
        }
    }

    @Override
    public void onDefaultFTMSBikeWeightChanged(final double weight) {
        onDefaultFTMSBikeWeightChanged(weight,false);
    }

    private void onDefaultFTMSBikeWeightChanged(final double weight, final boolean changed) {
        final DefaultsSettingViewModelObservable observer = getViewModelObservable();
        // A device report here also sets changed to false, which disables the button even if the
        // body weight was edited by the user before.
        if(mBikeWeightValue != weight) {
            mBikeWeightValue = weight;
            this.changed = changed;
            if (mBikeWeight != null) {
                mBikeWeight.update(weight);
            }
            if (observer != null) {
                observer.onBikeWeightChanged(mBikeWeight);
                observer.onUpdateButtonEnabled(canUpdateWeight());
            }
        }
    }

    /**
     * Both items are non-null from the constructor on, so this is safe to call at any time after
     * construction.
     */
    private boolean canUpdateWeight(){
        return changed && !mBikeWeight.hasError() && !mBodyWeight.hasError();
    }

    /**
     * Sends body and bike weight together in one call; changed is cleared only for a
     * TacxFECAccessor, so with another accessor type the button stays enabled.
     */
    public void onUpdatedPressed(){
        if(!canUpdateWeight()) return;

        final Peripheral peripheral = mPeripheralManager.brakePeripheral();
        if(peripheral != null) {
            final Accessor accessor = peripheral.getAccessor();
            if (accessor instanceof TacxFECAccessor) {
                ((TacxFECAccessor) accessor).setDefaultFTMSWeightChanged(mBodyWeightValue, mBikeWeightValue);
                changed = false;
                notifyButtonEnabled();
            }
            if (accessor != null)
                accessor.release();
        }
    }

    private void notifyButtonEnabled(){
        final DefaultsSettingViewModelObservable observer = getViewModelObservable();
        if(observer != null)
            observer.onUpdateButtonEnabled(canUpdateWeight());
    }

    @Override
    public SettingGroup getType() {
        // This group is the key DeviceSettingsViewModel uses to cache this section.
        return SettingGroup.DEFAULTS;
    }
}
