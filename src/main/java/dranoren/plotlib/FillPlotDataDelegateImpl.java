/*
 * Adds a fixed list of samples to a PlotData, then fixes the data up to a maximum indicator and
 * records that maximum. The nested Builder keeps the maximum and pairs it with whatever list is
 * passed to build.
 */
package dranoren.plotlib;

import java.util.List;

public class FillPlotDataDelegateImpl implements FillPlotDataDelegate {

    public static class Builder {
        protected final float maxIndicator;

        public Builder(float maxIndicator) {
            this.maxIndicator = maxIndicator;
        }

        public FillPlotDataDelegate build(List<PlotDataValue> dvList) {
            return new FillPlotDataDelegateImpl(dvList, maxIndicator);
        }
    }

    public static Builder newBuilder(float maxIndicator) {
        return new Builder(maxIndicator);
    }

    protected final List<PlotDataValue> dvList;
    protected final float maxIndicator;

    public FillPlotDataDelegateImpl(List<PlotDataValue> dvList, float maxIndicator) {
        this.dvList = dvList;
        this.maxIndicator = maxIndicator;
    }

    @Override
    public void fillPlotData(PlotData plotData) {
        // A null list adds nothing, but fixTo and setMaxIndicator still run, so the data is
        // bounded at maxIndicator either way. Samples are added in list order.
        if (dvList != null) {
            for (PlotDataValue dv : dvList) {
                plotData.addSample(dv);
            }
        }
        plotData.fixTo(maxIndicator);
        plotData.setMaxIndicator(maxIndicator);
    }
}
