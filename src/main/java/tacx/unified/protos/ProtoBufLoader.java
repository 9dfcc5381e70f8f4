/*
 * Loads a training, its course and a ride score from protobuf files into one shared TCSData
 * object, and can then copy summary values from it into a TrainingItemBridge. Each public load
 * method first resolves metadata and opens input streams through the platform's user file provider
 * bridge, then parses the training, the course and the score, in that order. The order matters:
 * loadTraining fills the segment list, the training type, the POI and road-feel lists and the
 * climb parser's location data, and loadCourse consumes all of them. loadScore then narrows the
 * max indicator that loadCourse set. All state lives in data and in climbDataParser, so one loader
 * instance serves one load.
 */
package tacx.unified.protos;

import com.evrevio.model.CourseProtos;
import com.evrevio.model.DataTrackProtos;
import com.evrevio.model.GpsPointProtos;
import com.evrevio.model.LocationDataTrackProtos;
import com.evrevio.model.LocationTypeProtos;
import com.evrevio.model.PauseProtos;
import com.evrevio.model.RoadSurfaceDataTrackProtos;
import com.evrevio.model.RoadSurfacesProtos;
import com.evrevio.model.ScoreInfoProtos;
import com.evrevio.model.ScoreProtos;
import com.evrevio.model.ScoreSampleProtos;
import com.evrevio.model.SegmentProtos;
import com.evrevio.model.TrainingInfoProtos;
import com.evrevio.model.TrainingProtos;
import com.evrevio.model.VideoPointProtos;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dranoren.plotlib.PlotDataValue;

import tacx.training.RoadType;
import tacx.unified.base.GpsData;
import tacx.unified.base.GpsPoint;
import tacx.unified.base.MeasurementScale;
import tacx.unified.base.MetadataBridge;
import tacx.unified.base.POIData;
import tacx.unified.base.PlatformResourceManager;
import tacx.unified.base.RoadFeelData;
import tacx.unified.base.TrainingFile;
import tacx.unified.base.TrainingItemBridge;
import tacx.unified.base.TrainingType;
import tacx.unified.base.UserFileProviderBridge;
import tacx.unified.base.VideoData;
import tacx.unified.base.VideoPoint;
import tacx.unified.protos.util.DateTimeU;
import tacx.unified.protos.util.FrequencyUtils;
import tacx.unified.protos.util.SegmentTypeUtils;
import tacx.unified.protos.util.SegmentWrapper;
import tacx.unified.protos.util.TimeSpanU;

/**
 * Owns no parsed state of its own beyond the climb parser; every result is written into data,
 * which callers read after a load method returns.
 */
public class ProtoBufLoader {
    /**
     * The {@link TCSData} storage object containing all relevant files and values
     */
    public final TCSData data;

    /**
     * The max elevation change per unit of interval accepted when checking zero altitudes for artifacts
     */
    private static final float MAX_SLOPE_PERCENTAGE = 1.0f;

    /**
     * Climb data parser to process climb data from a course
     */
    public final ClimbDataParser climbDataParser = new ClimbDataParser();

    /**
     * Creates a {@link ProtoBufLoader} on a given TCSData
     * @param data the TCSData to load protobuf-data onto
     */
    public ProtoBufLoader(TCSData data) {
        this.data = data;
    }

    //Public methods
    public void loadCourse() throws IOException {
        // Reads the whole course stream that a prepare method opened; malformed bytes surface as
        // IOException, which processInputStreamsForTcsData wraps.
        CourseProtos.Course course = CourseProtos.Course.parseFrom(data.getCourseIS());

        // Set course data
        float factor = (float) data.getTrainingType().factor;
        // For a partial course the name becomes the training name cut to 15 characters, then " -
        // ", then the course name; a 20-character name keeps its first 15, and an empty name gets
        // only the course name with no separator.
        if (!course.getIsFullCourse()) {
            if (data.getName().length() > 0) {
                // how much characters can be used from name
                data.setName(data.getName().substring(0, Math.min(data.getName().length(), 15)) + " - ");
            }
            data.setName(data.getName() + course.getName());
        }
        data.setCourseCreated(DateTimeU.getValueAsMillis(course.getCreated()));
        data.setClimbingHeight(course.getClimbingHeight());
        data.setClimbingDistance(course.getClimbingDistance());
        // The same training-type factor also scales every setpoint value below, so the average and
        // the plotted targets share one unit.
        data.setAvgTarget((double) course.getAverageSegmentValue() * factor);

        // start and end are positions on the training's segment axis; every GPS, elevation, video
        // and setpoint entry is stored at interval minus start, so the course begins at 0.
        float start = course.getStart();
        float end = course.getEnd();

        data.setCourseStart(start);
        data.setCourseEnd(end);

        // Taken from the type loadTraining set, so GPS and video points are collected only when
        // the matching training type was loaded; an empty segment list returns before max
        // indicator, climb and offsets are set.
        boolean shouldLoadGPSData = data.getTrainingType().isGpsBased();
        boolean shouldLoadVideoData = data.getTrainingType().equals(TrainingType.VIDEO);

        // Insert segments
        if (data.getSegmentList().size() == 0)
            return;

        // INTERVAL: Segment x, position x + 1
        float lastKnownValue = 0;
        // Starting at start means a first segment exactly at or after start does not add the extra
        // point at 0; only segments that were really skipped before start push it below start.
        double lastKnownInterval = start;
        // NaN stands for no elevation accepted yet, which makes the first altitude valid even when
        // it is zero.
        float lastKnownElevation = Float.NaN;
        int lastKnownVideoFrame = 0;
        float lastKnownVideoTimestamp = 0;
        // Walks segments in list order, carrying forward the last value, position, elevation and
        // video frame so gaps and bad points fall back to earlier data.
        for (SegmentWrapper segment : data.getSegmentList()) {
            float interval = segment.getPositionFromStart();
            float courseInterval = interval - start;

            // Segment is before start of course
            if (interval < start) {
                // Segments before the course only update the carried value and position, so the
                // value in force at the course start is known when the course is entered.
                if (segment.hasValue())
                    lastKnownValue = segment.getValue();
                lastKnownInterval = interval;
                continue;
            }

            // Segment previously out of course, now inside course, add previous segment to update interval
            if (interval > start && lastKnownInterval < start) {
                // Example: segments at 0 with value 2 and at 100 with value 4, start 50: reaching
                // 100 adds 2 times factor at position 0 before the point at 50, so the setpoint
                // line starts at the course start.
                data.getSetpoint().add(new PlotDataValue(lastKnownValue * factor, 0f));
            }

            // Segment is after end of course
            if (interval > end) {
                // Past the end, one closing point with the carried value is added at the
                // overshooting segment's own relative position, unless the last accepted segment
                // sat exactly on end; the loop then stops.
                if (lastKnownInterval != end)
                    data.getSetpoint().add(new PlotDataValue(lastKnownValue * factor, courseInterval));
                break;
            }

            // Segments placed before the previously accepted one are dropped without touching the
            // carried value; equal positions are kept.
            boolean isValidInterval = (interval >= lastKnownInterval);
            if (!isValidInterval) {
                // invalid interval
                continue;
            }

            if (segment.hasMember() && shouldLoadGPSData) {
                SegmentWrapper.GpsPointWrapper gpsPointWrapper = segment.getMember();
                // A point with latitude or longitude exactly 0 is treated as having no fix and
                // adds neither a GPS entry nor an elevation entry.
                if (gpsPointWrapper.getLatitude() != 0 && gpsPointWrapper.getLongitude() != 0) {
                    data.getGps().add(new tacx.unified.base.GpsData(new GpsPoint
                            (gpsPointWrapper.getLatitude(), gpsPointWrapper.getLongitude()), courseInterval));

                    // A zero altitude is rejected when its jump from the last good elevation
                    // exceeds the distance since the last accepted segment times
                    // MAX_SLOPE_PERCENTAGE; e.g. last 120 at 500 and 0 at 600 gives 120 > 100, so
                    // 120 is reused.
                    float elevation = gpsPointWrapper.getAltitude();
                    // If point has no elevation yet, store last known point and check for artifacts
                    boolean isValidAltitude = (elevation != 0) || Float.isNaN(lastKnownElevation) ||
                                !(Math.abs(elevation - lastKnownElevation) > (interval - lastKnownInterval) * MAX_SLOPE_PERCENTAGE);

                    // A rejected zero is replaced rather than skipped, so the elevation list keeps
                    // one entry per GPS entry at the same positions.
                    data.getElevation().add(new PlotDataValue(isValidAltitude ? elevation : lastKnownElevation, courseInterval));
                    if (isValidAltitude) {
                        // Update lastKnownElevation if current elevation is valid
                        lastKnownElevation = elevation;
                    }
                }
            }

            // The video point may be null and is then ignored; a point is kept only if both frame
            // and timestamp are not below the last kept ones, so video time never runs backward.
            if (segment.hasMember() && shouldLoadVideoData) {
                SegmentWrapper.VideoPointWrapper videoPointWrapper = segment.getVideoPoint();
                if (videoPointWrapper != null) {
                    final int videoFrame = videoPointWrapper.getFrame();
                    final float videoTimestamp = videoPointWrapper.getTimestamp();
                    boolean isValidVideoData = (videoFrame >= lastKnownVideoFrame) && (videoTimestamp >= lastKnownVideoTimestamp);
                    if (isValidVideoData) {
                        data.getVideo().add(new tacx.unified.base.VideoData(new VideoPoint(videoFrame, videoTimestamp), courseInterval));
                        lastKnownVideoFrame = videoFrame;
                        lastKnownVideoTimestamp = videoTimestamp;
                    }
                }
            }

            // Read after GPS and video handling; a segment without a value keeps the previous
            // value for its setpoint.
            if (segment.hasValue())
                lastKnownValue = segment.getValue();

            // Continue
            lastKnownInterval = interval;

            // Exactly one setpoint entry is added per accepted in-course segment.
            float normValue = lastKnownValue * factor;
            data.getSetpoint().add(new PlotDataValue(normValue, courseInterval));
        }

        // The course length becomes the max indicator, floored at 0 when end is below start;
        // loadScore may later shrink it.
        data.setMaxIndicator(Math.max(0, end - start));

        // Parse elevation data to climb data
        data.getClimb().addAll(climbDataParser.loadElevationData(start, data.getElevation()));

        // The POI and road-feel lists were filled by loadTraining in training positions, so this
        // step needs loadTraining to have run first and passes start to each item's offset method.
        offsetPOIData(start);
        offsetRoadFeelData(start);
    }

    public void loadScore() throws IOException {
        // Parsed after the course, so the max indicator from loadCourse is already in data for the
        // final clamp.
        ScoreProtos.Score score = ScoreProtos.Score.parseFrom(data.getScoreIS());
        List<ScoreSampleProtos.ScoreSample> sampleList = score.getData().getSampleList();
        List<PauseProtos.Pause> pauseList = score.getData().getPauseList();

        // Set score data
        data.setScoreCreated(DateTimeU.getValueAsMillis(score.getInfo().getDateCreated()));

        // The scale decides which axis every plotted metric uses: meters for DISTANCE, seconds for
        // TIME.
        MeasurementScale scale = data.getMeasurementScale();
        float maxIndicator = 0;
        for (ScoreSampleProtos.ScoreSample sample : sampleList) {
            // With no time the sample cannot be placed on either axis or in the conversion table.
            if (!sample.hasTime()) {
                // Skip samples that do not provide time info as the indicator value cant be calculated
                continue;
            }
            float indicator;
            final long timeMs = TimeSpanU.toMillis(TimeSpanU.getValue(sample.getTime())).longValue();

            // TODO Filter duplicates?
            switch (scale) {
                // On a distance axis the conversion table maps time in milliseconds to distance.
                case DISTANCE:
                    indicator = sample.getDistance();
                    if (sample.hasTime()) {
                        data.getIndicatorConvert().add(new PlotDataValue(timeMs, indicator));
                    }
                    break;
                // On a time axis the indicator is seconds, e.g. 90500 ms gives 90.5, and the table
                // maps distance to seconds only when the sample has a distance.
                case TIME:
                    indicator = timeMs / 1000.0f;
                    if (sample.hasDistance()) {
                        data.getIndicatorConvert().add(new PlotDataValue(sample.getDistance(), indicator));
                    }
                    break;
                // Any other scale aborts the whole load with an unchecked exception, which
                // processInputStreamsForTcsData does not wrap.
                default:
                    throw new IllegalArgumentException(SegmentTypeUtils.UNSUPPORTED_MEASUREMENT_SCALE_ERR_MSG);
            }

            // Heart rate is stored in Hz and converted per minute; each metric is optional and
            // added only when the sample carries it.
            if (sample.hasHeartRateHz())
                data.getHeartrate().add(new PlotDataValue(FrequencyUtils.toPerMinute(sample.getHeartRateHz()), indicator));
            if (sample.hasCadence())
                data.getCadence().add(new PlotDataValue(sample.getCadence(), indicator));
            if (sample.hasSpeed())
                data.getSpeed().add(new PlotDataValue(sample.getSpeed(), indicator));
            if (sample.hasPower())
                data.getPower().add(new PlotDataValue(sample.getPower(), indicator));
            if (sample.hasSlopeMode())
                data.getSlopeModifier().add(new PlotDataValue((float) sample.getSlopeMode(), indicator));

            // Tracks the largest indicator seen, not the last one, starting at 0 when no sample
            // has time.
            maxIndicator = Math.max(maxIndicator, indicator);
        }

        for (PauseProtos.Pause pause : pauseList) {
            // Pause bounds are copied as raw values without conversion.
            long start = pause.getStart().getValue();
            long end = pause.getEnd().getValue();
            data.getPause().add(new TCSData.Pause(start, end));
        }

        ScoreInfoProtos.ScoreInfo1 scoreInfo = score.getInfo().getMember();
        // Heart-rate average gets the same per-minute conversion as the samples; the other
        // averages are copied unchanged.
        data.setAvgHeartRate(FrequencyUtils.toPerMinute(scoreInfo.getHeartrateStatistics().getAverage()));
        data.setAvgWatt(scoreInfo.getPowerStatistics().getAverage());
        data.setAvgSpeed(scoreInfo.getSpeedStatistics().getAverage());

        // The score can only shorten the course length: a course of 1000 ridden to 750 gives 750,
        // and a ride past 1000 stays at 1000.
        data.setMaxIndicator(Math.max(0, Math.min(data.getMaxIndicator(), maxIndicator)));
    }

    public void loadTraining() throws IOException, ProtoBufException {
        // Parses the training first because it supplies the name, segment type and segment list
        // that loadCourse needs.
        TrainingProtos.Training training = TrainingProtos.Training.parseFrom(data.getTrainingIS());
        TrainingInfoProtos.TrainingInfo1 info = training.getInfo().getMember();
        data.setName(info.getName());
        data.fromSegmentType(info.getSegmentType());
        // Clearing prevents segments from an earlier load being mixed with this training's
        // segments.
        data.getSegmentList().clear();

        // VIDEO and GPS set the training type and wrap their points as segments; CATALYST wraps
        // segments without changing the type, and any other type leaves the list empty so
        // loadCourse returns early.
        switch (info.getTrainingType()) {
            case VIDEO:
                data.setTrainingType(TrainingType.VIDEO);
                loadVideoData(training);
                break;
            case GPS:
                data.setTrainingType(TrainingType.GPS);
                loadGPSData(training);
                break;
            case CATALYST:
                List<SegmentProtos.Segment> segments = training.getData().getSegmentData().getItemList();
                for (SegmentProtos.Segment segment : segments) {
                    data.getSegmentList().add(new SegmentWrapper(segment));
                }
                break;
            default:
                break;
        }

        // Split data tracks into lists of each item type (for now)
        //TODO sort the data tracks, if necessary
        // Sort according to:
        // Start offset
        // End offset
        // Creation date
        List<DataTrackProtos.DataTrack> locationDataTracks = new ArrayList<>();
        List<DataTrackProtos.DataTrack> roadFeelDataTracks = new ArrayList<>();
        List<DataTrackProtos.DataTrack> dataTrackList = training.getData().getDataTracksList();
        // A track carrying several kinds of data is added to each matching list.
        for (DataTrackProtos.DataTrack dataTrack : dataTrackList) {
            if(dataTrack.hasFreeTextData()) {
                data.getFreeTextDataTrackList().add(dataTrack);
            }
            if (dataTrack.hasRoadSurfaceData()) {
                roadFeelDataTracks.add(dataTrack);
            }
            if (dataTrack.hasLocationData()) {
                locationDataTracks.add(dataTrack);
            }
            //TODO check what to do with other Data Tracks
        }

        // Both lists are processed after the segment data, so POIs and road feel are ready when
        // loadCourse offsets them.
        loadLocationData(locationDataTracks);
        loadRoadFeelData(roadFeelDataTracks);
    }

    //Private methods
    // ---------- Training ----------
    private void loadVideoData(TrainingProtos.Training training) {
        // Each video point becomes its own segment, so loadCourse handles video and GPS training
        // through the same segment loop.
        List<VideoPointProtos.VideoPoint> videoPoints = training.getData().getVideoData().getItemList();
        for (VideoPointProtos.VideoPoint videoPoint : videoPoints) {
            data.getSegmentList().add(new SegmentWrapper(videoPoint));
        }
    }

    private void loadGPSData(TrainingProtos.Training training) {
        // Wraps GPS points the same way, so position, coordinates and altitude reach loadCourse
        // through the segment wrapper.
        List<GpsPointProtos.GpsPoint> gpsPoints = training.getData().getGpsData().getItemList();
        for (GpsPointProtos.GpsPoint gpsPoint : gpsPoints) {
            data.getSegmentList().add(new SegmentWrapper(gpsPoint));
        }
    }

    private void loadLocationData(List<DataTrackProtos.DataTrack> locationDataTracks) {
        // The full location list goes to the climb parser before any filtering, so it is already
        // held when loadCourse later hands it elevation data.
        climbDataParser.parseLocationData(locationDataTracks);
        for (DataTrackProtos.DataTrack dataTrack : locationDataTracks) {
            LocationDataTrackProtos.LocationDataTrack locationData = dataTrack.getLocationData();
            float startOffset = dataTrack.getStartOffset();
            float endOffset = dataTrack.getEndOffset();
            // Only place-type locations become POIs, each keeping its name and its start and end
            // offsets.
            if (locationData.getLocationType() == LocationTypeProtos.LocationType.LOCATION_PLACE) {
                POIData poiData = new POIData(locationData.getName(), startOffset, endOffset);
                data.getPOI().add(poiData);
            }
        }
    }

    private void loadRoadFeelData(List<DataTrackProtos.DataTrack> roadFeelDataTracks) {
        for (DataTrackProtos.DataTrack dataTrack : roadFeelDataTracks) {
            RoadSurfaceDataTrackProtos.RoadSurfaceDataTrack roadSurfaceDataTrack = dataTrack.getRoadSurfaceData();
            float startOffset = dataTrack.getStartOffset();
            float endOffset = dataTrack.getEndOffset();
            // A surface number with no known enum value yields null, which maps to RoadType.NONE
            // with intensity 0 instead of failing the load.
            RoadSurfacesProtos.RoadSurfaces roadSurface = RoadSurfacesProtos.RoadSurfaces.forNumber(roadSurfaceDataTrack.getSurface());
            RoadType roadType = roadSurface == null ? RoadType.NONE : SegmentTypeUtils.getRoadType(roadSurface);
            int intensity = roadSurface == null ? 0 : roadSurfaceDataTrack.getIntensity();
            tacx.unified.base.RoadFeelData roadFeelData =
                    new tacx.unified.base.RoadFeelData(startOffset, endOffset, roadType, intensity);
            data.getRoadFeelList().add(roadFeelData);
        }
    }

    /**
     * Applies the same delta to every POI; used only by loadCourse with the course start.
     */
    private void offsetPOIData(double delta) {
        for (POIData poiData : data.getPOI()) {
            poiData.offset(delta);
        }
    }

    /**
     * Same pass as offsetPOIData for road-feel ranges, so both stay aligned with the course
     * positions.
     */
    private void offsetRoadFeelData(double delta) {
        for (RoadFeelData roadFeelData : data.getRoadFeelList()) {
            roadFeelData.offset(delta);
        }
    }

    // ---------- File bridge wrapping ----------
    protected void prepareForLoading(String refOrUUID) throws ProtoBufException {

        // The given reference may name a training, a course or a score; the metadata found decides
        // how the others are resolved.
        MetadataBridge bridge = getFileBridge().metadataWithRefOrUUID(refOrUUID);
        if (bridge == null) {
            throw new ProtoBufException("No metadata could be found for " + refOrUUID);
        }
        // Upper-casing with an English locale keeps the enum name lookup independent of the device
        // language; an unknown type name throws IllegalArgumentException.
        data.setFileType(TrainingFile.valueOf(bridge.getType().toUpperCase(Locale.ENGLISH)));

        // A course input sets only the course and training references, so no score stream is
        // opened.
        if (bridge.getForTraining() != null && TrainingFile.COURSE.type.equals(bridge.getType())) {

            // Input was course
            data.setRefOrUUIDForCourse(refOrUUID);
            data.setCourseMetadata(bridge);

            // Resolve training
            data.setRefOrUUIDForTraining(bridge.getForTraining());
            data.setTrainingMetadata(getFileBridge().metadataWithRefOrUUID(data.getRefOrUUIDForTraining()));
            if (data.getTrainingMetadata() == null) {
                throw new ProtoBufException("Could not load training metadata (" + data.getRefOrUUIDForTraining() + ") for course (" + data.getRefOrUUIDForCourse() + "), perhaps this file was deleted");
            }

        } else if (bridge.getForCourse() != null && TrainingFile.SCORE.type.equals(bridge.getType())) {

            // Input was score
            data.setRefOrUUIDForScore(refOrUUID);
            // A score input walks score to course to training, and each missing metadata link
            // stops the load with a message naming the chain.
            data.setScoreMetadata(bridge);

            // Resolve course
            data.setRefOrUUIDForCourse(data.getScoreMetadata().getForCourse());
            data.setCourseMetadata(getFileBridge().metadataWithRefOrUUID(data.getRefOrUUIDForCourse()));
            if (data.getCourseMetadata() == null) {
                throw new ProtoBufException("Could not load course metadata (" + data.getRefOrUUIDForCourse() + ") for score (" + data.getRefOrUUIDForScore() + "), perhaps this file was deleted");
            }

            // Resolve training
            data.setRefOrUUIDForTraining(data.getCourseMetadata().getForTraining());
            data.setTrainingMetadata(getFileBridge().metadataWithRefOrUUID(data.getRefOrUUIDForTraining()));
            if (data.getTrainingMetadata() == null) {
                throw new ProtoBufException("Could not load training metadata (" + data.getRefOrUUIDForTraining() + ") for score (" + data.getRefOrUUIDForScore() + ") by ways of course (" + data.getRefOrUUIDForCourse() + "), perhaps this file was deleted");
            }

        } else if (TrainingFile.TRAINING.type.equals(bridge.getType())) {
            // Input was training
            data.setRefOrUUIDForTraining(refOrUUID);
        }

        // Load score if we need to
        if (data.getRefOrUUIDForScore() != null) {
            // Only references set above get streams, so a training input opens just the training
            // stream.
            data.setScoreIS(getFileBridge().inputStreamWithRefOrUUIDForScore(data.getRefOrUUIDForScore()));
        }

        // Load course if we need to
        if (data.getRefOrUUIDForCourse() != null) {
            data.setCourseIS(getFileBridge().inputStreamWithRefOrUUIDForCourse(data.getRefOrUUIDForCourse()));
        }

        // Load training if we need to
        if (data.getRefOrUUIDForTraining() != null) {
            data.setTrainingIS(getFileBridge().inputStreamWithRefOrUUIDForTraining(data.getRefOrUUIDForTraining()));
        }

        // validate decides whether the opened streams are enough; when it returns false the load
        // stops before any parsing.
        if (!data.validate()) {
            throw new ProtoBufException("Can not find files for all referenced data");
        }
    }

    /** Prepares data from the UserFileProviderBridge for recovering a workout as a file of type SCORE.
     * The course and its training are resolved from the given ref, the score from the recovery score ref.
     */
    private void prepareForLoadingWorkoutRecoveryData(String CourseUUID, String recoveryScoreRef) throws ProtoBufException {
        // The file type is always SCORE. The score stream comes only from
        // the recovery reference.
        MetadataBridge bridge = getFileBridge().metadataWithRefOrUUID(CourseUUID);
        // Unlike prepareForLoading, the course metadata is required but the file type is forced to
        // SCORE whatever type it reports.
        if (bridge == null) throw new ProtoBufException("No metadata could be found for " + CourseUUID);
        data.setFileType(TrainingFile.SCORE);

        // If the metadata is not a course linked to a training, no course or training reference is
        // set and only the recovery score stream can open.
        if (bridge.getForTraining() != null && TrainingFile.COURSE.type.equals(bridge.getType())) {
            // Input was course
            data.setRefOrUUIDForCourse(CourseUUID);
            data.setCourseMetadata(bridge);

            // Resolve training
            data.setRefOrUUIDForTraining(bridge.getForTraining());
            data.setTrainingMetadata(getFileBridge().metadataWithRefOrUUID(data.getRefOrUUIDForTraining()));
            if (data.getTrainingMetadata() == null) {
                throw new ProtoBufException("Could not load training metadata (" + data.getRefOrUUIDForTraining() + ") for course (" + data.getRefOrUUIDForCourse() + "), perhaps this file was deleted");
            }
        }
        if (recoveryScoreRef != null) {
            // The score stream comes from the recovery-specific bridge method, not from course
            // metadata.
            data.setScoreIS(getFileBridge().inputStreamWithRefOrUUIDForRecoveryScore(recoveryScoreRef));
        }

        // Load course if we need to
        if (data.getRefOrUUIDForCourse() != null) {
            data.setCourseIS(getFileBridge().inputStreamWithRefOrUUIDForCourse(data.getRefOrUUIDForCourse()));
        }

        // Load training if we need to
        if (data.getRefOrUUIDForTraining() != null) {
            data.setTrainingIS(getFileBridge().inputStreamWithRefOrUUIDForTraining(data.getRefOrUUIDForTraining()));
        }

        if (!data.validate()) {
            throw new ProtoBufException("Can not find files for all referenced data");
        }
    }

    /** Prepares data from the UserFileProviderBridge for recovering a file of type SCORE
     * of workout of type "Free training".
     */
    private void prepareForLoadingFreeTrainingRecoveryData(String recoveryTrainingRef, String recoveryCourseRef, String recoveryScoreRef) throws ProtoBufException {
        // No metadata is looked up here; each non-null recovery reference opens its stream
        // directly, and null references are skipped.
        data.setFileType(TrainingFile.SCORE);
        if (recoveryScoreRef != null) {
            data.setScoreIS(getFileBridge().inputStreamWithRefOrUUIDForRecoveryScore(recoveryScoreRef));
        }

        // Load course if we need to
        if (recoveryCourseRef != null) {
            data.setCourseIS(getFileBridge().inputStreamWithRefOrUUIDForRecoveryCourse(recoveryCourseRef));
        }

        // Load training if we need to
        if (recoveryTrainingRef != null) {
            data.setTrainingIS(getFileBridge().inputStreamWithRefOrUUIDForRecoveryTraining(recoveryTrainingRef));
        }

        if (!data.validate()) {
            throw new ProtoBufException("Can not find files for all referenced data");
        }
    }

    /**
     * Fetched from the shared PlatformResourceManager on every call rather than cached.
     */
    private UserFileProviderBridge getFileBridge() {
        return PlatformResourceManager.sharedInstance().getUserFileProviderBridge();
    }

    /**
     * Parses training, course and score in that fixed order, since each step reads what the
     * earlier one stored; a stream is closed only after its load returns.
     */
    private void processInputStreamsForTcsData() throws ProtoBufException {
        try {
            if (data.getTrainingIS() != null) {
                loadTraining();
                data.getTrainingIS().close();
            }
            if (data.getCourseIS() != null) {
                loadCourse();
                data.getCourseIS().close();
            }
            if (data.getScoreIS() != null) {
                loadScore();
                data.getScoreIS().close();
            }
        } catch (IOException io) {
            // Any IOException from parsing or closing is rethrown as ProtoBufException with the
            // original as cause.
            throw new ProtoBufException("Error loading protobuf files", io);
        }
    }

    private double nanInfinitySafeAndClipPrecision(double value) {
        // NaN and infinity become 0; other values go through BigDecimal's exact binary value
        // rounded half-even to two places, so 2.675, stored slightly below that, gives 2.67.
        return (Double.isNaN(value) || Double.isInfinite(value)) ? 0 : new BigDecimal(value).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
    }

    // ---------- TrainingItemBridge building ----------

    public void trainingItem(TrainingItemBridge wip) throws ProtoBufException {

        // Copies the shared fields first; date and totals depend on the file type below, and a
        // TRAINING file gets neither.
        wip.setFileType(data.getFileType());
        wip.setTrainingType(data.getTrainingType());
        wip.setName(data.getName());
        wip.setMaxIndicator(nanInfinitySafeAndClipPrecision(data.getMaxIndicator()));
        wip.setMeasurementScale(data.getMeasurementScale());

        // Score
        if (data.getFileType() == TrainingFile.SCORE) {
            wip.setDateInMillis(data.getScoreCreated());
            switch (data.getMeasurementScale()) {
                case DISTANCE:
                    wip.setTotalDistanceInMeters(data.getMaxIndicator());
                    break;
                case TIME:
                    wip.setTotalTimeInMillis((long) (data.getMaxIndicator() * 1000f));
                    break;
                default:
                    break;
            }
        }

        // Course
        if (data.getFileType() == TrainingFile.COURSE) {
            // A course's segment type picks the totals: slope-distance courses also report
            // climbing, distance types report meters and time types report milliseconds.
            wip.setDateInMillis(data.getCourseCreated());
            switch (data.getSegmentType()) {
                case SLOPE_DISTANCE:
                    wip.setClimbingDistanceInMeters(nanInfinitySafeAndClipPrecision(data.getClimbingDistance()));
                    wip.setClimbingHeightInMeters(nanInfinitySafeAndClipPrecision(data.getClimbingHeight()));
                    wip.setTotalDistanceInMeters(nanInfinitySafeAndClipPrecision(data.getMaxIndicator()));
                    break;
                case RELATIVE_POWER_DISTANCE:
                case POWER_DISTANCE:
                case HEART_RATE_DISTANCE:
                    wip.setTotalDistanceInMeters(nanInfinitySafeAndClipPrecision(data.getMaxIndicator()));
                    break;
                case SLOPE_TIME:
                case POWER_TIME:
                case HEART_RATE_TIME:
                case RELATIVE_POWER_TIME:
                    wip.setTotalTimeInMillis((long) (nanInfinitySafeAndClipPrecision(data.getMaxIndicator()) * 1000));
                    break;
                default:
                    // A segment type outside these lists fails the whole conversion.
                    throw new ProtoBufException("Unsupported type of training: " + data.getSegmentType());
            }
        }

        // Averages are cleaned and rounded for every file type, including values that were never
        // set for it.
        wip.setAvgTarget(nanInfinitySafeAndClipPrecision(data.getAvgTarget()));
        wip.setAvgHeartRate(nanInfinitySafeAndClipPrecision(data.getAvgHeartRate()));
        wip.setAvgSpeed(nanInfinitySafeAndClipPrecision(data.getAvgSpeed()));
        wip.setAvgWatt(nanInfinitySafeAndClipPrecision(data.getAvgWatt()));
    }

    // ---------- APIs ----------


    /** Loads data for further usage based on a uuidOrRef, see {@link UserFileProviderBridge} */
    public void loadData(String uuidOrRef) throws ProtoBufException {
        // The single-reference path: resolve metadata and streams, then parse in training, course,
        // score order.
        prepareForLoading(uuidOrRef);
        processInputStreamsForTcsData();
    }

    /** Load a free training recovery file as a score for further usage based on three
     * refs into {@link UserFileProviderBridge} for training, course and score.
     */
    public void loadFreeTrainingRecoveryData(String recoveryTrainingRef, String recoveryCourseRef, String recoveryScoreRef) throws ProtoBufException {
        // Recovery of a free training, where all three files come from recovery references and the
        // result is typed as a score.
        prepareForLoadingFreeTrainingRecoveryData(recoveryTrainingRef, recoveryCourseRef, recoveryScoreRef);
        processInputStreamsForTcsData();
    }

    /** Load a workout recovery file as a score for further usage based on
     * refs into {@link UserFileProviderBridge} for the course and the recovery score. */
    public void loadWorkoutRecoveryData(String courseRefOrUUID, String scoreRefOrUUID) throws ProtoBufException {
        // Recovery of a workout based on a stored course, with only the score taken from a
        // recovery reference.
        prepareForLoadingWorkoutRecoveryData(courseRefOrUUID, scoreRefOrUUID);
        processInputStreamsForTcsData();
    }
}
