/*
 * Inflates the virtual gears settings card into this frame and connects a supplied
 * VirtualGearsSettingViewModel to it. The model constructor assigns the field first. Init then
 * gives the model a new Android observable and binds the model to the layout, so the card shows
 * the model's state.
 */
package tacx.android.utility.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.unified.utility.ui.setting.VirtualGearsSettingViewModel;
import tacx.unified.utility.ui.setting.VirtualGearsSettingViewModelObservable;

public class VirtualGearsSettingContentView extends FrameLayout {
  @SuppressWarnings("all") private VirtualGearsSettingViewModelObservable mObservable;
  @SuppressWarnings("all") private VirtualGearsSettingViewModel mViewModel;

  public VirtualGearsSettingContentView(Context context,
      VirtualGearsSettingViewModel virtualGearsSettingViewModel) {
    super(context, null);
    // Set before init, because init both registers the observable on this model and passes it to
    // the binding.
    mViewModel = virtualGearsSettingViewModel;
    init(context, null);
  }

  public VirtualGearsSettingContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
        R.layout.view_setting_card_gears, this, true);

    mObservable = new AndroidVirtualGearsSettingViewModelObservable();
    mViewModel.setViewModelObservable(mObservable);

    binding.setVariable(9, mViewModel);

    initComponents();
  }

  private void initComponents() {

  }
}
