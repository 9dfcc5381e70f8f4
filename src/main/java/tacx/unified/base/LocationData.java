/*
 * Base for a named stretch of route between a start and an end distance, with queries for whether
 * a given distance lies inside it or just before it.
 */
package tacx.unified.base;

public abstract class LocationData {

    protected String mName;

    protected double mStart;

    protected double mEnd;

    public LocationData(double start, double end) {
        super();
        mStart = start;
        mEnd = end;
    }

    public String getName() {
        return mName;
    }

    public void setName(String fullName) {
        this.mName = fullName;
    }

    public double getStart() {
        return mStart;
    }

    public double getEnd() {
        return mEnd;
    }

    public double getLength() {
        return mEnd - mStart;
    }

    /**
     * Shifts both ends down by the same amount, e.g. 100..250 offset by 50 becomes 50..200, so the
     * length is unchanged.
     */
    public void offset(double pOffset) {
        mStart -= pOffset;
        mEnd -= pOffset;
    }

    public boolean containsDistance(double pDistance) {
        return (pDistance >= mStart) && (pDistance <= mEnd);
    }

    /**
     * True only before the start and within the threshold: start 100 with threshold 20 gives true
     * from 80 up to but not including 100, where containsDistance takes over.
     */
    public boolean isUpcoming(double pDistance, double pUpcomingThreshold) {
        return (pDistance >= (mStart - pUpcomingThreshold)) && (pDistance < mStart);
    }

}
