/*
 * Pairs a video position with the cumulative route distance in meters it belongs to; two pairs are
 * equal only when both the distance and the VideoPoint match exactly.
 */
package tacx.unified.base;

public class VideoData {

    private VideoPoint videoPoint;

    private double totalDistanceInMeters;

    public VideoData(VideoPoint videoPoint, double totalDistanceInMeters) {
        this.videoPoint= videoPoint;
        this.totalDistanceInMeters = totalDistanceInMeters;
    }

    public VideoPoint getVideoPoint() {
        return videoPoint;
    }

    public double getDistance() {
        return totalDistanceInMeters;
    }

    @Override
    public boolean equals(Object o){
        if (o instanceof VideoData) {
            VideoData videoData = (VideoData) o;
            // Throws NullPointerException if the argument's videoPoint is null.
            if(videoData.getDistance()==totalDistanceInMeters && videoData.getVideoPoint().equals(videoPoint)) {
                return true;
            }
        }
        return false;
    }
}
