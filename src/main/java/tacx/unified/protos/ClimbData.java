package tacx.unified.protos;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dranoren.plotlib.PlotDataValue;
import dranoren.plotlib.PlotDataValueUtils;

import tacx.unified.base.LocationData;

/**
 * Climb section with start and end heights and the total ascent derived from an elevation profile;
 * the name keeps only the title, without a trailing height.
 */
public class ClimbData extends LocationData implements Comparable<ClimbData> {

	private double mHeightStart;
	private double mHeightEnd;

    private double mAscent;

	private List<PlotDataValue> mAscentData;

	/**
	 * Digits count as a height only when a whitespace or '0' comes right before them and m/M ends
	 * the string.
	 */
	private static final Pattern FULL_NAME_PATTERN = Pattern.compile("[\\s0]([0-9]+)\\s*[m|M]$");
	
	
	public ClimbData(String fullName, double start, double end) {
		super(start, end);
		// Sets the name through the override below, so the trailing height is already stripped at
		// construction.
		setName(fullName);
	}


	public double getHeightStart() {
		return mHeightStart;
	}
	
	public void setHeightStart(double heightStart) {
		mHeightStart = heightStart;
	}
	
	public double getHeightEnd() {
		return mHeightEnd;
	}
	
	public void setHeightEnd(double heightEnd) {
		mHeightEnd = heightEnd;
	}
	

	public double getTotalAscent() {
		return mAscent;
	}

    /**
     * Percent grade: an ascent of 50 over a length of 1000 gives 5.0. A zero or negative length
     * gives 0 instead of dividing.
     */
    public double getAverageSlope(){
        double length = getLength();
        if(length > 0)
            return (getTotalAscent()*100/length);
        else
            return 0;
    }


    public void setAscentData(List<PlotDataValue> ascentData, double totalAscent) {
        mAscentData = ascentData;
        mAscent = totalAscent;
	}
	

	/**
	 * Reads the cumulative ascent reached at the given distance from the stored ascent series.
	 */
	public double getAscent(double distance) {
        return PlotDataValueUtils.value((float) distance, mAscentData);
    }

    List<PlotDataValue> getAscentData() {
        return mAscentData;
    }


	/*************************************************************************************************
	*                          Overrides of LocationData methods
	* ************************************************************************************************/

	@Override
	public void setName(String fullName) {
		parseFullName(fullName);
	}
	
	
	/*************************************************************************************************
	 * 							Overrides for Comparable and Object methods
	 * ************************************************************************************************/
	
	/**
	 * Interface declared Comparable implementation.<br>
	 * Implemented in relation to start distance of the climb
	 */
	@Override
	public int compareTo(ClimbData other) {
		return (int) (getStart() - other.getStart());
	}
	
	/**
	 * Compares the start, end, heights, ascent and name; the ascent series is not part of
	 * equality.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        ClimbData other = (ClimbData) o;

		return Double.compare(other.mStart, mStart) == 0 
        	    && Double.compare(other.mEnd, mEnd) == 0
				&& Double.compare(other.mHeightStart, mHeightStart) == 0
				&& Double.compare(other.mHeightEnd, mHeightEnd) == 0
				&& Double.compare(other.mAscent, mAscent) == 0
				&& !(mName != null ? !mName.equals(other.getName()) : other.getName() != null);
    }

    /**
     * Uses the same fields as equals, and doubleToLongBits agrees with Double.compare there, so
     * equal objects hash equally.
     */
    @Override
    public int hashCode() {
    	int result;
    	long temp;
    	temp = Double.doubleToLongBits(mStart);
    	result = 17;
    	result = 31 * result + (int) (temp ^ (temp >>> 32));

		temp = Double.doubleToLongBits(mEnd);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(mHeightStart);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(mHeightEnd);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(mAscent);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        return result;
    }
    	
    /*************************************************************************************************
     * 								Private methods
     * ************************************************************************************************/
	
	/**
	 * Strips a trailing height (a number followed by m|M) from the full name.
	 * <br> Note:<br>If the climb title/name contains any number, those can be part of the title;
	 * only the last number followed by m|M will be removed
	 * @param fullName the climb name including an optional trailing height
	 */
	private void parseFullName(String fullName) {
		/* Examples:
		 * Glenmalure 540m -> name = Glenmalure
		 * Glenmalure 540 M -> name = Glenmalure
		 * Glenmalure2540M -> name = Glenmalure2540M
		 * Glenmalure 540F -> name = Glenmalure 540F
		 */
		Matcher matcher = FULL_NAME_PATTERN.matcher(fullName);
		
		// Determine if last part of the string matches the RegEx and, if so, remove the matching height
		mName = (matcher.find()) ? matcher.replaceAll("") : fullName;
	}
}
