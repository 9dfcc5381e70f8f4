/*
 * Inflates the fan settings card into this frame and wires a supplied FanSettingViewModel to it.
 * Construction stores the model first. Init then attaches a new Android observable to the model
 * and gives the model to the layout's data binding, so the card's bindings follow its state.
 */
package tacx.android.utility.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.unified.utility.ui.setting.FanSettingViewModel;
import tacx.unified.utility.ui.setting.FanSettingViewModelObservable;

public class FanSettingContentView extends FrameLayout {
  @SuppressWarnings("all") private FanSettingViewModelObservable mFanSettingViewModelObservable;
  @SuppressWarnings("all") private FanSettingViewModel mViewModel;

  public FanSettingContentView(Context context,
      FanSettingViewModel fanSettingViewModel) {
    super(context, null);
    // Assigned ahead of init because init calls setViewModelObservable on this field and binds it
    // to the layout.
    mViewModel = fanSettingViewModel;
    init(context, null);
  }

  public FanSettingContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
        R.layout.view_setting_card_fan, this, true);

    mFanSettingViewModelObservable = new AndroidFanSettingViewModelObservable();
    mViewModel.setViewModelObservable(mFanSettingViewModelObservable);

    binding.setVariable(7, mViewModel);

    initComponents();
  }

  private void initComponents() {

  }
}
