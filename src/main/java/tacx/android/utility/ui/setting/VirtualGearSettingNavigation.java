/*
 * Handles navigation requests from the virtual gear setting. Opening the gear detail starts
 * VirtualGearsActivity with the chosen gear type in its extras, and getActivityByTag maps that
 * activity's tag back to its class.
 */
package tacx.android.utility.ui.setting;

import android.app.Activity;

import tacx.android.core.navigation.AbstractNavigation;
import tacx.android.core.navigation.BaseNavigation;
import tacx.android.core.navigation.NavigationOptions;
import tacx.android.utility.ui.virtualgear.VirtualGearsActivity;
import tacx.unified.utility.ui.setting.VirtualGearSettingViewModelNavigation;
import tacx.unified.virtualgear.GearType;

public class VirtualGearSettingNavigation extends BaseNavigation
    implements VirtualGearSettingViewModelNavigation {

  @Override public void onVirtualGearsDetailOpened(GearType gearType) {
    NavigationOptions navigationOptions =
        new NavigationOptions.Builder().extras(VirtualGearsActivity.getBundle(gearType)).build();
    // The tag passed here is the one getActivityByTag recognizes.
    open(VirtualGearsActivity.TAG, AbstractNavigation.Type.ACTIVITY, navigationOptions);
  }

  @Override protected Class<? extends Activity> getActivityByTag(String tag) {
    switch (tag) {
      case VirtualGearsActivity.TAG:
        return VirtualGearsActivity.class;
    }

    // Any tag other than VirtualGearsActivity.TAG yields null.
    return null;
  }
}
