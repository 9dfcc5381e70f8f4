/*
 * An immutable latitude and longitude pair with value equality, so it can serve as a map or set
 * key.
 */
package tacx.unified.base;

public class GpsPoint {

    private final double latitude;

    private final double longitude;

    public GpsPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GpsPoint) {
            GpsPoint gpsPoint = (GpsPoint) o;
            // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, as
            // Double.hashCode does, so equal points always hash alike.
            return Double.compare(gpsPoint.latitude, latitude) == 0 && Double.compare(gpsPoint.longitude, longitude) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(latitude).hashCode() + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "GpsPoint{latitude=" + latitude + ", longitude=" + longitude + '}';
    }
}
