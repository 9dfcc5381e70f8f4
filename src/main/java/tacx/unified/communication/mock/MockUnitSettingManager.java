/*
 * Settings stub that always reports the metric system and ignores delegate registration.
 */
package tacx.unified.communication.mock;

import tacx.unified.settings.BasicSettingsManager;
import tacx.unified.settings.SettingsManagerDelegate;
import tacx.unified.settings.Unit;
import tacx.unified.settings.UnitSettingManager;

/**
 * Mock unit setting manager.
 */
public class MockUnitSettingManager implements UnitSettingManager {

    /**
     * Starts as a MockBasicSettingsManager until setBasicSettingsManager replaces it.
     */
    BasicSettingsManager basicSettingsManager = new MockBasicSettingsManager();

    /**
     * Delegates are neither stored nor notified.
     */
    @Override
    public void addDelegate(SettingsManagerDelegate listener) {

    }

    @Override
    public void removeDelegate(SettingsManagerDelegate listener) {

    }

    @Override
    public void setBasicSettingsManager(BasicSettingsManager manager) {
        basicSettingsManager = manager;
    }

    @Override
    public Unit getCurrentUnit() {
        return Unit.METRIC_SYSTEM;
    }
}
