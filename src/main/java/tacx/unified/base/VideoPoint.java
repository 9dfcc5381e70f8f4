/*
 * Holds a video position as a frame number and a timestamp; the fields have no setters, so a point
 * never changes after construction, and points compare by exact field equality.
 */
package tacx.unified.base;

public class VideoPoint {
    private int frame;

    private float timestamp;

    public int getFrame() {
        return frame;
    }

    public float getTimestamp() {
        return timestamp;
    }

    public VideoPoint(int frame, float timestamp) {
        this.frame = frame;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o){
        if (o instanceof VideoPoint) {
            VideoPoint videoPoint = (VideoPoint) o;
            // Float == means a NaN timestamp never matches, so a point holding NaN is not equal
            // even to itself.
            if(videoPoint.frame==frame && videoPoint.timestamp==timestamp) {
                return true;
            }
        }
        return false;
    }
}
