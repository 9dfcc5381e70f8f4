/*
 * Declares the binding for the view_gear_indicator layout, holding four of its views and a
 * SprocketViewModel, with static methods that inflate the layout or attach to an existing root and
 * return the binding. Applying the view model is left to setViewModel in a subclass.
 */
package tacx.android.utility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.unified.utility.ui.virtualgear.SprocketViewModel;

public abstract class ViewGearIndicatorBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout gearContainer;

  @NonNull
  public final LinearLayout gearIndicator;

  @NonNull
  public final View gearIndicatorFillEdge;

  @NonNull
  public final TextView gearText;

  /**
   * Written by setViewModel in the subclass and read back by getViewModel; null until a model is
   * set.
   */
  @Bindable
  protected SprocketViewModel mViewModel;

  protected ViewGearIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout gearContainer, LinearLayout gearIndicator, View gearIndicatorFillEdge,
      TextView gearText) {
    // _localFieldCount is the number of observable registration slots the subclass uses.
    super(_bindingComponent, _root, _localFieldCount);
    this.gearContainer = gearContainer;
    this.gearIndicator = gearIndicator;
    this.gearIndicatorFillEdge = gearIndicatorFillEdge;
    this.gearText = gearText;
  }

  public abstract void setViewModel(@Nullable SprocketViewModel viewModel);

  @Nullable
  public SprocketViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewGearIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Both inflate forms without a component fall back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewGearIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewGearIndicatorBinding>inflateInternal(inflater, R.layout.view_gear_indicator, root, attachToRoot, component);
  }

  @NonNull
  public static ViewGearIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewGearIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned views are not attached anywhere and the
    // caller must add the root to a hierarchy.
    return ViewDataBinding.<ViewGearIndicatorBinding>inflateInternal(inflater, R.layout.view_gear_indicator, null, false, component);
  }

  @NonNull
  public static ViewGearIndicatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewGearIndicatorBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of a view_gear_indicator layout, since the result is cast to
    // this type.
    return (ViewGearIndicatorBinding)bind(component, view, R.layout.view_gear_indicator);
  }
}
