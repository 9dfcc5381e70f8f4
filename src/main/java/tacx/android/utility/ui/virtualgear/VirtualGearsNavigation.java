/*
 * Finishes the activity held by BaseNavigation. When none is attached, or it is already finishing,
 * close does nothing, so calling it twice is harmless.
 */
package tacx.android.utility.ui.virtualgear;

import tacx.android.core.navigation.BaseNavigation;
import tacx.unified.utility.ui.virtualgear.VirtualGearsViewModelNavigation;

/**
 * Closes the virtual gears screen when its activity is known.
 */
public class VirtualGearsNavigation extends BaseNavigation implements VirtualGearsViewModelNavigation {

  @Override public void close() {
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }
}
