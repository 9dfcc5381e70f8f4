/*
 * Records a cycling session as protobuf messages and writes them through the platform's user-file
 * bridge. Callers feed live readings into the inner CurrentValues object. It filters them by the
 * collecting and pause state, keeps running maxima and indicator positions, and appends one score
 * sample per written distance/time update. Set-point changes become training segments,
 * road-surface and free-text events become data tracks, and pause/resume pairs become pause
 * records. The expected order is startDataCollection, the update calls with optional pause/resume,
 * stopDataCollection, then finishDataCollection, which builds the training, course and score (only
 * the score for workouts) and writes each to its own stream.
 */
package tacx.unified.protos;

import com.google.protobuf.Message;
import com.evrevio.model.AppInfoProtos;
import com.evrevio.model.CourseProtos;
import com.evrevio.model.DataTrackProtos;
import com.evrevio.model.FreeTextDataTrackProtos;
import com.evrevio.model.PauseProtos;
import com.evrevio.model.RoadSurfaceDataTrackProtos;
import com.evrevio.model.RoadSurfacesProtos;
import com.evrevio.model.ScoreBicycleInfoProtos;
import com.evrevio.model.ScoreDataProtos;
import com.evrevio.model.ScoreDeviceInfoProtos;
import com.evrevio.model.ScoreDeviceTypeProtos;
import com.evrevio.model.ScoreHeartrateSettingsProtos;
import com.evrevio.model.ScoreInfoProtos;
import com.evrevio.model.ScoreProtocolTypeProtos;
import com.evrevio.model.ScoreProtos;
import com.evrevio.model.ScoreSampleProtos;
import com.evrevio.model.ScoreStatisticsProtos;
import com.evrevio.model.ScoreTypeProtos;
import com.evrevio.model.SegmentDataProtos;
import com.evrevio.model.SegmentProtos;
import com.evrevio.model.SegmentTypeProtos;
import com.evrevio.model.TrainingDataProtos;
import com.evrevio.model.TrainingInfoProtos;
import com.evrevio.model.TrainingProtos;
import com.evrevio.model.TrainingTagsProtos;
import com.evrevio.model.TrainingTypeProtos;
import com.evrevio.util.DateTimeProtos;
import com.evrevio.util.TimeSpanProtos;
import com.evrevio.util.UuidProtos;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import tacx.unified.base.MeasurementScale;
import tacx.unified.base.PlatformResourceManager;
import tacx.unified.base.TrainingType;
import tacx.unified.base.UserFileProviderBridge;
import tacx.unified.protos.util.FrequencyUtils;
import tacx.unified.protos.util.RangeCalculator;
import tacx.unified.protos.util.SegmentTypeUtils;
import tacx.util.PrimitiveUtils;

/**
 * Each instance accumulates one session in protobuf builders that live across all calls and are
 * filled step by step.
 */
public class ProtoBufManager {
	/**
	 * Receives live readings. Most update methods return without effect while collection is off,
	 * before startDataCollection has set the measurement scale, or when any argument fails
	 * PrimitiveUtils.isNormal. The road-surface, free-text, rider and bike setting methods write
	 * without those checks.
	 */
	public class CurrentValues {
        /**
         * Road-surface track that is still open, or null when none is. It reaches dataTracks only
         * through closeDataTrack.
         */
        RoadSurfaceDataTrackProtos.RoadSurfaceDataTrack roadSurfaceDataTrack = null;
		/**
		 * Indicator positions bounding the open road-surface track.
		 */
		double dataTrackStartIndicator;
        double dataTrackEndIndicator;

        /**
         * Ends the open track at the manager's current indicator and stores it. With no open track
         * it does nothing, so repeated calls add nothing.
         */
        public void closeDataTrack() {
			if(roadSurfaceDataTrack != null) {
				dataTrackEndIndicator = indicator;
				dataTracks.add(dataTrack(dataTrackStartIndicator, dataTrackEndIndicator, roadSurfaceDataTrack));
				roadSurfaceDataTrack = null;
			}
		}

		/**
		 * Distance and time are checked together, so one non-normal value drops the whole update.
		 * Outside workouts a set point must already have come through updateSetPoint, otherwise
		 * ProtoBufException is thrown.
		 */
		public void updateDistanceTime(double distance, double rawDistance, float time, float trainingTime) throws ProtoBufException {
			if(!isCollectingData(distance, time)) {
				return;
			}
			if(!workout && this.setPoint == null) {
				throw new ProtoBufException("SetPoint must be set before the first distance/time update");
			}
			// The session indicator uses time, and the training indicator uses trainingTime. On
			// time-scaled sessions the two can therefore differ.
			Double refinedIndicator = getNormalIndicator(distance, time);
			Double refinedTrainingIndicator = getNormalIndicator(distance, trainingTime);
			if(refinedIndicator == null || refinedTrainingIndicator == null) {
				return;
			}
			// Maxima and both indicators advance on every accepted call, even when the cool-down
			// below skips the sample.
			maxDistance = Math.max(maxDistance, (float) distance);
			maxRawDistance = Math.max(maxRawDistance, (float) rawDistance);
			// Any non-zero raw distance marks the score as having virtual speed, and nothing in
			// this class clears that flag afterwards.
			if(rawDistance != 0.0) {
				scoreInfo.setHasVirtualSpeed(true);
			}
			maxTime = Math.max(maxTime, time);
			updateTrainingIndicator(refinedTrainingIndicator);
			updateIndicator(refinedIndicator);
			// Cool-down gate: with the last written time at 10.0, an update at 10.125 returns
			// here, since 10.2 > 10.125. One at 10.25 passes and writes a sample.
			if((this.time + TIME_COOL_DOWN) > time) {
				return;
			}
			this.trainingTime = trainingTime;
			this.time = time;
			// This must run before this.distance is overwritten. The step keeps its fractional
			// part, so 10.9 - 10.0 adds 0.9 to climbing or descending distance.
			float distanceStepSize = (float) (distance - this.distance);
			this.distance = distance;
			this.rawDistance = rawDistance;

			// Distance counts as climbing or descending only for slope sessions outside workouts
			// and pauses, by the sign of the set point last stored through addAsSegment. A zero
			// set point counts as neither. For example, a positive set point and a step of 0.9 add
			// 0.9 to climbing distance.
			boolean isClimbing = false;
			boolean isDescending = false;
			if(!workout && !isPaused()) {
				switch (trainingType.typeForStructuredWorkout().getReal()) {
					case SLOPE:
						if ((setPoint) > 0.0) {
							isClimbing = true;
						} else if ((setPoint) < 0.0) {
							isDescending = true;
						}
						break;
					default:
						break;
				}
				if(isClimbing) {
					climbingDistance += distanceStepSize;
				}
				if(isDescending) {
					descendingDistance += distanceStepSize;
				}
			}
			// The range calculator is told the training time of each written sample before the
			// sample is built.
			spRangeCalculator.handleIndicator(this.trainingTime);
			// The sample builder still holds heart rate, cadence, power, speeds and slope mode
			// from earlier update calls. build() snapshots it, so a reading that stops arriving
			// repeats its last value in later samples.
			scoreSample.setDistance((float) ProtoBufManager.this.currentValues.distance);
			scoreSample.setRawDistance((float) ProtoBufManager.this.currentValues.rawDistance);
			scoreSample.setTime(createTimeSpan(ProtoBufManager.this.currentValues.time));
			ScoreSampleProtos.ScoreSample sample = scoreSample.build();
			ProtoBufManager.this.scoreData.addSample(sample);
		}

		/**
		 * Converts seconds to a millisecond TimeSpan, truncating: 1.2345 s becomes 1234 ms. The
		 * builder is cleared first because buildScore shares it.
		 */
		private TimeSpanProtos.TimeSpan createTimeSpan(double time) {
			timeSpanBuilder.clear();
			timeSpanBuilder.setValue((long) (time * 1000.0));
			timeSpanBuilder.setScale(TimeSpanProtos.TimeSpan.TimeSpanScale.MILLISECONDS);

			return timeSpanBuilder.build();
		}

		/**
		 * Stores calories * CALORIES_PER_JOULE as energy output, so 1000 gives about 239.0.
		 * Skipped while paused.
		 */
		public void updateCalories(double calories) {
			if(!isCollectingData(calories)) {
				return;
			}
			if(!isPaused()) {
				scoreInfo.setEnergyOutput((float) (calories * CALORIES_PER_JOULE));
			}
		}

		/**
		 * Sets the climbing height. Only when a start altitude exists does it also set max
		 * altitude = start + gain, e.g. a 120 m start and 35 m gain give 155.
		 */
		public void updateElevationGain(double elevationGain) {
			if(!isCollectingData(elevationGain)) {
				return;
			}
			if(!isPaused()) {
				course.setClimbingHeight((float) elevationGain);
				if (course.hasStartAltitude()) {
					course.setMaxAltitude((float) (course.getStartAltitude() + elevationGain));
				}
			}
		}

		/**
		 * Rounds to a whole number before FrequencyUtils.toHz, so 72.6 is passed on as 73.
		 */
		public void updateHrAverage(double hr) {
			if(!isCollectingData(hr)) {
				return;
			}
			if(!isPaused()) {
				heartRateStats.setAverage(FrequencyUtils.toHz(Math.round(hr)));
			}
		}

		/**
		 * Instantaneous values go into the sample builder even while paused and mark the channel
		 * as available. The average and maximum setters skip paused time.
		 */
		public void updateHr(double hr) {
			if(!isCollectingData(hr)) {
				return;
			}
			scoreSample.setHeartRateHz(FrequencyUtils.toHz(Math.round(hr)));
            scoreInfo.setHeartrateAvailable(true);
        }

		public void updateHrMaximum(double hr) {
			if(!isCollectingData(hr)) {
				return;
			}
			if(!isPaused()) {
				heartRateStats.setMaximum(FrequencyUtils.toHz(Math.round(hr)));
			}
		}

		public void updateRpmAverage(double rpm) {
			if(!isCollectingData(rpm)) {
				return;
			}
			if(!isPaused()) {
				rpmStats.setAverage((float) rpm);
			}
		}

		/**
		 * The cast truncates, so 89.9 rpm is stored as 89.
		 */
		public void updateRpm(double rpm) {
			if(!isCollectingData(rpm)) {
				return;
			}
			scoreSample.setCadence((int) rpm);
            scoreInfo.setCadenceAvailable(true);
        }

		public void updateRpmMaximum(double rpm) {
			if(!isCollectingData(rpm)) {
				return;
			}
			if(!isPaused()) {
				rpmStats.setMaximum((float) rpm);
			}
		}

		public void updateSpeedAverage(double speed) {
			if(!isCollectingData(speed)) {
				return;
			}
			if(!isPaused()) {
				speedStats.setAverage((float) speed);
			}
		}

		/**
		 * Each speed is checked on its own, so a non-normal raw speed still lets the speed through
		 * and leaves the previous raw speed in the sample.
		 */
		public void updateSpeed(double speed, double rawSpeed) {
            if(isCollectingData(speed)) {
				scoreSample.setSpeed((float) speed);
			}
			if(isCollectingData(rawSpeed)) {
				scoreSample.setRawSpeed((float) rawSpeed);
			}
		}

		public void updateSpeedMaximum(double speed) {
			if(!isCollectingData(speed)) {
				return;
			}
			if(!isPaused()) {
				speedStats.setMaximum((float) speed);
			}
		}

		public void updateWattAverage(double watt) {
			if(!isCollectingData(watt)) {
				return;
			}
			if(!isPaused()) {
				wattStats.setAverage((float) watt);
			}
		}

		/**
		 * Truncated to whole watts, so 249.7 becomes 249.
		 */
		public void updateWatt(double watt) {
			if(!isCollectingData(watt)) {
				return;
			}
			scoreSample.setPower((int) watt);
            scoreInfo.setPowerAvailable(true);
        }

		public void updateWattMaximum(double watt) {
			if(!isCollectingData(watt)) {
				return;
			}
			if(!isPaused()) {
				wattStats.setMaximum((float) watt);
			}
		}

		/**
		 * Skipped in workouts and while paused. The raw set point feeds the range calculator,
		 * while the segment and currentValues.setPoint get it divided by the training type factor.
		 * The indicator argument is the caller's position, not the manager's field.
		 */
		public void updateSetPoint(double setPoint, float indicator) {
			if (!isCollectingData() || workout || isPaused()) {
				return;
			}
			spRangeCalculator.handleValue(setPoint);

			addAsSegment(setPointStorageValue(setPoint), indicator);
		}

		/**
		 * Applied only while not paused; once set, it stays in later samples.
		 */
		public void updateSlopeModifier(double slopeModifier) {
			if(!isCollectingData(slopeModifier)) {
				return;
			}
			if(!isPaused()) {
				scoreSample.setSlopeMode(slopeModifier);
			}
		}

		/**
		 * Closes the previous surface track at the current indicator and opens a new one starting
		 * there. The surface is stored by its ordinal, so reordering that enum changes saved
		 * values.
		 */
		public void updateRoadSurfaces(RoadSurfacesProtos.RoadSurfaces roadSurface, int intensity) {
			closeDataTrack();
			roadSurfaceDataTrack = roadSurfaceDataTrack(intensity, roadSurface.ordinal());
			dataTrackStartIndicator = indicator;
		}

		/**
		 * Added at once with caller-given offsets, with no collecting or pause check.
		 */
		public void updateFreeText(String message, double start, double end, double duration) {
			dataTracks.add(dataTrack(start, end, freeTextDataTrack(message, duration)));
		}

		/**
		 * Rider, heart-rate and bike settings are stored without checks and go into the score when
		 * it is built.
		 */
		public void updateFtp(double ftp) {
			scoreInfo.setFunctionalThresholdPower((float) ftp);
		}

		public void updateUserMass(double userMass) {
			scoreInfo.setUserMass((float) userMass);
		}

		public void updateHeartRate(double minimum, double maximum, double threshold, double lowerLimit, double HigherLimit, double zone1, double zone2, double zone3, double zone4, double zone5) {
			scoreHeartrateSettings.setMinimum((float) minimum);
			scoreHeartrateSettings.setMaximum((float) maximum);
			scoreHeartrateSettings.setThreshold((float) threshold);
			scoreHeartrateSettings.setLowerLimit((float) lowerLimit);
			scoreHeartrateSettings.setHigherLimit((float) HigherLimit);
			scoreHeartrateSettings.setZone1((float) zone1);
			scoreHeartrateSettings.setZone2((float) zone2);
			scoreHeartrateSettings.setZone3((float) zone3);
			scoreHeartrateSettings.setZone4((float) zone4);
			scoreHeartrateSettings.setZone5((float) zone5);
		}

		public void updateBikeMass(double bikeMass) {
			scoreBicycleInfo.setMass((float) bikeMass);
		}

		public void updateAirResistanceCoefficient(double airResistanceCoefficient) {
			scoreBicycleInfo.setAirResistanceCoefficient((float) airResistanceCoefficient);
		}

		public void updateProjectedFrontalSurface(double projectedFrontalSurface) {
			scoreBicycleInfo.setProjectedFrontalSurface((float) projectedFrontalSurface);
		}

		/**
		 * Last stored segment value; null until the first updateSetPoint of the session.
		 */
		private Double setPoint = null;
		/**
		 * Starts at -TIME_COOL_DOWN so the first update at time 0 passes the cool-down gate,
		 * because -0.2 + 0.2 is not greater than 0.
		 */
		private double time = -TIME_COOL_DOWN;
		/**
		 * Time at which the current pause began, read when the pause record is built.
		 */
		private double pauseTime = 0.0;
		/**
		 * Distance at the last written sample, the base for the next climbing/descending step.
		 */
		private double distance = 0.0;
		private double rawDistance = 0.0;
		private float trainingTime;
	}

	/**
	 * WORKOUT reuses the score set's course and training references and saves only a score. The
	 * other purposes get fresh identifiers and save all three messages. Only WORKOUT and TRAINING
	 * can report important data.
	 */
	public enum Purpose {
	    ANALYZER, TRAINING, WORKOUT
    }

	/**
	 * Multiplier applied in updateCalories.
	 */
	private static final double CALORIES_PER_JOULE = 0.239005736;
	/**
	 * Minimum number of seconds between written samples.
	 */
	private static final double TIME_COOL_DOWN = 0.2;
    private static final String FULL_COURSE_NAME = "Full course";
    private static final String LOG_TAG = ProtoBufManager.class.getSimpleName();
	private static final String UNKNOWN_MEASUREMENT_SCALE = "Unknown " + MeasurementScale.class.getSimpleName() + "!";
	private static final String SEGMENT_TYPE_ERR_MSG = SegmentTypeProtos.SegmentType.class.getSimpleName() + " changed during execution of the training! Refusing to build Training ProtoBuf file!";

	/**
	 * Static, so shared by every instance. randomUuid and getCurrentDateTime overwrite and rebuild
	 * these builders on each call.
	 */
	protected static final UuidProtos.Uuid.Builder uuid = UuidProtos.Uuid.newBuilder();
	private static final DateTimeProtos.DateTime.Builder dateTime = DateTimeProtos.DateTime.newBuilder();

	private static DateTimeProtos.DateTime getCurrentDateTime() {
		return dateTime.setValue(System.currentTimeMillis()).setScale(DateTimeProtos.DateTime.TimeSpanScale.MILLISECONDS).build();
	}

	/**
	 * Splits a random UUID into its high and low 64-bit halves.
	 */
	private static UuidProtos.Uuid randomUuid() {
		UUID id = UUID.randomUUID(); // generate a UUID
		return uuid.setHi(id.getMostSignificantBits()).setLo(id.getLeastSignificantBits()).build();
	}

	/**
	 * Joins both halves with an underscore, so hi -5 and lo 42 give "-5_42". The result is used as
	 * a file reference.
	 */
	private static String toPrettyString(UuidProtos.Uuid uuid) {
		return uuid.getHi() + "_" + uuid.getLo();
	}

	public final CurrentValues currentValues = new CurrentValues();

	private final UserFileProviderBridge userFileProviderBridge;
	private final TCSData scoreSet;

	/**
	 * Flagged as a full course from the start. updateElevationGain fills some fields before
	 * buildCourse adds the rest.
	 */
	private final CourseProtos.Course.Builder course = CourseProtos.Course.newBuilder().setIsFullCourse(true);
	private final ScoreDataProtos.ScoreData.Builder scoreData = ScoreDataProtos.ScoreData.newBuilder();

	private final ScoreInfoProtos.ScoreInfo1.Builder scoreInfo = ScoreInfoProtos.ScoreInfo1.newBuilder();
	private final ScoreBicycleInfoProtos.ScoreBicycleInfo.Builder scoreBicycleInfo = ScoreBicycleInfoProtos.ScoreBicycleInfo.newBuilder();
	private final ScoreHeartrateSettingsProtos.ScoreHeartrateSettings.Builder scoreHeartrateSettings = ScoreHeartrateSettingsProtos.ScoreHeartrateSettings.newBuilder();
	/**
	 * Reused for every sample and never cleared, so its fields carry over between samples.
	 */
	private final ScoreSampleProtos.ScoreSample.Builder scoreSample = ScoreSampleProtos.ScoreSample.newBuilder();

	private final ScoreStatisticsProtos.ScoreStatistics.Builder heartRateStats = ScoreStatisticsProtos.ScoreStatistics.newBuilder();
    private final ScoreStatisticsProtos.ScoreStatistics.Builder rpmStats = ScoreStatisticsProtos.ScoreStatistics.newBuilder();
	private final ScoreStatisticsProtos.ScoreStatistics.Builder speedStats = ScoreStatisticsProtos.ScoreStatistics.newBuilder();
	private final ScoreStatisticsProtos.ScoreStatistics.Builder wattStats = ScoreStatisticsProtos.ScoreStatistics.newBuilder();

	private final SegmentProtos.Segment.Builder segment = SegmentProtos.Segment.newBuilder();
	private final SegmentDataProtos.SegmentData.Builder segmentData = SegmentDataProtos.SegmentData.newBuilder();

	/**
	 * Shared by createTimeSpan and buildScore, each of which clears it around its own use.
	 */
	private final TimeSpanProtos.TimeSpan.Builder timeSpanBuilder = TimeSpanProtos.TimeSpan.newBuilder().setScale(TimeSpanProtos.TimeSpan.TimeSpanScale.MILLISECONDS);

	/**
	 * Tracks the range of raw set points for the course's minimum, maximum and average segment
	 * values.
	 */
	private final RangeCalculator spRangeCalculator = new RangeCalculator();

    private final String appName;
    private final String appVersion;
	private final String deviceName;
    private final String osVersion;
	private final Purpose purpose;

    private boolean paused = false;

	/**
	 * Road-surface and free-text tracks in insertion order, written into the training.
	 */
	private final ArrayList<DataTrackProtos.DataTrack> dataTracks = new ArrayList<DataTrackProtos.DataTrack>();

	private SegmentTypeProtos.SegmentType segmentType;
	private MeasurementScale measurementScale;
	private TrainingType trainingType;

	private DateTimeProtos.DateTime dateCreated;

	/**
	 * Running maxima; buildCourse uses maxDistance or maxTime as the course end by scale.
	 */
	private float maxDistance;
	private float maxRawDistance;
	private float maxTime;
	/**
	 * Accumulated in updateDistanceTime for slope sessions.
	 */
	private float climbingDistance;
	private	float descendingDistance;

	private float maxAltitude;

	/**
	 * These only grow through updateIndicator and updateTrainingIndicator, so a smaller reading
	 * never moves a position back. trainingIndicator is compared with the score set's limit.
	 */
	private double indicator;
	private double trainingIndicator;

	/**
	 * True between startDataCollection and stopDataCollection.
	 */
	private boolean collectData;
	/**
	 * Derived from purpose in startDataCollection and false before it.
	 */
	private boolean workout;

	protected void updateIndicator(final double newIndicator) {
		indicator = Math.max(indicator, newIndicator);
	}

	protected void updateTrainingIndicator(final double newTrainingIndicator) {
		trainingIndicator = Math.max(trainingIndicator, newTrainingIndicator);
	}

	/**
	 * Volatile so that a discard from another thread is seen by later save calls.
	 */
	private volatile boolean discarded = false;

	private String courseRefOrUUID;
	private String trainingRefOrUUID;
	private String scoreRef;

	/**
	 * Keyed by device name; the first registration for a name is kept.
	 */
	private final HashMap<String, ScoreDeviceInfoProtos.ScoreDeviceInfo> scoreDevices = new HashMap<String, ScoreDeviceInfoProtos.ScoreDeviceInfo>();

	/**
	 * Divides by the training type factor, so factor 2 turns 300 into 150. Needs trainingType,
	 * which startDataCollection sets.
	 */
	private float setPointStorageValue(double setPoint) {
		return (float) (setPoint / trainingType.factor);
	}

	/**
	 * All availability flags start false and become true only when matching readings arrive.
	 */
	public ProtoBufManager(@Nonnull String appName, @Nonnull String appVersion, @Nonnull String deviceName, @Nonnull String osVersion, Purpose purpose, TCSData scoreSet) {
		this.appName = appName;
		this.appVersion = appVersion;
		this.deviceName = deviceName;
		this.osVersion = osVersion;
		this.purpose = purpose;
		this.scoreSet = scoreSet;

		userFileProviderBridge = PlatformResourceManager.sharedInstance().getUserFileProviderBridge();

        scoreInfo.setPowerAvailable(false);
        scoreInfo.setCadenceAvailable(false);
        scoreInfo.setHeartrateAvailable(false);
        scoreInfo.setHasVirtualSpeed(false);
	}

	/**
	 * Throws IllegalStateException if the score set has no segment type. The type fixes the
	 * measurement scale and training type, and saving later refuses if the score set's type has
	 * changed. Each call makes a fresh random score reference.
	 */
	public void startDataCollection() throws ProtoBufException {
		SegmentTypeProtos.SegmentType segmentType = scoreSet.getSegmentType();
		if (segmentType == null) {
			throw new IllegalStateException(SegmentTypeProtos.SegmentType.class.getSimpleName() + " has not been set!");
		}

        this.workout = purpose == Purpose.WORKOUT;
		this.scoreRef = toPrettyString(randomUuid());
		// If it is a workout, then we use a reference to a training file, otherwise a uuid.
		if(this.workout) {
			this.courseRefOrUUID = this.scoreSet.getRefOrUUIDForCourse();
			this.trainingRefOrUUID = this.scoreSet.getRefOrUUIDForTraining();
		} else {
			this.courseRefOrUUID = toPrettyString(randomUuid());
			this.trainingRefOrUUID = toPrettyString(randomUuid());
		}

		this.segmentType = segmentType;
		this.measurementScale = SegmentTypeUtils.getMeasurementScale(segmentType);
		this.trainingType = SegmentTypeUtils.getTrainingType(segmentType);

        resumeDataCollection();
	}

    private void resumeDataCollection() {
		collectData = true;
	}

    /**
     * Closes any open pause so its record ends at the last written sample time.
     */
    public void stopDataCollection() {
		collectData = false;
		if(paused) {
			resumeTraining();
		}
	}

    /**
     * The pause starts at the last written sample time; calling again before resume moves that
     * start.
     */
    public void pauseTraining() {
		currentValues.pauseTime = currentValues.time;
		paused = true;
	}

    /**
     * Adds a pause from the recorded start to the latest sample time, and does nothing when not
     * paused.
     */
    public void resumeTraining() {
        if(paused) {
            scoreData.addPause(PauseProtos.Pause.newBuilder()
                    .setStart(currentValues.createTimeSpan(
                            currentValues.pauseTime))
                    .setEnd(currentValues.createTimeSpan(currentValues.time)));
            paused = false;
        }
	}

	/**
	 * Returns null while still collecting, so stopDataCollection must come first. Collection also
	 * ends once the training indicator passes the score set's maximum, which allows saving without
	 * a stop.
	 */
	public FileSaved finishDataCollection(final String trainingName, final String trainingDescription) throws ProtoBufException {
		if(isCollectingData()) {
			return null;
		}
		return saveActivity(trainingName, trainingDescription);
	}

	/**
	 * Returns distance or time by scale, or null for a non-normal value so the caller drops the
	 * update. An unknown scale throws.
	 */
	private Double getNormalIndicator(double distance, double time) {
		final double result;
		switch (measurementScale) {
		case DISTANCE:
			result = distance;
			break;
		case TIME:
			result = time;
			break;
		default:
			throw new IllegalStateException(UNKNOWN_MEASUREMENT_SCALE);
		}
		if (PrimitiveUtils.isNormal(result)) {
			return result;
		}
		return null;
	}

	/**
	 * False before start (scale still null) or when any value fails isNormal. With no arguments
	 * only the collecting check applies.
	 */
	private boolean isCollectingData(double... values) {
		if (measurementScale == null) {
			return false;
		}
		for (double val : values) {
			if (!PrimitiveUtils.isNormal(val)) {
				return false;
			}
		}
		return isCollectingData();
	}

	private boolean isPaused() {
        return paused;
    }

    /**
     * A maximum of zero or less means no limit. With a limit of 1000, collection stops once
     * trainingIndicator reaches 1000.5.
     */
    private boolean isCollectingData() {
		return collectData && (scoreSet.getMaxIndicator() <= 0.0f || trainingIndicator <= scoreSet.getMaxIndicator());
	}

	public void discard() {
		discarded = true;
	}

	/**
	 * Discarded and analyzer sessions never count; otherwise at least one written sample is
	 * needed.
	 */
	public boolean hasImportantData() {
		if(discarded) {
			return false;
		}
		switch(purpose) {
			case WORKOUT:
			case TRAINING:
				return scoreData.getSampleCount() > 0;
			case ANALYZER:
			default:
				return false;
		}
	}

	/**
	 * Records the value as the current set point, then appends a segment at the given position.
	 * The segment builder is cleared afterwards so the next segment starts empty.
	 */
	protected void addAsSegment(float setPoint, float indicator) {
		currentValues.setPoint = (double) setPoint;
		segment.setPositionFromStart(indicator);
		segment.setValue(setPoint);
		segmentData.addItem(segment);
		segment.clear();
	}

	/**
	 * Discarded data or a changed segment type raises ProtoBufException. Outside workouts the
	 * training and course are written before the score, each flagged for upload, and IOExceptions
	 * are wrapped.
	 */
	private FileSaved saveActivity(final String trainingName, final String trainingDescription) throws ProtoBufException {
		if (discarded) {
			throw new ProtoBufException("Data was discarded");
		}
		try {
			if (segmentType != scoreSet.getSegmentType()) {
				throw new ProtoBufException(SEGMENT_TYPE_ERR_MSG);
			}
			// This one creation time stamps the training, course and score.
			this.dateCreated = getCurrentDateTime();
			final ScoreProtos.Score score;
			final TrainingProtos.Training training;
			final CourseProtos.Course course;

			String id1 = null;
			String id2 = null;
			if(purpose != Purpose.WORKOUT) {
				training = buildTraining(trainingName, trainingDescription);
				course = buildCourse(trainingName, trainingDescription);

				saveTraining(training, userFileProviderBridge.getOutputStreamForTraining(trainingRefOrUUID), trainingRefOrUUID, true);
				saveCourse(course, userFileProviderBridge.getOutputStreamForCourse(courseRefOrUUID, trainingRefOrUUID), courseRefOrUUID, true);

				id1 = trainingRefOrUUID;
				id2 = courseRefOrUUID;
			}

			score = buildScore(scoreData);

			saveScore(score, userFileProviderBridge.getOutputStreamForScore(scoreRef, courseRefOrUUID), scoreRef, true);
			return new FileSaved(id1, id2, scoreRef);
		} catch (IOException io) {
			throw new ProtoBufException("Could not save data", io);
		}
	}

	/**
	 * Writes a snapshot without ending the session, and flags none of the files for upload. An
	 * open pause is added only for the build, then the pause list is restored so a later resume
	 * does not add it twice. Workouts return null training and course references.
	 */
	public FileSaved saveRecoveryActivity(String recoveryTrainingRef, String recoveryCourseRef, String recoveryScoreRef) throws ProtoBufException {
		if (discarded) {
			throw new ProtoBufException("Data was discarded");
		}
		try {
			if(segmentType != scoreSet.getSegmentType()) {
				throw new ProtoBufException(SEGMENT_TYPE_ERR_MSG);
			}
			this.dateCreated = getCurrentDateTime();
			final ScoreProtos.Score score;
			final TrainingProtos.Training training;
			final CourseProtos.Course course;
			if(purpose != Purpose.WORKOUT) {
				training = buildTraining("recovery", "recovery");
				course = buildCourse("recovery", "recovery");

				OutputStream userTrainingFile = userFileProviderBridge.getOutputStreamForRecoveryTraining(recoveryTrainingRef);
				saveTraining(training, userTrainingFile, recoveryTrainingRef, false);

				OutputStream userCourseFile = userFileProviderBridge.getOutputStreamForRecoveryCourse(recoveryCourseRef);
				saveCourse(course, userCourseFile, recoveryCourseRef, false);
			} else {
				recoveryTrainingRef = null;
				recoveryCourseRef = null;
			}

			List<PauseProtos.Pause> pauses = new ArrayList<PauseProtos.Pause>(scoreData.getPauseList());
			if (paused) {
				scoreData.addPause(PauseProtos.Pause.newBuilder()
						.setStart(currentValues.createTimeSpan(currentValues.pauseTime))
						.setEnd(currentValues.createTimeSpan(currentValues.time)));
			}
			score = buildScore(scoreData);
			if (paused) {
				scoreData.clearPause();
				scoreData.addAllPause(pauses);
			}
			saveScore(score, userFileProviderBridge.getOutputStreamForRecoveryScore(recoveryScoreRef), scoreRef, false);
		} catch (IOException io) {
			throw new ProtoBufException("Could not save data", io);
		}
		return new FileSaved(recoveryTrainingRef, recoveryCourseRef, recoveryScoreRef);
	}

	/**
	 * The course runs from 0 to maxDistance or maxTime by scale. Segment value statistics go
	 * through setPointStorageValue, like the segments themselves.
	 */
	private CourseProtos.Course buildCourse(String trainingName, String trainingDescription) {
		final float end;
		switch (measurementScale) {
		case DISTANCE:
			end = maxDistance;
			break;
		case TIME:
			end = maxTime;
			break;
		default:
			throw new IllegalStateException(SegmentTypeUtils.UNSUPPORTED_MEASUREMENT_SCALE_ERR_MSG);
		}

		final CourseProtos.Course course = this.course
	        .setAverageSegmentValue(setPointStorageValue(spRangeCalculator.getAverage()))
	        .setMaxSegmentValue(setPointStorageValue(spRangeCalculator.getMaximum()))
	        .setMinSegmentValue(setPointStorageValue(spRangeCalculator.getMinimum()))
	        .setClimbingDistance(climbingDistance)
	        .setCreated(dateCreated)
	        .setDescendingDistance(descendingDistance)
	        .setEnd(end)
	        .setMaxAltitude(maxAltitude)
	        .setName(FULL_COURSE_NAME)
	        .setStart(0.0f)
	        .setAppInfo(appInfo())
		.build();
		return course;
	}

	/**
	 * The duration is the last written sample time; the statistics builders are built in their
	 * current state.
	 */
	private ScoreProtos.Score buildScore(ScoreDataProtos.ScoreData.Builder scoreData) {
		timeSpanBuilder.setValue((long)(currentValues.time * 1000.0));
		timeSpanBuilder.setScale(TimeSpanProtos.TimeSpan.TimeSpanScale.MILLISECONDS);
		TimeSpanProtos.TimeSpan duration = timeSpanBuilder.build();
		timeSpanBuilder.clear();

		ScoreInfoProtos.ScoreInfo1 info = scoreInfo
	        .setCadenceStatistics(rpmStats)
	        .setHeartrateStatistics(heartRateStats)
            .setPowerStatistics(wattStats)
            .setSpeedStatistics(speedStats)
	        .setDistance(maxDistance)
	        .setRawDistance(maxRawDistance)
	        .setDuration(duration)
	        .setScoreType(ScoreTypeProtos.ScoreType.SCORE_TYPE_CYCLING)
	        .setAppInfo(appInfo())
	        .setBicycleInfo(scoreBicycleInfo())
	        .setHeartrateSettings(heartrateSettings())
            .addAllDevices(scoreDevices())
		.build();
		final ScoreInfoProtos.ScoreInfo infoContainer = ScoreInfoProtos.ScoreInfo.newBuilder().setMember(info).setDateCreated(dateCreated).build();
		final ScoreProtos.Score score = ScoreProtos.Score.newBuilder().setInfo(infoContainer).setData(scoreData).build();
		return score;
	}

    private ScoreBicycleInfoProtos.ScoreBicycleInfo scoreBicycleInfo() {
	    return scoreBicycleInfo.build();
    }

	private ScoreHeartrateSettingsProtos.ScoreHeartrateSettings heartrateSettings() {
	    return scoreHeartrateSettings.build();
    }

	/**
	 * A null serial or version becomes an empty string. A name already present is ignored, keeping
	 * the first info for it. The device type is stored by ordinal.
	 */
	public void addScoreDevice(String name, String serial, String version, ScoreDeviceTypeProtos.ScoreDeviceType deviceType, ScoreProtocolTypeProtos.ScoreProtocolType protocolType) {
		if (version == null) {
			version = "";
		}
		if (serial == null) {
			serial = "";
		}
		if(!scoreDevices.containsKey(name)) {
			ScoreDeviceInfoProtos.ScoreDeviceInfo.Builder scoreDeviceInfo = ScoreDeviceInfoProtos.ScoreDeviceInfo.newBuilder();
			scoreDeviceInfo = scoreDeviceInfo.setSerial(serial)
					.setVersion(version)
					.setDeviceType(deviceType.ordinal())
					.setProtocolType(protocolType);
			scoreDevices.put(name, scoreDeviceInfo.build());
		}
	}

	private Collection<ScoreDeviceInfoProtos.ScoreDeviceInfo> scoreDevices() {
		return scoreDevices.values();
	}

	private RoadSurfaceDataTrackProtos.RoadSurfaceDataTrack roadSurfaceDataTrack(final int intensity, final int surface) {
		final RoadSurfaceDataTrackProtos.RoadSurfaceDataTrack roadSurfaceDataTrack = RoadSurfaceDataTrackProtos.RoadSurfaceDataTrack.newBuilder()
		        .setIntensity(intensity)
		        .setSurface(surface).build();
		return roadSurfaceDataTrack;
	}

	private DataTrackProtos.DataTrack dataTrack(final double start, final double end, final RoadSurfaceDataTrackProtos.RoadSurfaceDataTrack roadSurfaceDataTrack) {
		final DataTrackProtos.DataTrack dataTrack = DataTrackProtos.DataTrack.newBuilder()
		        .setEndOffset((float) end)
		        .setStartOffset((float) start)
		        .setRoadSurfaceData(roadSurfaceDataTrack).build();
		return dataTrack;
	}

	/**
	 * A zero duration leaves that field unset.
	 */
	private FreeTextDataTrackProtos.FreeTextDataTrack freeTextDataTrack(final String message, final double duration) {
		FreeTextDataTrackProtos.FreeTextDataTrack.Builder freeTextDataTrack = FreeTextDataTrackProtos.FreeTextDataTrack.newBuilder().setMessage(message);
		if (duration != 0.0) {
			freeTextDataTrack = freeTextDataTrack.setDuration((float) duration);
		}
		return freeTextDataTrack.build();
	}

	private DataTrackProtos.DataTrack dataTrack(final double start, final double end, final FreeTextDataTrackProtos.FreeTextDataTrack freeTextDataTrack) {
		final DataTrackProtos.DataTrack dataTrack = DataTrackProtos.DataTrack.newBuilder()
		        .setEndOffset((float) end)
		        .setStartOffset((float) start)
		        .setFreeTextData(freeTextDataTrack).build();
		return dataTrack;
	}

	private AppInfoProtos.AppInfo appInfo() {
		return AppInfoProtos.AppInfo.newBuilder().setName(appName).setVersion(appVersion).setOs(osVersion).setDevice(deviceName).build();
	}

	/**
	 * Training type and tag are fixed values, and the segment type is the one captured at start.
	 * All segments and data tracks so far are included.
	 */
	private TrainingProtos.Training buildTraining(String trainingName, String trainingDescription) {

		final TrainingInfoProtos.TrainingInfo1 trainingInfo1 = TrainingInfoProtos.TrainingInfo1.newBuilder().setName(trainingName).setDescription(trainingDescription)
		        .setTrainingType(TrainingTypeProtos.TrainingType.CATALYST)
		        .setTags(TrainingTagsProtos.TrainingTags.TRAINING_TAG_CYCLING)
		        .setSegmentType(segmentType)
		        .setAppInfo(appInfo()).build();

		TrainingDataProtos.TrainingData.Builder trainingDataBuilder = TrainingDataProtos.TrainingData.newBuilder().setSegmentData(segmentData);
		if (!dataTracks.isEmpty()) {
			trainingDataBuilder = trainingDataBuilder.addAllDataTracks(dataTracks);
		}
		final TrainingDataProtos.TrainingData trainingData = trainingDataBuilder.build();
		final TrainingInfoProtos.TrainingInfo trainingInfoContainer = TrainingInfoProtos.TrainingInfo.newBuilder().setMember(trainingInfo1).setDateCreated(this.dateCreated)
		        .build();
		final TrainingProtos.Training training = TrainingProtos.Training.newBuilder().setInfo(trainingInfoContainer).setData(trainingData).build();
		return training;
	}

	private void saveTraining(TrainingProtos.Training training, OutputStream outputStream, String trainingRef, boolean shouldBeUploaded) throws IOException, ProtoBufException {
		System.out.println(LOG_TAG + ": Building training file: segments=" + segmentData.getItemCount());
		saveProtoBufMessage(training, outputStream, trainingRef, shouldBeUploaded);

	}

	private void saveCourse(CourseProtos.Course course, OutputStream outputStream, String courseRef, boolean shouldBeUploaded) throws IOException, ProtoBufException {
		System.out.println(LOG_TAG + ": Building course file");
		saveProtoBufMessage(course, outputStream, courseRef, shouldBeUploaded);
	}

	private void saveScore(ScoreProtos.Score score, OutputStream outputStream, String scoreRef, boolean shouldBeUploaded) throws IOException, ProtoBufException {
		System.out.println(LOG_TAG + ": Building score file: samples=" + scoreData.getSampleCount());
		saveProtoBufMessage(score, outputStream, scoreRef, shouldBeUploaded);
	}

	/**
	 * The message is serialised here only to log its size, then written to the stream by writeTo.
	 * A null stream gets nothing written. Closing and upload flagging run in finally, so a file is
	 * flagged even after a failed write, and an IOException raised there is dropped.
	 */
	private void saveProtoBufMessage(Message message, OutputStream outputStream, String fileRef, boolean shouldBeUploaded) throws IOException, ProtoBufException {
		final byte[] buffer = message.toByteArray();
		System.out.println(LOG_TAG + ": Writing " + buffer.length + " bytes");
		try {
			if (outputStream != null) {
				message.writeTo(outputStream);
			}
		} catch (IOException e) {
			System.err.println(LOG_TAG + ": Failed to write buffer");
			throw new ProtoBufException("Failed saving a file; " + e.getMessage(), e);
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if(shouldBeUploaded) {
					userFileProviderBridge.readyForUpload(fileRef);
				}
			} catch (IOException e) {
			}
		}
	}
}
