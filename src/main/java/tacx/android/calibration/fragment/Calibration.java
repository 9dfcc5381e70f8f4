/*
 * Subscribes to CalibrationEvent on the bus. It copies each event's text into the instruction view
 * and sets the help button's visibility from result events.
 */
package tacx.android.calibration.fragment;

import android.widget.Button;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import lormetra.rs.injctr.Layout;
import lormetra.rs.injctr.View;

import tacx.android.ui.base.BaseFragment;
import tacx.unified.event.CalibrationEvent;

/**
 * Calibration screen: the spindown's instructions, its result on the calibration bar, and help
 * for a brake that is too loose or too tight.
 */
@Layout
public class Calibration extends BaseFragment {

    @View
    TextView calibrationText;
    @View
    Button calibrationHelp;

    @Subscribe
    public void onCalibrationEvent(CalibrationEvent calibrationEvent) {
        // An event without text leaves the previous instruction on screen.
        if (calibrationEvent.text != null) {
            calibrationText.setText(calibrationEvent.text);
        }
        // A result brings help only outside the middle third of the bar, the trainer's good range.
        if (!calibrationEvent.showDialog) {
            float value = calibrationEvent.normalizedValue;
            // For example, 0.25 or 0.8 shows the button and 0.5 hides it. Without showValue the
            // button is hidden whatever the value. Events with showDialog leave the button
            // unchanged.
            boolean showHelp = calibrationEvent.showValue && (value < 1f / 3 || value > 2f / 3);
            calibrationHelp.setVisibility(showHelp ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
}
