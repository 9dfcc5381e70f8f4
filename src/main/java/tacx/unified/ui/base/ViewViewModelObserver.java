/*
 * View side told when a view's enabled state or visibility changes.
 */
package tacx.unified.ui.base;

public interface ViewViewModelObserver extends BaseViewModelObservable {
    void onStateChanged(boolean isEnabled);

    void onVisibilityChanged(boolean isVisible);
}
