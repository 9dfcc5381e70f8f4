/*
 * Inflates the power display settings card into this frame and connects it to a supplied
 * PowerDisplayViewModel. The view-model constructor stores the model before calling init. Init
 * then creates an Android observable, registers it with the model and hands the model to the
 * inflated layout's data binding, so layout expressions read its state.
 */
package tacx.android.utility.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.unified.utility.ui.setting.PowerDisplayViewModel;
import tacx.unified.utility.ui.setting.PowerDisplayViewModelObservable;

public class DisplaySettingContentView extends FrameLayout {
  @SuppressWarnings("all") private PowerDisplayViewModelObservable mPowerDisplayViewModelObservable;
  @SuppressWarnings("all") private PowerDisplayViewModel mPowerDisplayViewModel;

  public DisplaySettingContentView(Context context,
      PowerDisplayViewModel powerDisplayViewModel) {
    super(context, null);
    // Must be assigned before init, because init registers the observable on this field and then
    // binds it to the layout.
    mPowerDisplayViewModel = powerDisplayViewModel;
    init(context, null);
  }

  public DisplaySettingContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
        R.layout.view_setting_card_display, this, true);

    mPowerDisplayViewModelObservable = new AndroidPowerDisplayViewModelObservable();
    mPowerDisplayViewModel.setViewModelObservable(mPowerDisplayViewModelObservable);

    binding.setVariable(6, mPowerDisplayViewModel);

    initComponents();
  }

  private void initComponents() {

  }
}
