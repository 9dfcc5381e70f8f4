/*
 * Turns data tracks into climb entries and then fills each climb with heights and ascent taken
 * from an elevation profile. parseLocationData must run before loadElevationData, because the
 * second method only walks the climbs already in the shared list. Both methods add to or return
 * the caller's list itself, not a copy.
 */
package tacx.unified.protos;

import com.evrevio.model.DataTrackProtos;
import com.evrevio.model.LocationDataTrackProtos;
import com.evrevio.model.LocationTypeProtos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import dranoren.plotlib.PlotDataValue;
import dranoren.plotlib.PlotDataValueUtils;

public class ClimbDataParser {

    private final List<ClimbData> mClimbDataList;

    /**
     * The package-private form gives the parser a fresh list of its own.
     */
    ClimbDataParser() {
        this(new ArrayList<ClimbData>());
    }
    
    public ClimbDataParser(List<ClimbData> climbDataList) {
        mClimbDataList = climbDataList;
    }

    public void parseLocationData(List<DataTrackProtos.DataTrack> dataTracks) {
        for (DataTrackProtos.DataTrack dataTrack : dataTracks) {
            LocationDataTrackProtos.LocationDataTrack locationDataTrack = dataTrack.getLocationData();
            float start = dataTrack.getStartOffset();
            float end = dataTrack.getEndOffset();
            // Only tracks tagged as climbs become entries; other location types are skipped.
            if (locationDataTrack.getLocationType() == LocationTypeProtos.LocationType.LOCATION_CLIMB) {
                ClimbData climbData = new ClimbData(locationDataTrack.getName(), start, end);
                mClimbDataList.add(climbData);
            }
        }
    }

    public List<ClimbData> loadElevationData(double offset, List<PlotDataValue> elevationData) {
        // offset every climb and compute its ascent from the elevation profile
        for (ClimbData climbData : mClimbDataList) {
            // The climb is offset before its range is read below, so the elevation lookup uses the
            // offset start and end.
            climbData.offset(offset);
            loadAscentData(climbData, elevationData);
        }

        return mClimbDataList;
    }

    // Accumulates the positive elevation differences within the climb's range
    private void loadAscentData(ClimbData climbData, List<PlotDataValue> elevationData) {
        List<PlotDataValue> rangeElevationData = PlotDataValueUtils.data((float)climbData.getStart(), (float)climbData.getEnd(), elevationData);
        // When no samples fall in range, the climb keeps its previous heights and ascent.
        if(rangeElevationData.size() == 0){
            return;
        }
        List<PlotDataValue> climbAscentData = new ArrayList<>(rangeElevationData.size());

        float startElevation = rangeElevationData.get(0).getValue();
        float endElevation = rangeElevationData.get(rangeElevationData.size() - 1).getValue();
        float totalAscent = 0;
        // Seeding with the first sample makes its difference zero, so the running total starts at
        // 0.
        float prevElevation = startElevation;

        Iterator<PlotDataValue> iterator = rangeElevationData.iterator();
        while (iterator.hasNext()) {
            PlotDataValue pdv = iterator.next();
            float elevation = pdv.getValue();
            float diff = elevation - prevElevation;

            // Descents are ignored: for elevations 100, 105, 103, 110 the stored values are 0, 5,
            // 5, 12 and the total is 12.
            if (diff > 0) {
                totalAscent += diff;
            }
            climbAscentData.add(new PlotDataValue(totalAscent, pdv.getIndicator()));
            prevElevation = elevation;
        }

        climbData.setHeightStart(startElevation);
        climbData.setHeightEnd(endElevation);
        climbData.setAscentData(climbAscentData, totalAscent);
    }
}
