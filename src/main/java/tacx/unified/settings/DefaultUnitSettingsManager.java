/*
 * Reads the display unit system from a BasicSettingsManager and notifies delegates when it
 * changes. unitUpdated sends MEASUREMENT_UNITS_FOR_DISPLAY to each delegate; subclasses or
 * same-package code decide when to call it.
 */
package tacx.unified.settings;

import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultUnitSettingsManager implements UnitSettingManager {

    protected BasicSettingsManager basicSettingsManager;
    private CopyOnWriteArrayList<SettingsManagerDelegate> delegates = new CopyOnWriteArrayList<>();

    // 'public' methods

    @Override
    public void addDelegate(SettingsManagerDelegate delegate) {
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
    public Unit getCurrentUnit() {
        // Falls back to the name of METRIC_SYSTEM when nothing is stored. The stored name is then
        // mapped back through Unit.getUnitWithName.
        String unitString = basicSettingsManager.getString(SettingsFields.MEASUREMENT_UNITS_FOR_DISPLAY.getName(), Unit.METRIC_SYSTEM.getName() );
        return Unit.getUnitWithName(unitString);
    }

    // 'protected' methods

    protected void unitUpdated() {
        // Iterates a snapshot of the copy-on-write list, so delegates can unregister while being
        // notified.
        for (final SettingsManagerDelegate delegate: delegates) {
            delegate.settingChanged(SettingsFields.MEASUREMENT_UNITS_FOR_DISPLAY);
        }
    }
}
