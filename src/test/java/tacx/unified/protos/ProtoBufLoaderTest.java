/*
 * Builds protobuf Training and Course messages in memory, stores their bytes in MemoryFiles under
 * short ids, runs ProtoBufLoader.loadData on one id and checks what it fills into a TCSData. A
 * course entry names its training as the third argument of put, so loading "c1" reads the course,
 * then "t1", and cuts the training's data to the course's start and end. The helpers build
 * segments, GPS points whose longitude grows with position, training bytes with info and data,
 * course bytes with a range and a creation time, and data tracks with start and end offsets.
 */
package tacx.unified.protos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evrevio.model.CourseProtos.Course;
import com.evrevio.model.DataTrackProtos.DataTrack;
import com.evrevio.model.FreeTextDataTrackProtos.FreeTextDataTrack;
import com.evrevio.model.GpsDataProtos.GpsData;
import com.evrevio.model.GpsPointProtos.GpsPoint;
import com.evrevio.model.LocationDataTrackProtos.LocationDataTrack;
import com.evrevio.model.LocationTypeProtos.LocationType;
import com.evrevio.model.RoadSurfaceDataTrackProtos.RoadSurfaceDataTrack;
import com.evrevio.model.RoadSurfacesProtos.RoadSurfaces;
import com.evrevio.model.SegmentDataProtos.SegmentData;
import com.evrevio.model.SegmentProtos.Segment;
import com.evrevio.model.SegmentTypeProtos.SegmentType;
import com.evrevio.model.TrainingDataProtos.TrainingData;
import com.evrevio.model.TrainingInfoProtos.TrainingInfo;
import com.evrevio.model.TrainingInfoProtos.TrainingInfo1;
import com.evrevio.model.TrainingProtos.Training;
import com.evrevio.model.TrainingTypeProtos;
import com.evrevio.model.VideoDataProtos.VideoData;
import com.evrevio.model.VideoPointProtos.VideoPoint;
import com.evrevio.util.DateTimeProtos.DateTime;

import org.junit.Test;

import java.util.List;

import dranoren.plotlib.PlotDataValue;
import tacx.training.RoadType;
import tacx.unified.base.MeasurementScale;
import tacx.unified.base.TrainingFile;
import tacx.unified.base.TrainingType;
import tacx.unified.protos.util.SegmentWrapper;

public class ProtoBufLoaderTest {

    /**
     * A new store for each test; the loader is only given an id, yet reads what is put here.
     */
    private final MemoryFiles files = new MemoryFiles();

    private static Segment segment(float position, float value) {
        return Segment.newBuilder().setPositionFromStart(position).setValue(value).build();
    }

    private static GpsPoint gpsPoint(float position, float value, float altitude) {
        return GpsPoint.newBuilder().setSegment(segment(position, value)).setLatitude(47.1).setLongitude(11.2 + position / 1000).setAltitude(altitude).build();
    }

    private static byte[] training(String name, TrainingTypeProtos.TrainingType type, SegmentType segmentType, TrainingData.Builder data) {
        TrainingInfo1 info = TrainingInfo1.newBuilder().setName(name).setTrainingType(type).setSegmentType(segmentType).build();
        // The info goes in as the member of TrainingInfo, and the data builder is built along with
        // the Training.
        return Training.newBuilder().setInfo(TrainingInfo.newBuilder().setMember(info)).setData(data).build().toByteArray();
    }

    private static byte[] course(String name, boolean full, float start, float end) {
        return Course.newBuilder().setName(name).setIsFullCourse(full).setStart(start).setEnd(end)
                .setCreated(DateTime.newBuilder().setValue(1500).setScale(DateTime.TimeSpanScale.SECONDS)).build().toByteArray();
    }

    private static DataTrack.Builder track(float start, float end) {
        return DataTrack.newBuilder().setStartOffset(start).setEndOffset(end);
    }

    /**
     * Arguments come in value-then-indicator pairs, so (2, 0, 3, 50) expects two points; a size
     * mismatch fails before any value is compared.
     */
    private static void assertPlot(List<PlotDataValue> plot, float... valueIndicatorPairs) {
        assertEquals(valueIndicatorPairs.length / 2, plot.size());
        for (int i = 0; i < plot.size(); i++) {
            assertEquals(valueIndicatorPairs[2 * i], plot.get(i).getValue(), 1e-4);
            assertEquals(valueIndicatorPairs[2 * i + 1], plot.get(i).getIndicator(), 1e-4);
        }
    }

    @Test
    public void loadsTrainingFileWithSegmentsAndDataTracks() throws Exception {
        // Two segments at 0 m and 600 m, two road-surface tracks over the same 100 to 200 range
        // (gravel and surface number 99), one location and one free-text track.
        TrainingData.Builder data = TrainingData.newBuilder()
                .setSegmentData(SegmentData.newBuilder().addItem(segment(0, 150)).addItem(segment(600, 250)))
                .addDataTracks(track(100, 200).setRoadSurfaceData(RoadSurfaceDataTrack.newBuilder().setSurface(RoadSurfaces.ROAD_SURFACE_GRAVEL_VALUE).setIntensity(40)))
                .addDataTracks(track(100, 200).setRoadSurfaceData(RoadSurfaceDataTrack.newBuilder().setSurface(99).setIntensity(40)))
                .addDataTracks(track(300, 300).setLocationData(LocationDataTrack.newBuilder().setName("Summit").setLocationType(LocationType.LOCATION_PLACE)))
                .addDataTracks(track(10, 20).setFreeTextData(FreeTextDataTrack.newBuilder().setMessage("Go")));
        files.put("t1", "training", null, null, training("Ramp", TrainingTypeProtos.TrainingType.CATALYST, SegmentType.POWER_TIME, data));
        TCSData tcs = new TCSData(TCSData.RequestFields.SEGMENT_DATA);

        new ProtoBufLoader(tcs).loadData("t1");

        assertEquals(TrainingFile.TRAINING, tcs.getFileType());
        assertEquals("Ramp", tcs.getName());
        assertEquals(MeasurementScale.TIME, tcs.getMeasurementScale());
        assertEquals(TrainingType.POWER, tcs.getTrainingType());
        List<SegmentWrapper> segments = tcs.getSegmentList();
        assertEquals(2, segments.size());
        assertEquals(600, segments.get(1).getPositionFromStart(), 0);
        assertEquals(250, segments.get(1).getValue(), 0);
        // The segments come back as plain items with no member set.
        assertFalse(segments.get(1).hasMember());
        // an unknown surface number is no road type, whatever its intensity
        assertEquals(RoadType.GRAVEL, tcs.getRoadFeelList().get(0).getRoadType());
        assertEquals(40, tcs.getRoadFeelList().get(0).getIntensity());
        assertEquals(RoadType.NONE, tcs.getRoadFeelList().get(1).getRoadType());
        assertEquals(0, tcs.getRoadFeelList().get(1).getIntensity());
        assertEquals("Summit", tcs.getPOI().get(0).getName());
        assertEquals("Go", tcs.getFreeTextDataTrackList().get(0).getFreeTextData().getMessage());
    }

    @Test
    public void loadsGpsCourseWithElevationAndClimbs() throws Exception {
        TrainingData.Builder data = TrainingData.newBuilder()
                .setGpsData(GpsData.newBuilder().addItem(gpsPoint(0, 0.01f, 100)).addItem(gpsPoint(50, 0.02f, 105))
                        .addItem(gpsPoint(100, 0.03f, 0)).addItem(gpsPoint(150, 0.04f, 103))
                        .addItem(gpsPoint(200, 0.05f, 110)).addItem(gpsPoint(250, 0, 120)))
                .addDataTracks(track(100, 200).setLocationData(LocationDataTrack.newBuilder().setName("Col du Test 540m").setLocationType(LocationType.LOCATION_CLIMB)));
        files.put("t1", "training", null, null, training("Alpine Pass Climb", TrainingTypeProtos.TrainingType.GPS, SegmentType.SLOPE_DISTANCE, data));
        // A part course of "t1" from 50 m to 200 m.
        files.put("c1", "course", "t1", null, course("Col", false, 50, 200));
        TCSData tcs = new TCSData(TCSData.RequestFields.SEGMENT_DATA);

        new ProtoBufLoader(tcs).loadData("c1");

        assertEquals(TrainingFile.COURSE, tcs.getFileType());
        assertEquals(TrainingType.GPS, tcs.getTrainingType());
        // The training name is cut to 15 characters before " - " and the course name: "Alpine Pass
        // Climb" has 17, leaving "Alpine Pass Cli".
        assertEquals("Alpine Pass Cli - Col", tcs.getName());
        assertEquals(1_500_000L, tcs.getCourseCreated());
        // The course length: 200 - 50.
        assertEquals(150, tcs.getMaxIndicator(), 0);
        // points from the course start to its end, relative to the start; slopes scaled by 100
        assertPlot(tcs.getSetpoint(), 2, 0, 3, 50, 4, 100, 5, 150);
        // Only the points at 50, 100, 150 and 200 m fall in the course; those at 0 and 250 m are
        // dropped.
        assertEquals(4, tcs.getGps().size());
        assertEquals(11.25, tcs.getStartPoint().getLongitude(), 1e-9);
        // The fourth point, 200 m in the training, is 150 m from the course start.
        assertEquals(150, tcs.getGps().get(3).getDistance(), 0);
        // the zero altitude 50 m after 105 m is an artifact: the last altitude stands in for it
        assertPlot(tcs.getElevation(), 105, 0, 105, 50, 103, 100, 110, 150);
        // The climb track at 100 to 200 m is shifted by the course start to 50 to 150, and the
        // trailing height word leaves its name.
        ClimbData climb = tcs.getClimb().get(0);
        assertEquals("Col du Test", climb.getName());
        assertEquals(50, climb.getStart(), 0);
        assertEquals(150, climb.getEnd(), 0);
        assertEquals(105, climb.getHeightStart(), 0);
        assertEquals(110, climb.getHeightEnd(), 0);
        // Only rises count: 105 to 103 adds nothing and 103 to 110 adds 7.
        assertEquals(7, climb.getTotalAscent(), 1e-4);
    }

    @Test
    public void loadsVideoCourseDroppingFramesThatStepBack() throws Exception {
        // Frames 0, 25, 20 and 75; the third steps back from 25 to 20.
        TrainingData.Builder data = TrainingData.newBuilder().setVideoData(VideoData.newBuilder()
                .addItem(VideoPoint.newBuilder().setGpsPoint(gpsPoint(0, 0, 10)).setFrame(0).setTimestamp(0))
                .addItem(VideoPoint.newBuilder().setGpsPoint(gpsPoint(10, 0, 11)).setFrame(25).setTimestamp(1))
                .addItem(VideoPoint.newBuilder().setGpsPoint(gpsPoint(20, 0, 12)).setFrame(20).setTimestamp(2))
                .addItem(VideoPoint.newBuilder().setGpsPoint(gpsPoint(30, 0, 13)).setFrame(75).setTimestamp(3)));
        files.put("t1", "training", null, null, training("Lake", TrainingTypeProtos.TrainingType.VIDEO, SegmentType.SLOPE_DISTANCE, data));
        // A full course over the whole 0 to 30 m.
        files.put("c1", "course", "t1", null, course("Full", true, 0, 30));
        TCSData tcs = new TCSData(TCSData.RequestFields.SEGMENT_DATA);

        new ProtoBufLoader(tcs).loadData("c1");

        // For a full course the name is the training's alone, with no " - Full" appended.
        assertEquals("Lake", tcs.getName());
        // Every GPS point stays even though a frame is dropped.
        assertEquals(4, tcs.getGps().size());
        assertEquals(3, tcs.getVideo().size());
        assertEquals(25, tcs.getVideo().get(1).getVideoPoint().getFrame());
        assertEquals(75, tcs.getVideo().get(2).getVideoPoint().getFrame());
        // The last kept frame is the point 30 m in.
        assertEquals(30, tcs.getVideo().get(2).getDistance(), 0);
    }

    @Test
    public void rejectsMalformedTrainingFile() {
        // Bytes that do not parse as a Training.
        files.put("t1", "training", null, null, new byte[]{0x0A, 0x05, 0x01});
        try {
            new ProtoBufLoader(new TCSData(TCSData.RequestFields.SEGMENT_DATA)).loadData("t1");
            // Reached only if loading does not throw.
            fail();
        } catch (ProtoBufException e) {
            // The loader reports the parse failure as a ProtoBufException carrying the IOException
            // as its cause.
            assertTrue(e.getCause() instanceof java.io.IOException);
        }
    }
}
