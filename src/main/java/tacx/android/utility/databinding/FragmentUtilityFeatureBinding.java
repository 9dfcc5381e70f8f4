/*
 * Gives typed access to the three switches of the utility feature layout and holds a bindable
 * feature view model. Static factories inflate the layout or bind an existing view through the
 * base ViewDataBinding, and subclasses supply the setter for the model.
 */
package tacx.android.utility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.unified.utility.ui.feature.UtilityFeatureViewModel;

public abstract class FragmentUtilityFeatureBinding extends ViewDataBinding {
  @NonNull
  public final Switch alwaysOverwrite;

  @NonNull
  public final Switch switchFtms;

  @NonNull
  public final Switch switchIgnoreTacxTrainer;

  /**
   * Holds the last model passed to the subclass setter. It may be null.
   */
  @Bindable
  protected UtilityFeatureViewModel mFeatureViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will register.
   */
  protected FragmentUtilityFeatureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Switch alwaysOverwrite, Switch switchFtms,
      Switch switchIgnoreTacxTrainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alwaysOverwrite = alwaysOverwrite;
    this.switchFtms = switchFtms;
    this.switchIgnoreTacxTrainer = switchIgnoreTacxTrainer;
  }

  /**
   * Implementations store the model in the field above and schedule a rebind; null is accepted.
   */
  public abstract void setFeatureViewModel(@Nullable UtilityFeatureViewModel featureViewModel);

  @Nullable
  public UtilityFeatureViewModel getFeatureViewModel() {
    return mFeatureViewModel;
  }

  @NonNull
  public static FragmentUtilityFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUtilityFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the feature layout resource, adding the result to root only when attachToRoot is
    // true.
    return ViewDataBinding.<FragmentUtilityFeatureBinding>inflateInternal(inflater, tacx.android.utility.R.layout.fragment_utility_feature, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUtilityFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUtilityFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the view is inflated detached from any container.
    return ViewDataBinding.<FragmentUtilityFeatureBinding>inflateInternal(inflater, tacx.android.utility.R.layout.fragment_utility_feature, null, false, component);
  }

  public static FragmentUtilityFeatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUtilityFeatureBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated. The cast holds because the lookup uses this layout's
    // id.
    return (FragmentUtilityFeatureBinding)bind(component, view, tacx.android.utility.R.layout.fragment_utility_feature);
  }
}
