/*
 * Callback that a PlotData uses to get its samples when it has none.
 */
package dranoren.plotlib;

/**
 * Fills a PlotData that has no samples yet, see {@link PlotData#fillIfNecessary()}.
 */
public interface FillPlotDataDelegate {

    void fillPlotData(PlotData plotData);
}
