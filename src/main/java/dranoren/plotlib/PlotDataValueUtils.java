package dranoren.plotlib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public class PlotDataValueUtils {

    public static class DetailedResult extends ResultTriplet<Integer, Float, Boolean> {

        public DetailedResult(int index, float value, boolean isInterpolated) {
            super(index, value, isInterpolated);
        }

        public int index() {
            return getFirst();
        }

        public float value() {
            return getSecond();
        }

        public boolean isInterpolated() {
            return getThird();
        }

    }


    /**
     * Returns the value found in the supplied dataList at the given indicator.
     * Useful for creating line or area plots
     *
     * @param indicator The indicator of the value to search for. This is the independent variable (such as time or intensity)
     * @param dataList  The dataList to search in.
     *
     * @return the value of the plot at indicator. 0 if no sample with a from value <= indicator is found
     */
    public static float value(float indicator, List<PlotDataValue> dataList) {

        // Returns 0 for an empty list or an indicator before the first point.
        DetailedResult result = detailedValue(indicator, dataList);
        return result.value();
    }


    public static DetailedResult detailedValue(float indicator, List<PlotDataValue> dataList) {

        if (dataList.isEmpty()) {
            return new DetailedResult(0, 0, false);
            // TODO: maybe throw an exception?
        }

        // the standard java binary search algorithm ensures, that this method is O(log n), if the data list is sorted,
        // where n is the number of data points inside dataList
        int searchResult = Arrays.binarySearch(dataList.toArray(), new PlotDataValue(0, indicator));

        // The list must be sorted by indicator. The probe's value is ignored, and with duplicate
        // indicators any of them may match.
        if (searchResult < 0) { // a value at the wanted indicator isn't give, but we might be able to interpolate it
            int index = (-(searchResult + 1)) - 1; //  this is the index of the point just before indicator

            // Example: indicators 1, 3, 5 and query 4 give result -3, insertion point 2 and index
            // 1, interpolating between 3 and 5. A query before the first point gives index -1,
            // which makes calculateIntermediateValue throw and yields 0.
            if (index < dataList.size() - 1) { // make sure, that we have enough data to interpolate:
                try {
                    float elevation = calculateIntermediateValue(indicator, dataList, index);
                    return new DetailedResult(index, elevation, true);
                } catch (CheckedIllegalArgumentException e) {
                    return new DetailedResult(0, 0, false); // TODO: Maybe throw an exception?
                }
            }

            // if we only have one data point at the end, we just take the last data point (without interpolation)
            float elevation = dataList.get(dataList.size() - 1).getValue();
            return new DetailedResult(dataList.size() - 1, elevation, false);
        }

        // a value for this indicator is given
        float elevation = dataList.get(searchResult).getValue();
        return new DetailedResult(searchResult, elevation, false);
    }

    public static List<PlotDataValue> data(float low, float high, List<PlotDataValue> dataList) {

        List<PlotDataValue> rangeData = new ArrayList<>();
        // An inverted range or an empty data list yields an empty list.
        if (low > high || dataList.isEmpty()) {
            return rangeData;
        }

        // Each result's index is the point at or just before its bound.
        DetailedResult lowResult = detailedValue(low, dataList);
        DetailedResult highResult = detailedValue(high, dataList);

        int start = lowResult.index();
        int end = highResult.index();

        if (lowResult.isInterpolated()) {
            float elevation = lowResult.value();
            rangeData.add(new PlotDataValue(elevation, low));
            start += 1; // to not get the last entry before twice
        }


        // end is inclusive. When high falls between points, the point before it is the last
        // original entry, followed by the interpolated one.
        rangeData.addAll(dataList.subList(start, end + 1));

        if (highResult.isInterpolated()) {
            float elevation = highResult.getSecond();
            rangeData.add(new PlotDataValue(elevation, high));
        }
        return rangeData;
    }


    /**
     * Calculates an intermediate value between two other points on a plot
     *
     * @param indicatorForTargetValue the independent variable for the wanted value (such as time or intensity)
     * @param dataList                The data list for the plot, consisting of at least 2 points
     * @param lastUsedIndex           the last used index in the given plot data list to find the value for indicatorForTargetValue
     *
     * @return the calculated value as a float instance
     **/
    public static float calculateIntermediateValue(float indicatorForTargetValue, List<PlotDataValue> dataList, int lastUsedIndex) throws CheckedIllegalArgumentException {
        // An empty list gives 0 without checking the index. Otherwise 0 <= lastUsedIndex < size is
        // required.
        if (dataList.isEmpty()) return 0f;
        int numberOfPoints = dataList.size();
        if (lastUsedIndex >= dataList.size()) {
            throw new CheckedIllegalArgumentException("lastUsedIndex (" + lastUsedIndex + ") must be less than number of points (" + dataList.size() + ")");
        }
        if (lastUsedIndex < 0) {
            throw new CheckedIllegalArgumentException("lastUsedIndex (" + lastUsedIndex + ") must be greater than 0");
        }

        float elevation = dataList.get(lastUsedIndex).getValue(); // setting a default value if no interpolation is needed

        int index = lastUsedIndex;

        // lastUsedIndex is only a starting hint, and the loops step backwards or forwards to the
        // pair bracketing the target. If no pair brackets it, the value at lastUsedIndex is
        // returned unchanged.
        if (numberOfPoints > 1) { // interpolation is only needed using 2 or more points

            float indicatorForCurrentIndex = dataList.get(index).getIndicator();

            // Loop backwards through subsequent points to look for the first point coming before indicatorForTargetValue

            if (indicatorForTargetValue < indicatorForCurrentIndex) {

                for (int i = lastUsedIndex - 1; i >= 0; i--) { // find the right mDataIndex and calculate intermediate value
                    float indicatorForPrevIndex = dataList.get(i).getIndicator();

                    if (indicatorForTargetValue > indicatorForPrevIndex) {
                        elevation = calculateIntermediateValue(indicatorForPrevIndex, indicatorForTargetValue, indicatorForCurrentIndex, dataList.get(i).getValue(), dataList.get(index).getValue());
                        break;
                    }
                    index = i;
                    indicatorForCurrentIndex = dataList.get(index).getIndicator();
                }

            } else {

                for (int i = lastUsedIndex + 1; i < numberOfPoints; i++) { // find the right mDataIndex and calculate intermediate value
                    float indicatorForNextIndex = dataList.get(i).getIndicator();
                    if (indicatorForTargetValue < indicatorForNextIndex) {
                        elevation = calculateIntermediateValue(indicatorForCurrentIndex, indicatorForTargetValue, indicatorForNextIndex, dataList.get(index).getValue(), dataList.get(i).getValue());
                        break;
                    }
                    index = i;
                    indicatorForCurrentIndex = dataList.get(index).getIndicator();
                }
            }
        }
        return elevation;
    }

    /**
     * Calculates the value between the data points at prevIndicator and nextIndicator for the indicator currentIndicator
     * by linear interpolation.
     *
     * @param prevIndicator   the indicator for the first point for interpolation
     * @param currentIndicator the indicator for the target value that will be interpolated
     * @param nextIndicator  the indicator for the second point for interpolation
     * @param prevValue    the value for the first point for interpolation
     * @param nextValue   the value for the second point for interpolation
     *
     * @return the calculated value as a float instance
     **/
    public static float calculateIntermediateValue(float prevIndicator, float currentIndicator, float nextIndicator, float prevValue, float nextValue) {
        // Points (3, 10) and (5, 30) with target 4 give fraction 0.5 and value 20.
        float fraction = (currentIndicator - prevIndicator) / (nextIndicator - prevIndicator);
        return prevValue + fraction * (nextValue - prevValue);
    }

    /**
     * Each of these runs a full pass, so use getMinMaxValue when both are needed.
     */
    public static float getMinValue(List<PlotDataValue> dataList) {
        ResultPair<Float, Float> minMax = getMinMaxValue(dataList);
        return minMax.getFirst();
    }

    public static float getMaxValue(List<PlotDataValue> dataList) {
        ResultPair<Float, Float> minMax = getMinMaxValue(dataList);
        return minMax.getSecond();
    }

    /**
     * Get the maximum and minimum value in a range.
     *
     * @param dataList The data to get the maximum and minimum in
     *
     * @return ResultPair storing min as first and max as second
     */
    public static ResultPair<Float, Float> getMinMaxValue(List<PlotDataValue> dataList) {

        // An empty list gives (0, 0).
        if (dataList.size() == 0) {
            return new ResultPair<>(0f, 0f);
        }

        // Starting at the extremes lets the first value replace both.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;

        for (PlotDataValue pdv : dataList) {
            min = Math.min(min, pdv.getValue());
            max = Math.max(max, pdv.getValue());
        }

        return new ResultPair<>(min, max);
    }

}
