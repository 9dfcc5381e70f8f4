/*
 * Keeps the line position, text position and value from the last setLineAtY call. The getters
 * truncate the float positions toward zero to whole pixels.
 */
package dranoren.plotlib;

public class LineOverlayData implements LineOverlayViewBridge {


    float lineY;
    float textY;
    float value;

    @Override
    public void setLineAtY(float lineY, float textY, float value) {
        this.lineY = lineY;
        this.textY = textY;
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public int getLineY() {
        return (int) lineY;
    }

    @Override
    public int getTextY() {
        return (int) textY;
    }
}
