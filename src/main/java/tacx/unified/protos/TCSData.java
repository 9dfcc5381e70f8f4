/*
 * Holds one training bundle while it is read or built: up to three input streams (training, course
 * and score) with their metadata and reference strings, summary figures, and sample series such as
 * heart rate, power, GPS and pauses. Scalar fields change only through setters, many of them
 * package-private, so only code in this package fills them, while each list is a final field that
 * its getter hands out live. The RequestFields value fixed at construction says which streams must
 * be present. validate checks the supplied streams against it and against fileType, so the streams
 * and fileType must be set before it is called. fromSegmentType sets scale and training type
 * together, and valueAtInterval reads indicatorConvert as a step function.
 */
package tacx.unified.protos;

import com.evrevio.model.DataTrackProtos;
import com.evrevio.model.SegmentTypeProtos;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import dranoren.plotlib.PlotDataValue;

import tacx.unified.base.GpsData;
import tacx.unified.base.GpsPoint;
import tacx.unified.base.MeasurementScale;
import tacx.unified.base.MetadataBridge;
import tacx.unified.base.POIData;
import tacx.unified.base.RoadFeelData;
import tacx.unified.base.TrainingFile;
import tacx.unified.base.TrainingType;
import tacx.unified.base.VideoData;
import tacx.unified.protos.util.SegmentTypeUtils;
import tacx.unified.protos.util.SegmentWrapper;

public class TCSData {

    /**
     * Fixed at construction; validate compares the presence of each stream against its flags.
     */
    private final RequestFields requestFields;

    private String name;

    /**
     * A null stream means that part was not supplied, and validate relies on that.
     */
    private InputStream trainingIS;
    private InputStream courseIS;
    private InputStream scoreIS;

    private MetadataBridge trainingMetadata;
    private MetadataBridge courseMetadata;
    private MetadataBridge scoreMetadata;

    private long courseCreated;
    private long scoreCreated;

    private TrainingType trainingType;
    private Long timestamp;

    private TrainingFile fileType;

    private double climbingHeight;
    private double climbingDistance;
    private double avgWatt;
    private double avgHeartRate;
    private double avgSpeed;
    private double avgTarget;

    private float maxIndicator;

    private float courseStart;
    private float courseEnd;

    private String refOrUUIDForTraining;
    private String refOrUUIDForCourse;
    private String refOrUUIDForScore;

    private final List<SegmentWrapper> segmentList = new LinkedList<>();
    private final List<DataTrackProtos.DataTrack> freeTextDataTrackList = new LinkedList<>();

    private MeasurementScale measurementScale = null;

    /**
     * Set together with measurementScale and trainingType in fromSegmentType; protected, so
     * subclasses can reach it directly.
     */
    protected SegmentTypeProtos.SegmentType segmentType = null;

    /**
     * Step table read by valueAtInterval, which expects the entries in ascending indicator order.
     */
    private final List<PlotDataValue> indicatorConvert = new ArrayList<>();

    private final List<PlotDataValue> heartrate = new ArrayList<>();
    private final List<PlotDataValue> cadence = new ArrayList<>();
    private final List<PlotDataValue> setpoint = new ArrayList<>();
    private final List<PlotDataValue> speed = new ArrayList<>();
    private final List<PlotDataValue> power = new ArrayList<>();
    private final List<GpsData> gps = new ArrayList<>();
    private final List<PlotDataValue> elevation = new ArrayList<>();
    private final List<VideoData> video = new ArrayList<>();
    private final List<Pause> pause = new ArrayList<>();
    private final List<PlotDataValue> slopeModifier = new ArrayList<>();
    private final List<ClimbData> mClimb = new ArrayList<>();
    private final List<POIData> mPOI = new ArrayList<>();
    private final List<RoadFeelData> mRoadFeel = new LinkedList<>();

    public TCSData(RequestFields requestFields) {
        this.requestFields = requestFields;
    }

    /**
     * Each constant says whether the score, course and training streams are expected; NONE expects
     * none of them and PROMISCUOUS expects all three.
     */
    public enum RequestFields {
        NONE(false, false, false), SCORE_SAMPLES(true, false, false), SEGMENT_DATA(false, true,
                true), PROMISCUOUS(true, true, true);

        private final boolean score;
        private final boolean training;
        private final boolean course;

        /**
         * Arguments arrive in the order score, course, training, so SEGMENT_DATA(false, true,
         * true) expects course and training but no score.
         */
        RequestFields(boolean score, boolean course, boolean training) {
            this.score = score;
            this.training = training;
            this.course = course;
        }
    }

    /**
     * One pause, kept immutably as a start and end pair of longs.
     */
    public static class Pause {

        private final long mStart;
        private final long mEnd;

        public Pause(long start, long end) {
            mStart = start;
            mEnd = end;
        }

        /**
         * The long is widened to float on return, so very large values come back rounded.
         */
        public float getStart() {
            return mStart;
        }

        public float getEnd() {
            return mEnd;
        }
    }


    /**
     * Training presence must always match its flag; score presence must match only when the file
     * is a SCORE file, and course presence only for COURSE or SCORE files. Example: with
     * SCORE_SAMPLES and a SCORE file, scoreIS must be set and courseIS and trainingIS must be
     * null; with the same flags and a COURSE file, scoreIS may be set or not, but courseIS and
     * trainingIS must still be null.
     */
    public boolean validate() {
        return (requestFields.score == (scoreIS != null)
                || (fileType != TrainingFile.SCORE)) &&
                (requestFields.course == (courseIS != null)
                        || ((fileType != TrainingFile.COURSE) && (fileType != TrainingFile.SCORE))) &&
                (requestFields.training == (trainingIS != null));
    }

    /**
     * Package-private and live: code in this package can add segments straight into this list.
     */
    List<SegmentWrapper> getSegmentList() {
        return segmentList;
    }

    public List<DataTrackProtos.DataTrack> getFreeTextDataTrackList() {
        return freeTextDataTrackList;
    }

    public List<RoadFeelData> getRoadFeelList() {
        return mRoadFeel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    long getCourseCreated() {
        return courseCreated;
    }

    void setCourseCreated(long courseCreated) {
        this.courseCreated = courseCreated;
    }

    long getScoreCreated() {
        return scoreCreated;
    }

    void setScoreCreated(long scoreCreated) {
        this.scoreCreated = scoreCreated;
    }

    InputStream getTrainingIS() {
        return trainingIS;
    }

    public void setTrainingIS(InputStream trainingIS) {
        this.trainingIS = trainingIS;
    }

    InputStream getCourseIS() {
        return courseIS;
    }

    public void setCourseIS(InputStream courseIS) {
        this.courseIS = courseIS;
    }

    InputStream getScoreIS() {
        return scoreIS;
    }

    public void setScoreIS(InputStream scoreIS) {
        this.scoreIS = scoreIS;
    }

    MetadataBridge getTrainingMetadata() {
        return trainingMetadata;
    }

    void setTrainingMetadata(MetadataBridge trainingMetadata) {
        this.trainingMetadata = trainingMetadata;
    }

    MetadataBridge getCourseMetadata() {
        return courseMetadata;
    }

    void setCourseMetadata(MetadataBridge courseMetadata) {
        this.courseMetadata = courseMetadata;
    }

    MetadataBridge getScoreMetadata() {
        return scoreMetadata;
    }

    void setScoreMetadata(MetadataBridge scoreMetadata) {
        this.scoreMetadata = scoreMetadata;
    }

    public RequestFields getRequestFields() {
        return requestFields;
    }

    public TrainingFile getFileType() {
        return fileType;
    }

    public void setFileType(TrainingFile fileType) {
        this.fileType = fileType;
    }

    public TrainingType getTrainingType() {
        return trainingType;
    }

    public void setTrainingType(TrainingType trainingType) {
        this.trainingType = trainingType;
    }

    public void setMaxIndicator(float maxIndicator) {
        this.maxIndicator = maxIndicator;
    }

    public float getMaxIndicator() {
        return maxIndicator;
    }

    double getClimbingDistance() {
        return climbingDistance;
    }

    void setClimbingDistance(double climbingDistance) {
        this.climbingDistance = climbingDistance;
    }

    double getClimbingHeight() {
        return climbingHeight;
    }

    void setClimbingHeight(double climbingHeight) {
        this.climbingHeight = climbingHeight;
    }

    double getAvgWatt() {
        return avgWatt;
    }

    void setAvgWatt(double avgWatt) {
        this.avgWatt = avgWatt;
    }

    double getAvgHeartRate() {
        return avgHeartRate;
    }

    void setAvgHeartRate(double avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    double getAvgSpeed() {
        return avgSpeed;
    }

    void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    double getAvgTarget() {
        return avgTarget;
    }

    void setAvgTarget(double avgTarget) {
        this.avgTarget = avgTarget;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public MeasurementScale getMeasurementScale() {
        return measurementScale;
    }

    public SegmentTypeProtos.SegmentType getSegmentType() {
        return segmentType;
    }

    /**
     * This getter and the series getters below return the final fields themselves, not copies, so
     * samples are added in place and every holder of a list sees them.
     */
    public List<PlotDataValue> getIndicatorConvert() {
        return indicatorConvert;
    }

    public List<PlotDataValue> getHeartrate() {
        return heartrate;
    }

    public List<PlotDataValue> getCadence() {
        return cadence;
    }

    public List<PlotDataValue> getSetpoint() {
        return setpoint;
    }

    public List<PlotDataValue> getSpeed() {
        return speed;
    }

    public List<PlotDataValue> getPower() {
        return power;
    }

    public List<GpsData> getGps() {
        return gps;
    }

    public List<PlotDataValue> getElevation() {
        return elevation;
    }

    public List<VideoData> getVideo() {
        return video;
    }

    public List<Pause> getPause() {
        return pause;
    }

    public List<PlotDataValue> getSlopeModifier() {
        return slopeModifier;
    }

    public List<ClimbData> getClimb() {
        return mClimb;
    }

    public List<POIData> getPOI() {
        return mPOI;
    }

    public String getRefOrUUIDForTraining() {
        return refOrUUIDForTraining;
    }

    void setRefOrUUIDForTraining(String uuid) {
        this.refOrUUIDForTraining = uuid;
    }

    public String getRefOrUUIDForCourse() {
        return refOrUUIDForCourse;
    }

    void setRefOrUUIDForCourse(String uuid) {
        this.refOrUUIDForCourse = uuid;
    }

    String getRefOrUUIDForScore() {
        return refOrUUIDForScore;
    }

    void setRefOrUUIDForScore(String uuid) {
        this.refOrUUIDForScore = uuid;
    }

    /**
     * Returns the value of the last entry whose indicator is below interval, stopping at the first
     * entry at or past it; an empty list, or an interval at or before the first indicator, gives
     * 0. Example: with entries (0, 5) and (10, 8), interval 10 gives 5, interval 12 gives 8 and
     * interval 0 gives 0.
     */
    public float valueAtInterval(double interval) {
        float result = 0.0f;
        for (PlotDataValue dv : indicatorConvert) {
            if (dv.getIndicator() >= interval) {
                return result;
            }
            result = dv.getValue();
        }
        return result;
    }

    /**
     * getMeasurementScale runs first and throws ProtoBufException for any type outside the eight
     * it knows, before any field is set; getTrainingType accepts the same eight types, so a
     * failure leaves this object untouched.
     */
    public void fromSegmentType(SegmentTypeProtos.SegmentType segmentType) throws ProtoBufException {
        this.measurementScale = SegmentTypeUtils.getMeasurementScale(segmentType);
        this.segmentType = segmentType;
        this.trainingType = SegmentTypeUtils.getTrainingType(segmentType);
    }

    /**
     * Null when there are no GPS samples; otherwise the first sample's point.
     */
    public GpsPoint getStartPoint() {
        if(gps.size() == 0) {
            return null;
        }
        return gps.get(0).getGpsPoint();
    }

    /**
     * Null on an empty GPS list; otherwise the last sample's point.
     */
    public GpsPoint getEndPoint() {
        if(gps.size() == 0) {
            return null;
        }
        return gps.get(gps.size() - 1).getGpsPoint();
    }

    public boolean isRoadFeelAvailable() {
        return !mRoadFeel.isEmpty();
    }

    public float getCourseStart() {
        return courseStart;
    }

    public void setCourseStart(float courseStart) {
        this.courseStart = courseStart;
    }

    public float getCourseEnd() {
        return courseEnd;
    }

    public void setCourseEnd(float courseEnd) {
        this.courseEnd = courseEnd;
    }
}
