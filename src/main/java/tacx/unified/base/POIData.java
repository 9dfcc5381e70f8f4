/*
 * Point of interest placed on a route between two distances, with value equality over start, end
 * and name, and a hashCode built from the same fields.
 */
package tacx.unified.base;

public class POIData extends LocationData {

    public POIData(String fullname, double start, double end) {
        super(start, end);
        setName(fullname);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        POIData poiData = (POIData) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the doubleToLongBits values used in hashCode, so equal objects hash alike.
        if (Double.compare(poiData.mStart, mStart) != 0) return false;
        if (Double.compare(poiData.mEnd, mEnd) != 0) return false;
        return !(mName != null ? !mName.equals(poiData.getName()) : poiData.getName() != null);

    }

    @Override
    public int hashCode() {
        int result = 17;
        long temp;
        temp = Double.doubleToLongBits(mStart);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mEnd);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        return result;
    }
}
