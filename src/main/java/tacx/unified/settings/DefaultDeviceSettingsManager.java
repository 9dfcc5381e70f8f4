/*
 * Serves bike and rider weight from a BasicSettingsManager, with defaults from UnitInfo, and
 * returns fixed UnitInfo defaults for the tyre and aerodynamic values. Registered delegates hear
 * about changes through settingChanged, which this class never calls itself; a caller or subclass
 * decides when to call it.
 */
package tacx.unified.settings;

import java.util.concurrent.CopyOnWriteArrayList;

import tacx.unified.base.UnitType;

public class DefaultDeviceSettingsManager implements DeviceSettingsManager {

    /**
     * Null until setBasicSettingsManager is called. Only the two weight getters read it.
     */
    protected BasicSettingsManager basicSettingsManager;
    /**
     * A copy-on-write list lets a delegate add or remove delegates during a notification without a
     * ConcurrentModificationException. The loop sees the list as it was when the loop began.
     */
    private CopyOnWriteArrayList<SettingsManagerDelegate> delegates = new CopyOnWriteArrayList<>();

    private interface DelegateAction {
        void apply(SettingsManagerDelegate delegate);
    }

    /**
     * Runs the action once per registered delegate, in registration order.
     */
    private void delegates(DelegateAction action) {
        for (SettingsManagerDelegate delegate: delegates) {
            action.apply(delegate);
        }
    }

    @Override
    public void addDelegate(SettingsManagerDelegate delegate) {
        // Duplicates are not checked, so a delegate added twice is notified twice. removeDelegate
        // drops only the first occurrence.
        delegates.add(delegate);
    }

    @Override
    public void removeDelegate(SettingsManagerDelegate delegate) {
        delegates.remove(delegate);
    }

    @Override
    public void setBasicSettingsManager(BasicSettingsManager basicSettingsManager) {
        this.basicSettingsManager = basicSettingsManager;
    }

    @Override
    public double getBikeWeight() {
        return basicSettingsManager.getDouble(SettingsFields.BIKE_WEIGHT.getName(), UnitInfo.infoForUnitType(UnitType.SETTING_BIKE_WEIGHT).getDefaultValue());
    }

    @Override
    public double getPersonWeight() {
        return basicSettingsManager.getDouble(SettingsFields.PERSON_WEIGHT.getName(), UnitInfo.infoForUnitType(UnitType.SETTING_BODY_WEIGHT).getDefaultValue());
    }

    @Override
    public double getTyreRollingResistance() {
        // Not read from the store; this and the next two getters always return the UnitInfo
        // default.
        return UnitInfo.infoForUnitType(UnitType.TYRE_ROLLING_RESISTANCE).getDefaultValue();
    }

    @Override
    public double getTyreCircumference() {
        return UnitInfo.infoForUnitType(UnitType.TYRE_CIRCUMFERENCE).getDefaultValue();
    }

    @Override
    public double getAirResistanceCoefficient() {
        return UnitInfo.infoForUnitType(UnitType.AIR_RESISTANCE_COEFFICIENT).getDefaultValue();
    }

    @Override
    public double getProjectedFrontalSurface() {
        return UnitInfo.infoForUnitType(UnitType.PROJECTED_FRONTAL_SURFACE).getDefaultValue();
    }

    public void settingChanged(final SettingsFields settingsField) {
        delegates(new DelegateAction() {
            @Override
            public void apply(SettingsManagerDelegate delegate) {
                delegate.settingChanged(settingsField);
            }
        });
    }
}
