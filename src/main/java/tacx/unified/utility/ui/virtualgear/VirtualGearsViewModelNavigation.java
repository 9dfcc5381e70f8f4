/*
 * Navigation that closes the virtual gears editor.
 */
package tacx.unified.utility.ui.virtualgear;

import tacx.unified.ui.base.BaseNavigation;

public interface VirtualGearsViewModelNavigation extends BaseNavigation {
    void close();
}
