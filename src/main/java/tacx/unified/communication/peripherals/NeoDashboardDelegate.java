/*
 * A single callback with no arguments, so the view reads the model itself.
 */
package tacx.unified.communication.peripherals;

/**
 * The view of a NeoDashboardModel; it is told on the main thread to show the model again.
 */
public interface NeoDashboardDelegate {
	void updateNeoDashboard();
}
