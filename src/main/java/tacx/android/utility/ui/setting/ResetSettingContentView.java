/*
 * Inflates the settings reset footer layout into this frame and hands it a
 * ResettableSettingsFooterViewModel through data binding. Unlike the other setting cards, no
 * observable is created or registered here; the model is only bound to the layout.
 */
package tacx.android.utility.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.unified.utility.ui.setting.ResettableSettingsFooterViewModel;

public class ResetSettingContentView extends FrameLayout {

  @SuppressWarnings("all") private ResettableSettingsFooterViewModel mResettableSettingsFooterViewModel;

  public ResetSettingContentView(Context context,
      ResettableSettingsFooterViewModel resettableSettingsFooterViewModel) {
    super(context, null);
    // Stored before init runs, because init passes this field to the binding.
    mResettableSettingsFooterViewModel = resettableSettingsFooterViewModel;
    init(context, null);
  }

  public ResetSettingContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
        R.layout.view_setting_reset, this, true);

    binding.setVariable(10, mResettableSettingsFooterViewModel);

    initComponents();
  }

  private void initComponents() {

  }
}
