/*
 * Pairs a geographic point with the cumulative distance in meters at which it lies along a route,
 * and compares two such pairs by both the distance and the point.
 */
package tacx.unified.base;

public class GpsData {

    private GpsPoint gpsPoint;

    private double totalDistanceInMeters;

    public GpsData(GpsPoint gpsPoint, double totalDistanceInMeters) {
        this.gpsPoint= gpsPoint;
        this.totalDistanceInMeters = totalDistanceInMeters;
    }

    public GpsData(double latitude, double longitude, double totalDistanceInMeters) {
        this.gpsPoint= new GpsPoint(latitude, longitude);
        this.totalDistanceInMeters = totalDistanceInMeters;
    }

    /** create a copy of another GpsData, with a new GpsPoint of the same coordinates */
    public GpsData(GpsData data){
        this(data.getLatitude(), data.getLongitude(), data.getDistance());
    }

    public GpsPoint getGpsPoint() {
        return gpsPoint;
    }

    public double getDistance() {
        return totalDistanceInMeters;
    }

    public double getLatitude() {
        return gpsPoint.getLatitude();
    }

    public double getLongitude() {
        return gpsPoint.getLongitude();
    }

    @Override
    public boolean equals(Object o){
        if (o instanceof GpsData) {
            GpsData gpsData = (GpsData) o;
            // Distances are compared with exact double equality, so 100.0 and 100.0000001 differ;
            // if the argument's point is null, the equals call on it throws NullPointerException.
            if(gpsData.getDistance()==totalDistanceInMeters && gpsData.getGpsPoint().equals(gpsPoint)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "GpsData{" +
                "gpsPoint=" + gpsPoint +
                ", totalDistanceInMeters=" + totalDistanceInMeters +
                '}';
    }
}
