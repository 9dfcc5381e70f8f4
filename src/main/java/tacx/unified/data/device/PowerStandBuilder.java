/*
 * Collects a stand number and its curve points, then creates a PowerStand. The stand number
 * defaults to 0 if setStand is never called.
 */
package tacx.unified.data.device;

import java.util.ArrayList;
import java.util.List;

public class PowerStandBuilder {

    private int mStand;
    /**
     * Starts empty, so addCurve appends points in call order. setPowerCurves replaces this list,
     * and any addCurve after that appends to the caller's list.
     */
    private List<PowerStand.Curve> mPowerCurves = new ArrayList<>();

    public PowerStandBuilder setStand(int stand)
    {
        mStand = stand;
        return this;
    }

    public PowerStandBuilder addCurve(float speed, float power)
    {
        mPowerCurves.add(new PowerStand.Curve(speed, power));
        return this;
    }

    public PowerStandBuilder setPowerCurves(List<PowerStand.Curve> powerCurves)
    {
        mPowerCurves = powerCurves;
        return this;
    }

    /**
     * The same list reference is handed to PowerStand, so calling addCurve after build also
     * changes the points of the stand already built.
     */
    public PowerStand build()
    {
        return new PowerStand(mStand, mPowerCurves);
    }
}
