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
        if (calibrationEvent.text != null) {
            calibrationText.setText(calibrationEvent.text);
        }
        // A result brings help only when it is off centre: 0.5 is just right.
        if (!calibrationEvent.showDialog) {
            boolean showHelp = calibrationEvent.showValue && calibrationEvent.normalizedValue != 0.5f;
            calibrationHelp.setVisibility(showHelp ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
}
