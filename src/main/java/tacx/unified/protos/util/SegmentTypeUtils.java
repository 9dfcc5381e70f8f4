/*
 * Maps protobuf segment types to measurement scales and training types, picks a segment type for a
 * free training from a training type, and maps protobuf road surfaces to road types. The segment
 * type mappings accept the same eight types: heart rate, power, slope and relative power, each in
 * a distance form and a time form.
 */
package tacx.unified.protos.util;

import com.evrevio.model.RoadSurfacesProtos;
import com.evrevio.model.SegmentTypeProtos;

import tacx.training.RoadType;
import tacx.unified.base.MeasurementScale;
import tacx.unified.base.TrainingType;
import tacx.unified.protos.ProtoBufException;

public class SegmentTypeUtils {
    /**
     * Messages name each class by its simple name, so they follow a rename.
     */
    public static final String UNSUPPORTED_MEASUREMENT_SCALE_ERR_MSG = "Unsupported " + MeasurementScale.class.getSimpleName() + "!";
    public static final String UNSUPPORTED_SEGMENT_TYPE_ERR_MSG = "Unsupported " + SegmentTypeProtos.SegmentType.class.getSimpleName() + "!";
    public static final String UNSUPPORTED_TRAINING_TYPE_ERR_MSG = "Unsupported " + TrainingType.class.getSimpleName() + "!";

    /**
     * The four distance-based types give DISTANCE and the four time-based types give TIME;
     * anything else is wrapped in a checked ProtoBufException.
     */
    public static MeasurementScale getMeasurementScale(SegmentTypeProtos.SegmentType segmentType) throws ProtoBufException {
        switch ((segmentType)) {
            case HEART_RATE_DISTANCE:
            case POWER_DISTANCE:
            case SLOPE_DISTANCE:
            case RELATIVE_POWER_DISTANCE:
                return MeasurementScale.DISTANCE;

            case HEART_RATE_TIME:
            case POWER_TIME:
            case SLOPE_TIME:
            case RELATIVE_POWER_TIME:
                return MeasurementScale.TIME;

            default:
                throw new ProtoBufException(new IllegalArgumentException(UNSUPPORTED_SEGMENT_TYPE_ERR_MSG));
        }
    }

    /**
     * Groups the same eight types by what is trained, with relative power mapping to FTP; anything
     * else throws an unchecked IllegalArgumentException rather than ProtoBufException.
     */
    public static TrainingType getTrainingType(SegmentTypeProtos.SegmentType segmentType) {
        switch ((segmentType)) {
            case HEART_RATE_DISTANCE:
            case HEART_RATE_TIME:
                return TrainingType.HEART_RATE;

            case POWER_DISTANCE:
            case POWER_TIME:
                return TrainingType.POWER;

            case SLOPE_DISTANCE:
            case SLOPE_TIME:
                return TrainingType.SLOPE;

            case RELATIVE_POWER_DISTANCE:
            case RELATIVE_POWER_TIME:
                return TrainingType.FTP;

            default:
                throw new IllegalArgumentException(UNSUPPORTED_SEGMENT_TYPE_ERR_MSG);
        }
    }

    /**
     * Slope and virtual slope use the distance-based slope type, while power, virtual power and
     * heart rate use time-based types; any other training type throws a RuntimeException.
     */
    public static SegmentTypeProtos.SegmentType getSegmentTypeForFreeTraining(TrainingType trainingType) {
        switch ((trainingType)) {
            case VIRTUAL_SLOPE:
            case SLOPE:
                return SegmentTypeProtos.SegmentType.SLOPE_DISTANCE;

            case VIRTUAL_POWER:
            case POWER:
                return SegmentTypeProtos.SegmentType.POWER_TIME;

            case HEART_RATE:
                return SegmentTypeProtos.SegmentType.HEART_RATE_TIME;

            default:
                throw new RuntimeException(trainingType + " is not suitable for a Free Training");
        }
    }

    /**
     * Each known surface maps to the road type of the same name; any other surface gives NONE
     * instead of throwing.
     */
    public static RoadType getRoadType(RoadSurfacesProtos.RoadSurfaces roadSurface) {
        switch (roadSurface) {
            case ROAD_SURFACE_ICE:
                return RoadType.ICE;
            case ROAD_SURFACE_DIRT:
                return RoadType.DIRT;
            case ROAD_SURFACE_CATTLE_GRATE:
                return RoadType.CATTLE_GRATE;
            case ROAD_SURFACE_COBBLE_HARD:
                return RoadType.COBBLE_HARD;
            case ROAD_SURFACE_COBBLE_SOFT:
                return RoadType.COBBLE_SOFT;
            case ROAD_SURFACE_GRAVEL:
                return RoadType.GRAVEL;
            case ROAD_SURFACE_STONES:
                return RoadType.STONES;
            case ROAD_SURFACE_WOODEN_BOARDS:
                return RoadType.WOODEN_BOARDS;
            case ROAD_SURFACE_CONCRETE_PLATES:
                return RoadType.CONCRETE_PLATES;
            case ROAD_SURFACE_ASPHALT:
                return RoadType.ASPHALT;
            default:
                return RoadType.NONE;
        }

    }
}
