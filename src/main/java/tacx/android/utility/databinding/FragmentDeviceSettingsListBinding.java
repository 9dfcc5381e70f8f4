/*
 * Gives typed access to the views of the device settings list layout: a list, a progress bar, a
 * text view and a plain view. It also holds the device settings view model as a bindable variable.
 * Static factories inflate the layout or bind an existing view through the base ViewDataBinding,
 * and subclasses supply the setter that stores the model and schedules a rebind.
 */
package tacx.android.utility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tacx.android.utility.R;
import tacx.unified.utility.ui.setting.DeviceSettingsViewModel;

public abstract class FragmentDeviceSettingsListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView deviceSettingsList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final View view;

  /**
   * Holds the last model passed to the setter. The getter returns it and the subclass reads it
   * when binding. It may be null.
   */
  @Bindable
  protected DeviceSettingsViewModel mDeviceSettingsViewModel;

  protected FragmentDeviceSettingsListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView deviceSettingsList, ProgressBar progressBar,
      TextView textView4, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceSettingsList = deviceSettingsList;
    this.progressBar = progressBar;
    this.textView4 = textView4;
    this.view = view;
  }

  /**
   * Implementations must store the model in the field above and schedule a rebind; null is
   * accepted.
   */
  public abstract void setDeviceSettingsViewModel(@Nullable DeviceSettingsViewModel deviceSettingsViewModel);

  @Nullable
  public DeviceSettingsViewModel getDeviceSettingsViewModel() {
    return mDeviceSettingsViewModel;
  }

  @NonNull
  public static FragmentDeviceSettingsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceSettingsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout resource and lets the base class build the concrete binding. The result
    // is added to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentDeviceSettingsListBinding>inflateInternal(inflater, tacx.android.utility.R.layout.fragment_device_settings_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceSettingsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceSettingsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is inflated detached and its root layout params are not resolved
    // against a container.
    return ViewDataBinding.<FragmentDeviceSettingsListBinding>inflateInternal(inflater, tacx.android.utility.R.layout.fragment_device_settings_list, null, false, component);
  }

  public static FragmentDeviceSettingsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceSettingsListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated. The cast holds because the lookup is keyed by this
    // same layout id.
    return (FragmentDeviceSettingsListBinding)bind(component, view, tacx.android.utility.R.layout.fragment_device_settings_list);
  }
}
