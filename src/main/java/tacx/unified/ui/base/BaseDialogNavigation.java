/*
 * Navigation for dialogs, adding one discard action to BaseNavigation.
 */
package tacx.unified.ui.base;

public interface BaseDialogNavigation extends BaseNavigation {
    /**
     * Closes the dialog.
     */
    void discard();
}
