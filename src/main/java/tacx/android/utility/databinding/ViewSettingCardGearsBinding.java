/*
 * Declares the binding for the gears setting card layout. It keeps references to the card's icon,
 * its title container and six text views, plus the bindable gears view model. Static factories
 * inflate that layout or bind an existing view of it, and a subclass supplies
 * setGearsSettingViewModel.
 */
package tacx.android.utility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.unified.utility.ui.setting.VirtualGearsSettingViewModel;

public abstract class ViewSettingCardGearsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView deviceSettingGroupIcon;

  @NonNull
  public final TextView frontGearLabel;

  @NonNull
  public final TextView frontGearShortSummary;

  @NonNull
  public final TextView rearGearLabel;

  @NonNull
  public final TextView rearGearShortSummary;

  @NonNull
  public final TextView rearGearTeethSummary;

  @NonNull
  public final TextView settingItemFanTitle;

  @NonNull
  public final LinearLayout titleContainer;

  /**
   * Read by getGearsSettingViewModel and written through the subclass's setter.
   */
  @Bindable
  protected VirtualGearsSettingViewModel mGearsSettingViewModel;

  protected ViewSettingCardGearsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView deviceSettingGroupIcon, TextView frontGearLabel, TextView frontGearShortSummary,
      TextView rearGearLabel, TextView rearGearShortSummary, TextView rearGearTeethSummary,
      TextView settingItemFanTitle, LinearLayout titleContainer) {
    // _localFieldCount is handed unchanged to the base binding as the number of observable fields
    // it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceSettingGroupIcon = deviceSettingGroupIcon;
    this.frontGearLabel = frontGearLabel;
    this.frontGearShortSummary = frontGearShortSummary;
    this.rearGearLabel = rearGearLabel;
    this.rearGearShortSummary = rearGearShortSummary;
    this.rearGearTeethSummary = rearGearTeethSummary;
    this.settingItemFanTitle = settingItemFanTitle;
    this.titleContainer = titleContainer;
  }

  public abstract void setGearsSettingViewModel(
      @Nullable VirtualGearsSettingViewModel gearsSettingViewModel);

  @Nullable
  public VirtualGearsSettingViewModel getGearsSettingViewModel() {
    return mGearsSettingViewModel;
  }

  @NonNull
  public static ViewSettingCardGearsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component and no parent, so the inflated view is not attached
    // anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSettingCardGearsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates view_setting_card_gears without a parent. The deprecated overloads differ from the
    // others only by taking an explicit component.
    return ViewDataBinding.<ViewSettingCardGearsBinding>inflateInternal(inflater, R.layout.view_setting_card_gears, null, false, component);
  }

  @NonNull
  public static ViewSettingCardGearsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSettingCardGearsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root.
    return ViewDataBinding.<ViewSettingCardGearsBinding>inflateInternal(inflater, R.layout.view_setting_card_gears, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSettingCardGearsBinding bind(@NonNull View view) {
    // Binds a view that has already been inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSettingCardGearsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's layout is view_setting_card_gears; a binding of another type
    // fails the cast with ClassCastException.
    return (ViewSettingCardGearsBinding)bind(component, view, R.layout.view_setting_card_gears);
  }
}
