/*
 * Takes a BasicSettingsManager through setBasicSettingsManager and keeps SettingsManagerDelegate
 * listeners, which are added and removed in pairs; its getters return the simulation values as
 * doubles.
 */
package tacx.unified.settings;

/**
 * The rider and bike values a trainer needs for its simulation, in metric units.
 */
public interface DeviceSettingsManager {
    void addDelegate(SettingsManagerDelegate delegate);

    void removeDelegate(SettingsManagerDelegate delegate);

    void setBasicSettingsManager(BasicSettingsManager basicSettingsManager);

    double getBikeWeight();

    double getPersonWeight();

    double getTyreRollingResistance();

    double getTyreCircumference();

    double getAirResistanceCoefficient();

    double getProjectedFrontalSurface();
}
