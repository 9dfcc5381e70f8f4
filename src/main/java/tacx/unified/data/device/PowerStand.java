/*
 * One lever position (the stand number), paired with an ordered list of speed and power points.
 * WattCalculator picks the stand whose number equals the current lever position, then interpolates
 * power between these points in list order.
 */
package tacx.unified.data.device;

import java.util.List;

public class PowerStand
{
    /**
     * A single point on the power profile. WattCalculator compares its speed against km/h values.
     */
    public static class Curve
    {
        private final float mSpeed;
        private final float mPower;

        public Curve(float speed, float power)
        {

            mSpeed = speed;
            mPower = power;
        }

        public float getSpeed()
        {
            return mSpeed;
        }

        public float getPower()
        {
            return mPower;
        }
    }

    private final int mStand;
    private final List<Curve> mPowerCurves;

    public PowerStand(int stand, List<Curve> curves)
    {

        mStand = stand;
        mPowerCurves = curves;
    }

    public int getStand()
    {
        return mStand;
    }

    public List<Curve> getPowerCurves()
    {
        return mPowerCurves;
    }
}
