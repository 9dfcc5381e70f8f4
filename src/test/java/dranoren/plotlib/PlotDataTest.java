package dranoren.plotlib;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class PlotDataTest {

    @Test
    public void linePlotDataFromSamples() {
        PlotData plotData = new PlotData(new DummyGL(), new PlotDataConfig("power", 0, 0, 200, false));
        plotData.setFillDelegate(FillPlotDataDelegateImpl.newBuilder(6)
                .build(Arrays.asList(new PlotDataValue(10, 2), new PlotDataValue(20, 4))));
        plotData.fillIfNecessary();

        assertEquals(6.0, plotData.getMaxIndicator(), 0);
        assertEquals(10f, plotData.getMinValue(), 0);
        assertEquals(20f, plotData.getMaxValue(), 0);
        // 10 over 0..2 and 2..4, then 20 held over 4..6
        assertEquals(80f / 6, plotData.getAvgValue(), 1e-5);
        assertEquals(20f, plotData.valueAtInterval(3), 0);
        assertEquals(20f, plotData.getMaxValueInRange(1), 0);
    }
}
