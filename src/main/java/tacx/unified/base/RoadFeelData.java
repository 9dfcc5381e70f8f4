/*
 * Stretch of route carrying a road surface type and an intensity; the base class name is set from
 * the road type's constant name, so equality and hashing see the road type through mName.
 */
package tacx.unified.base;

import tacx.training.RoadType;

public class RoadFeelData extends LocationData {

    private final RoadType mRoadType;

    private final int mIntensity;

    public RoadFeelData(double pStartdistance, double pEndDistance, RoadType pRoadType, int pIntensity) {
        super(pStartdistance, pEndDistance);
        mRoadType = pRoadType;
        mIntensity = pIntensity;
        // pRoadType must not be null, since its name is read here.
        setName(pRoadType.name());
    }

    public RoadType getRoadType() {
        return mRoadType;
    }

    public int getIntensity() {
        return mIntensity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoadFeelData roadFeelData = (RoadFeelData) o;

        // The road type is compared through mName, which holds its constant name, alongside start,
        // end and intensity.
        if (Double.compare(roadFeelData.mStart, mStart) != 0) return false;
        if (Double.compare(roadFeelData.mEnd, mEnd) != 0) return false;
        if (roadFeelData.getIntensity() != mIntensity) return false;
        return !(mName != null ? !mName.equals(roadFeelData.getName()) : roadFeelData.getName() != null);

    }

    @Override
    public int hashCode() {
        int result = 17;
        long temp;
        // doubleToLongBits keeps the hash consistent with the Double.compare checks in equals.
        temp = Double.doubleToLongBits(mStart);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mEnd);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (mIntensity ^ (mIntensity >>> 32));
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        return result;
    }
}
