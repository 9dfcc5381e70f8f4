/*
 * Checks how PlotData summarises its samples in three ways: samples given by a fill delegate over
 * six indicator steps, samples added directly, and the range helper in PlotDataValueUtils applied
 * to an empty list. Every PlotData here is built with a DummyGL and the same config, so only the
 * samples differ.
 */
package dranoren.plotlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class PlotDataTest {

    @Test
    public void linePlotDataFromSamples() {
        PlotData plotData = new PlotData(new DummyGL(), new PlotDataConfig("power", 0, 0, 200, false));
        plotData.setFillDelegate(FillPlotDataDelegateImpl.newBuilder(6)
                .build(Arrays.asList(new PlotDataValue(10, 2), new PlotDataValue(20, 4))));
        // The delegate's samples reach the plot only through fillIfNecessary, so the assertions
        // below need this call first.
        plotData.fillIfNecessary();

        // The maximum indicator is the builder's 6, not the 4 of the last sample.
        assertEquals(6.0, plotData.getMaxIndicator(), 0);
        assertEquals(10f, plotData.getMinValue(), 0);
        assertEquals(20f, plotData.getMaxValue(), 0);
        // 10 over 0..2 and 2..4, then 20 held over 4..6
        assertEquals(80f / 6, plotData.getAvgValue(), 1e-5);
        assertEquals(20f, plotData.valueAtInterval(3), 0);
        assertEquals(20f, plotData.getMaxValueInRange(1), 0);
    }

    @Test
    public void rangeMaximumCountsTheFirstSampleAndMinimumKeepsZero() {
        PlotData plotData = new PlotData(new DummyGL(), new PlotDataConfig("power", 0, 0, 200, false));
        plotData.addSamples(new PlotDataValue[]{new PlotDataValue(50, 1), new PlotDataValue(10, 2), new PlotDataValue(10, 3)});
        // 50 comes first and 10 twice after it, so a range maximum of 50 shows that the first
        // sample is counted.
        assertEquals(50f, plotData.getMaxValueInRange(100), 0);

        plotData = new PlotData(new DummyGL(), new PlotDataConfig("power", 0, 0, 200, false));
        plotData.addSamples(new PlotDataValue[]{new PlotDataValue(0, 1), new PlotDataValue(5, 2)});
        // A zero sample counts as a real minimum here, not as a missing value.
        assertEquals(0f, plotData.getMinValue(), 0);
    }

    @Test
    public void rangeOfAnEmptyListIsEmpty() {
        assertTrue(PlotDataValueUtils.data(0, 10, Collections.<PlotDataValue>emptyList()).isEmpty());
    }
}
