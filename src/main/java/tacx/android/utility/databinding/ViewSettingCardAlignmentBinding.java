/*
 * Declares the binding for view_setting_card_alignment, holding five views of an alignment
 * settings card and an AlignmentSettingViewModel. The static inflate methods create the layout,
 * while bind wraps an already inflated root view; each returns this type, and a subclass applies
 * the view model through setAlignmentSettingViewModel.
 */
package tacx.android.utility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.unified.utility.ui.setting.AlignmentSettingViewModel;

public abstract class ViewSettingCardAlignmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView alignmentSettingExplanationText;

  @NonNull
  public final TextView alignmentSettingTitle;

  @NonNull
  public final AppCompatButton buttonAlign;

  @NonNull
  public final ImageView checkmarkGreen;

  @NonNull
  public final TextView status;

  /**
   * Written by the subclass's setter and returned by getAlignmentSettingViewModel; null until a
   * model is set.
   */
  @Bindable
  protected AlignmentSettingViewModel mAlignmentSettingViewModel;

  protected ViewSettingCardAlignmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alignmentSettingExplanationText, TextView alignmentSettingTitle,
      AppCompatButton buttonAlign, ImageView checkmarkGreen, TextView status) {
    // Each view field is final and assigned here after super, so the view references stay fixed
    // for the binding's lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.alignmentSettingExplanationText = alignmentSettingExplanationText;
    this.alignmentSettingTitle = alignmentSettingTitle;
    this.buttonAlign = buttonAlign;
    this.checkmarkGreen = checkmarkGreen;
    this.status = status;
  }

  public abstract void setAlignmentSettingViewModel(@Nullable AlignmentSettingViewModel alignmentSettingViewModel);

  @Nullable
  public AlignmentSettingViewModel getAlignmentSettingViewModel() {
    return mAlignmentSettingViewModel;
  }

  @NonNull
  public static ViewSettingCardAlignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; with attachToRoot true the inflated layout is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSettingCardAlignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through the library with this card's layout id, which decides which views
    // fill the constructor arguments.
    return ViewDataBinding.<ViewSettingCardAlignmentBinding>inflateInternal(inflater, R.layout.view_setting_card_alignment, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSettingCardAlignmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form below, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSettingCardAlignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must place the returned root in a
    // hierarchy.
    return ViewDataBinding.<ViewSettingCardAlignmentBinding>inflateInternal(inflater, R.layout.view_setting_card_alignment, null, false, component);
  }

  @NonNull
  public static ViewSettingCardAlignmentBinding bind(@NonNull View view) {
    // Uses the default component; view is expected to be the root of a view_setting_card_alignment
    // layout, since the result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSettingCardAlignmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewSettingCardAlignmentBinding)bind(component, view, R.layout.view_setting_card_alignment);
  }
}
