/*
 * View that shows a help message and a brake image matching a CalibrationEvent from the bus.
 * Values below 0.5 show the too-loose text with the turn-left image, and all others show the
 * too-tight text with the turn-right image. It does not change its own visibility.
 */
package tacx.android.calibration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import lormetra.rs.injctr.Layout;
import lormetra.rs.injctr.View;

import tacx.android.calibration.R;
import tacx.android.ui.base.BaseBusView;
import tacx.unified.event.CalibrationEvent;

@Layout
public class TacxCalibrationHelp extends BaseBusView {

    @View
    TextView calibrationValueText;
    @View
    ImageView imageBrake;

    public TacxCalibrationHelp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TacxCalibrationHelp(Context context, AttributeSet attrs, LayoutInflater inflater) {
        super(context, attrs, inflater);
    }

    public TacxCalibrationHelp(Context context, AttributeSet attrs, int defStyle, LayoutInflater inflater) {
        super(context, attrs, defStyle, inflater);
    }

    @Subscribe
    public void onCalibration(CalibrationEvent calibrationEvent) {
        // For example, 0.1 gives the loose/turn-left pair and 0.9 gives the tight/turn-right pair.
        // Exactly 0.5 falls into the second branch.
        if(calibrationEvent.normalizedValue < 0.5f) {
            calibrationValueText.setText(R.string.help_brake_too_loose);
            imageBrake.setImageResource(R.drawable.brake_calibration_turnleft);
        }
        else if(calibrationEvent.normalizedValue >= 0.5f) {
            calibrationValueText.setText(R.string.help_brake_too_tight);
            imageBrake.setImageResource(R.drawable.brake_calibration_turnright);
        }
    }

}
