package tacx.unified.communication.peripherals.util;

import java.util.List;

import tacx.unified.data.device.PowerStand;
import tacx.unified.settings.Unit;

/**
 * Derives power from speed by interpolating between the curve points of the power stand whose
 * stand number equals the current lever position.
 */
public class WattCalculator {
    private int mCurrentLeverPosition;
    private List<PowerStand> mPowerStands;

    public void setCurrentLeverPosition(int currentLeverPosition) {
        mCurrentLeverPosition = currentLeverPosition;
    }

    public int getCurrentLeverPosition() {
        return mCurrentLeverPosition;
    }

    public void setPowerStands(List<PowerStand> powerStands) {
        mPowerStands = powerStands;
    }

    public double calculateWatt(double speedinMPS)
    {
        // Speed in meter per sec, and we need to convert it to kilometer
        // per hour before comparing it with curves in the power profile.

        Unit units = Unit.METRIC_SYSTEM;

        // Returns 0 W when no stands have been set yet.
        if (mPowerStands == null) {
            return 0.0;
        }

        double speedInKMpH = units.getSpeedConversion() * speedinMPS;

        PowerStand currentPowerStand = null;
        // The first stand with a matching number wins, so any later duplicates are ignored.
        for (PowerStand powerStand : mPowerStands)
        {
            if (powerStand.getStand() == mCurrentLeverPosition)
            {
                currentPowerStand = powerStand;
                break;
            }
        }

        // the profile and the stand is not found, return 0
        if ( currentPowerStand == null)
        {
            return 0;
        }

        // If profile is empty, return 0
        if (currentPowerStand.getPowerCurves().isEmpty()) {
            return 0;
        }

        PowerStand.Curve lowCurve = currentPowerStand.getPowerCurves().get(0);
        PowerStand.Curve highCurve = currentPowerStand.getPowerCurves().get(0);

        // Curves must be in ascending speed order. lowCurve ends at the last point at or below the
        // speed, and highCurve at the first point above it.
        for (PowerStand.Curve curve : currentPowerStand.getPowerCurves())
        {
            if (curve.getSpeed() <= speedInKMpH)
            {
                lowCurve = curve;
                highCurve = curve;
            }
            else
            {
                highCurve = curve;
                break;
            }
        }

        // Example: points (10, 100) and (20, 200) at 15 km/h give 100/10 * 5 + 100 = 150 W.
        double lowerWatt = lowCurve.getPower();
        double lowerSpeed = lowCurve.getSpeed();
        double upperWatt = highCurve.getPower();
        double upperSpeed = highCurve.getSpeed();
        // calculate watt, formula to calculate a value between two points
        // when both points are the same, there is nothing to interpolate: below the first point,
        // scale towards 0 W at standstill; at or above the last point, use its power
        if (upperSpeed == lowerSpeed)
        {
            return speedInKMpH < lowerSpeed ? lowerWatt * speedInKMpH / lowerSpeed : lowerWatt;
        }
        double watt = ((upperWatt - lowerWatt)/(upperSpeed-lowerSpeed)) * (speedInKMpH - lowerSpeed ) + lowerWatt;

        return watt;
    }
}
