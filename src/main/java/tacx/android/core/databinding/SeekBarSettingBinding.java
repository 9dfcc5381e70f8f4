/*
 * Holds typed references to the five views of the seek_bar_setting layout (divider, icon, label,
 * seek bar and value text), so callers reach them without looking views up by id. Every factory
 * method ends in the data-binding library. The inflate overloads build a new view tree from the
 * layout, while bind wraps a tree that already exists. Overloads without a component argument pass
 * the library's default component. The class is abstract, so instances come from the library
 * rather than from a direct constructor call.
 */
package tacx.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tacx.android.core.R;

public abstract class SeekBarSettingBinding extends ViewDataBinding {
  @NonNull
  public final View seekBarSettingDivider;

  @NonNull
  public final ImageView seekBarSettingIcon;

  @NonNull
  public final TextView seekBarSettingLabel;

  @NonNull
  public final AppCompatSeekBar seekBarSettingSeekBar;

  @NonNull
  public final TextView seekBarSettingValue;

  /**
   * Called by the library's concrete binding once the layout's views are found. The base
   * constructor records the component, the root view and how many observable local fields the
   * binding tracks. Each view is then kept for the life of the binding.
   */
  protected SeekBarSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View seekBarSettingDivider, ImageView seekBarSettingIcon, TextView seekBarSettingLabel,
      AppCompatSeekBar seekBarSettingSeekBar, TextView seekBarSettingValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBarSettingDivider = seekBarSettingDivider;
    this.seekBarSettingIcon = seekBarSettingIcon;
    this.seekBarSettingLabel = seekBarSettingLabel;
    this.seekBarSettingSeekBar = seekBarSettingSeekBar;
    this.seekBarSettingValue = seekBarSettingValue;
  }

  @NonNull
  public static SeekBarSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the caller must add the
    // returned root view to a parent. When it is true, the inflated tree is added to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static SeekBarSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.seek_bar_setting, root, attachToRoot, component);
  }

  @NonNull
  public static SeekBarSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the layout's root parameters are not
    // resolved against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static SeekBarSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SeekBarSettingBinding>inflateInternal(inflater, R.layout.seek_bar_setting, null, false, component);
  }

  public static SeekBarSettingBinding bind(@NonNull View view) {
    // The view is expected to be the root of a tree inflated from seek_bar_setting, since the
    // binding is resolved against that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static SeekBarSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns the general ViewDataBinding type.
    return (SeekBarSettingBinding)bind(component, view, R.layout.seek_bar_setting);
  }
}
