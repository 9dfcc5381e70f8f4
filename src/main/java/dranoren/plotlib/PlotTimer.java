package dranoren.plotlib;

/**
 * The clock a plot follows.
 */
public interface PlotTimer {

    /**
     * @return the time elapsed, in seconds.
     */
    double timeInterval();
}
