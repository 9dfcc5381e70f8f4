/*
 * Gives typed access to the divider, icon, label and spinner of the spinner_setting layout.
 * Callers either inflate a fresh tree or bind to one that is already inflated, and both paths are
 * carried out by the data-binding library against that layout id. Overloads that omit the
 * component fall back to the library's default component. Instances are produced by the library,
 * because the class is abstract.
 */
package tacx.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tacx.android.core.R;

public abstract class SpinnerSettingBinding extends ViewDataBinding {
  @NonNull
  public final View spinnerSettingDivider;

  @NonNull
  public final ImageView spinnerSettingIcon;

  @NonNull
  public final TextView spinnerSettingLabel;

  @NonNull
  public final Spinner spinnerSettingSpinner;

  protected SpinnerSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View spinnerSettingDivider, ImageView spinnerSettingIcon, TextView spinnerSettingLabel,
      Spinner spinnerSettingSpinner) {
    // The base constructor stores the component, the root and the count of observable local fields
    // before the four views are kept as final references.
    super(_bindingComponent, _root, _localFieldCount);
    this.spinnerSettingDivider = spinnerSettingDivider;
    this.spinnerSettingIcon = spinnerSettingIcon;
    this.spinnerSettingLabel = spinnerSettingLabel;
    this.spinnerSettingSpinner = spinnerSettingSpinner;
  }

  @NonNull
  public static SpinnerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree joins root immediately; with false, root only lends its
    // layout parameters and the caller attaches the returned root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static SpinnerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.spinner_setting, root, attachToRoot, component);
  }

  @NonNull
  public static SpinnerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root element's layout parameters are not
    // resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static SpinnerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SpinnerSettingBinding>inflateInternal(inflater, R.layout.spinner_setting, null, false, component);
  }

  public static SpinnerSettingBinding bind(@NonNull View view) {
    // Expects the root of a tree inflated from spinner_setting, because binding is looked up by
    // that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static SpinnerSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general ViewDataBinding returned by the base bind.
    return (SpinnerSettingBinding)bind(component, view, R.layout.spinner_setting);
  }
}
