/*
 * Declares what a GL-drawn plot offers: setup that may throw, per-frame update and draw, clearing,
 * sizing, a name and a paused flag.
 */
package dranoren.plotlib;

public interface GlPlot {

	public void draw ();

	public PlotData getPlotData();

	public void update();

	public void setupGL() throws Exception;

	public void clear();

	public void setDimensions(int w, int h);

    public int getWidth();

    public int getHeight();

	public String getName();

	public boolean isSetup();

	public void setupGLIfNeeded() throws Exception;

	public void setPaused(boolean paused);

	public boolean isPaused();

}
