/*
 * Custom view that moves a marker along a gradient bar to show a normalized calibration value
 * taken from the bus. It also places two divider lines at one third and two thirds of the bar.
 * setCalibration computes left margins from the measured widths of the child views. onSizeChanged
 * replays the stored value, so positions are recalculated once real sizes are known.
 */
package tacx.android.calibration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;

import lormetra.rs.injctr.Layout;
import lormetra.rs.injctr.View;

import tacx.android.ui.base.BaseBusView;
import tacx.unified.event.CalibrationEvent;

@Layout
public class TacxCalibration extends BaseBusView {

    @View RelativeLayout calibrationBox;
    @View LinearLayout gradientsBox;
    @View ImageView lineLeft;
    @View ImageView lineRight;
    @View ImageView marker;

    /**
     * Holds the last value passed to setCalibration, so a resize can re-apply it. It starts at 0,
     * which puts the marker at the left edge.
     */
    double lastValue = 0;

    @Subscribe
    public void onCalibrationEvent(CalibrationEvent calibrationEvent) {
        if (calibrationEvent.showValue) {
            // The marker is positioned before the view is shown; when showValue is false the view
            // is removed from layout entirely.
            setCalibration(calibrationEvent.normalizedValue);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public TacxCalibration(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TacxCalibration(Context context, AttributeSet attrs, LayoutInflater inflater) {
        super(context, attrs, inflater);
    }

    public TacxCalibration(Context context, AttributeSet attrs, int defStyle, LayoutInflater inflater) {
        super(context, attrs, defStyle, inflater);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Measured widths are 0 before the first measure, so a value set earlier ends up at margin
        // 0. Re-applying it here uses the real sizes.
        setCalibration(lastValue);
    }

    public void setCalibration(double normalizedValue) {
        if (isInEditMode()) {
            return;
        }

        // Stored before any measuring, so onSizeChanged can replay it even when the widths are
        // still 0 at this point.
        lastValue = normalizedValue;

        // gradientsBox padding included but not the margin.
        int gradientsBoxWidth = gradientsBox.getMeasuredWidth();
        int arrowWidth = marker.getMeasuredWidth();
        int halfArrowWidth = arrowWidth / 2;
        // The marker's center is aligned with the value's position. For example, a 300px bar, a
        // 20px marker and a value of 0.5 give 150 - 10 = 140 as the left margin.
        int markerSize = (int)(gradientsBoxWidth * normalizedValue) - halfArrowWidth;

        // Lines box
        int lineWidth = lineRight.getMeasuredWidth() / 2;
        int line1Pos = (int) ((double)gradientsBoxWidth * (1.0 / 3.0) - lineWidth);
        int line2Pos = (int) ((double)gradientsBoxWidth * (2.0 / 3.0) - lineWidth);

        ((RelativeLayout.LayoutParams) lineRight.getLayoutParams()).leftMargin = line1Pos;
        ((RelativeLayout.LayoutParams) lineLeft.getLayoutParams()).leftMargin = line2Pos;
        ((RelativeLayout.LayoutParams) marker.getLayoutParams()).leftMargin = markerSize;
        // Changing LayoutParams fields directly does not trigger a layout pass. Posting
        // requestLayout applies the new margins on the next message-loop turn, which is outside
        // any layout pass running now.
        post(new Runnable() {
            @Override
            public void run() {
                calibrationBox.requestLayout();
            }
        });

    }
}
