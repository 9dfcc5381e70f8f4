/*
 * Where the startup screen goes next: the trainer connection flow or the main screen.
 */
package tacx.unified.utility.ui.startup;

import tacx.unified.ui.base.BaseNavigation;

public interface UtilityStartupViewModelNavigation extends BaseNavigation {
    /**
     * Opens the flow that connects a trainer.
     */
    void openConnection();

    /**
     * Opens the main screen.
     */
    void openRoot();
}
