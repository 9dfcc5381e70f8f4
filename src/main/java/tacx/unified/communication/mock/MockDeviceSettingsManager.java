/*
 * Supplies device settings for tests. Delegates are ignored, and each getter returns a
 * package-visible field that starts at 0.0 unless set. Only the bike weight has a setter, so tests
 * in the same package assign the other fields directly. A replaceable basic settings manager
 * starts as an in-memory MockBasicSettingsManager.
 */
package tacx.unified.communication.mock;

import tacx.unified.settings.BasicSettingsManager;
import tacx.unified.settings.DeviceSettingsManager;
import tacx.unified.settings.SettingsManagerDelegate;

/**
 * No delegate is ever stored, so none is ever notified of changes.
 */
public class MockDeviceSettingsManager implements DeviceSettingsManager {
    @Override
    public void addDelegate(SettingsManagerDelegate delegate) {

    }

    @Override
    public void removeDelegate(SettingsManagerDelegate delegate) {

    }

    @Override
    public void setBasicSettingsManager(BasicSettingsManager settingsManager) {
        // Replaces the default in-memory manager; no getter in this class reads it.
        basicSettingsManager = settingsManager;
    }

    @Override
    public double getBikeWeight() {
        return bikeWeight;
    }

    /**
     * Zero until a test assigns it; getBikeWeight does no unit conversion.
     */
    double bikeWeight;

    @Override
    public double getPersonWeight() {
        return personWeight;
    }

    double personWeight;

    @Override
    public double getTyreRollingResistance() {
        return tyreRollingResistance;

    }

    double tyreRollingResistance;

    @Override
    public double getAirResistanceCoefficient() {
        return airResistanceCoefficient;
    }

    double airResistanceCoefficient;

    @Override
    public double getProjectedFrontalSurface() {
        return projectedFrontalSurface;
    }

    double projectedFrontalSurface;

    @Override
    public double getTyreCircumference() {
        return tyreCircumference;
    }

    double tyreCircumference;

    public void setBikeWeight(double bikeWeight) {
        this.bikeWeight = bikeWeight;
    }
    /**
     * Starts as an empty in-memory manager, so every lookup returns the caller's default until
     * values are put.
     */
    BasicSettingsManager basicSettingsManager = new MockBasicSettingsManager();
}
