/*
 * Receives a line's y position, its text's y position and a value, and reads them back.
 */
package dranoren.plotlib;

public interface LineOverlayViewBridge {

	void setLineAtY(float lineY, float textY, float value);
	float getValue();
	int getLineY();
	int getTextY();
}
