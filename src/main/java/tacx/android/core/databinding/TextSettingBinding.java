/*
 * Binds the text_setting layout's divider, icon, label, text input field and the Material
 * TextInputLayout wrapper to final typed fields. Callers either inflate a new tree or bind one
 * that already exists, and the data-binding library does both against the text_setting layout id.
 * Overloads without a component use the library's default component. The abstract class is only
 * instantiated through these factories.
 */
package tacx.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import tacx.android.core.R;

public abstract class TextSettingBinding extends ViewDataBinding {
  @NonNull
  public final View textSettingDivider;

  @NonNull
  public final ImageView textSettingIcon;

  @NonNull
  public final TextView textSettingLabel;

  @NonNull
  public final EditText textSettingValue;

  @NonNull
  public final TextInputLayout textSettingValueHolder;

  protected TextSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View textSettingDivider, ImageView textSettingIcon, TextView textSettingLabel,
      EditText textSettingValue, TextInputLayout textSettingValueHolder) {
    // The base constructor records the component, the root and the count of observable local
    // fields, and the five views are then kept as final references.
    super(_bindingComponent, _root, _localFieldCount);
    this.textSettingDivider = textSettingDivider;
    this.textSettingIcon = textSettingIcon;
    this.textSettingLabel = textSettingLabel;
    this.textSettingValue = textSettingValue;
    this.textSettingValueHolder = textSettingValueHolder;
  }

  @NonNull
  public static TextSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true the tree is added to root; otherwise root only supplies layout
    // parameters and the caller adds the returned root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static TextSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.text_setting, root, attachToRoot, component);
  }

  @NonNull
  public static TextSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout parameters stay
    // unresolved against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static TextSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TextSettingBinding>inflateInternal(inflater, R.layout.text_setting, null, false, component);
  }

  public static TextSettingBinding bind(@NonNull View view) {
    // Expects the root of a tree inflated from text_setting, because the binding is resolved by
    // that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static TextSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the general ViewDataBinding from the base bind to this type.
    return (TextSettingBinding)bind(component, view, R.layout.text_setting);
  }
}
