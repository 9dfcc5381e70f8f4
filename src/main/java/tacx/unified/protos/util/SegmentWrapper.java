/*
 * Three public constructors feed one private constructor, which sets the invariant: segment always
 * comes from the item, member is null only for a plain segment, and videoPoint is non-null only
 * for a video point. Position and value always come from the segment, so a GPS or video point
 * reports those of its own segment.
 */
package tacx.unified.protos.util;

import com.evrevio.model.GpsPointProtos;
import com.evrevio.model.SegmentProtos;
import com.evrevio.model.VideoPointProtos;

/**
 * One item of a training, whichever list it came from: a segment, a GPS point (a segment with a
 * position, its member) or a video point (a GPS point with a video frame).
 */
public class SegmentWrapper {

    /**
     * A read-only view of a GPS point's coordinates; its constructor is package-private, so
     * outside code gets one only from getMember.
     */
    public static class GpsPointWrapper {
        private final GpsPointProtos.GpsPoint gpsPoint;

        GpsPointWrapper(GpsPointProtos.GpsPoint gpsPoint) {
            this.gpsPoint = gpsPoint;
        }

        public double getLatitude() {
            return gpsPoint.getLatitude();
        }

        public double getLongitude() {
            return gpsPoint.getLongitude();
        }

        public float getAltitude() {
            return gpsPoint.getAltitude();
        }
    }

    /**
     * A read-only view of a video point's frame and timestamp, reached through getVideoPoint.
     */
    public static class VideoPointWrapper {
        private final VideoPointProtos.VideoPoint videoPoint;

        VideoPointWrapper(VideoPointProtos.VideoPoint videoPoint) {
            this.videoPoint = videoPoint;
        }

        public int getFrame() {
            return videoPoint.getFrame();
        }

        public float getTimestamp() {
            return videoPoint.getTimestamp();
        }
    }

    private final SegmentProtos.Segment segment;
    private final GpsPointWrapper member;
    private final VideoPointWrapper videoPoint;

    private SegmentWrapper(SegmentProtos.Segment segment, GpsPointWrapper member, VideoPointWrapper videoPoint) {
        this.segment = segment;
        this.member = member;
        this.videoPoint = videoPoint;
    }

    public SegmentWrapper(SegmentProtos.Segment segment) {
        this(segment, null, null);
    }

    public SegmentWrapper(GpsPointProtos.GpsPoint gpsPoint) {
        this(gpsPoint.getSegment(), new GpsPointWrapper(gpsPoint), null);
    }

    public SegmentWrapper(VideoPointProtos.VideoPoint videoPoint) {
        // Goes through the video point's GPS point to reach both the segment and the member, so
        // all three levels are filled.
        this(videoPoint.getGpsPoint().getSegment(), new GpsPointWrapper(videoPoint.getGpsPoint()), new VideoPointWrapper(videoPoint));
    }

    public float getPositionFromStart() {
        return segment.getPositionFromStart();
    }

    public boolean hasValue() {
        return segment.hasValue();
    }

    public float getValue() {
        return segment.getValue();
    }

    /** True for GPS and video points. */
    public boolean hasMember() {
        return member != null;
    }

    /**
     * Null for a plain segment; check hasMember first.
     */
    public GpsPointWrapper getMember() {
        return member;
    }

    /** Null unless this is a video point. */
    public VideoPointWrapper getVideoPoint() {
        return videoPoint;
    }
}
