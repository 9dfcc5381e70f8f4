/*
 * Adds a replaceable navigation to BaseViewModel. The one-argument constructor passes a null
 * observable up to BaseViewModel. setNavigation can change the target at any time, so callers
 * check getNavigation for null, as the reset footer does.
 */
package tacx.unified.ui.base;

/**
 * A view model that also has a navigation. Unlike the observable, the navigation is held
 * strongly and may be null.
 */
public abstract class BaseNavigationViewModel<N extends BaseNavigation, O extends BaseViewModelObservable> extends BaseViewModel<O> {
    private N mNavigation;

    protected BaseNavigationViewModel(N navigation) {
        this(navigation, null);
    }

    protected BaseNavigationViewModel(N navigation, O viewModelObservable) {
        super(viewModelObservable);
        mNavigation = navigation;
    }

    public N getNavigation() {
        return mNavigation;
    }

    public void setNavigation(N navigation) {
        mNavigation = navigation;
    }
}
