/*
 * Data-binding base class for the activity_gears layout. It holds the two pagers and the toolbar
 * found by id, plus the view-model variable, while the generated subclass implements the abstract
 * setter. The static inflate and bind methods create an instance with the default binding
 * component, from a new inflation or from an existing view.
 */
package tacx.android.utility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import tacx.android.utility.R;
import tacx.unified.utility.ui.virtualgear.VirtualGearsViewModel;

/**
 * Base binding for the activity_gears layout: the two pagers, the toolbar and the
 * VirtualGearsViewModel variable; the subclass supplies setVirtualGearsViewModel and the wiring.
 */
public abstract class ActivityGearsBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager sprockets;

  @NonNull
  public final ViewPager teeth;

  @NonNull
  public final Toolbar virtualGearsToolbar;

  @Bindable
  protected VirtualGearsViewModel mVirtualGearsViewModel;

  /**
   * The views arrive already looked up from the root; the final fields never change after this.
   */
  protected ActivityGearsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager sprockets, ViewPager teeth, Toolbar virtualGearsToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sprockets = sprockets;
    this.teeth = teeth;
    this.virtualGearsToolbar = virtualGearsToolbar;
  }

  /**
   * The implementation is expected to store the model in mVirtualGearsViewModel and refresh the
   * bound expressions; null is allowed.
   */
  public abstract void setVirtualGearsViewModel(@Nullable VirtualGearsViewModel virtualGearsViewModel);

  @Nullable
  public VirtualGearsViewModel getVirtualGearsViewModel() {
    return mVirtualGearsViewModel;
  }

  @NonNull
  public static ActivityGearsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates activity_gears and creates the binding in one step; attachToRoot behaves as it does
    // in LayoutInflater.
    return ViewDataBinding.<ActivityGearsBinding>inflateInternal(inflater, R.layout.activity_gears, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGearsBinding bind(@NonNull View view) {
    // Binds to a view already inflated from activity_gears; the cast holds because that layout id
    // maps to this binding type.
    return (ActivityGearsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_gears);
  }
}
