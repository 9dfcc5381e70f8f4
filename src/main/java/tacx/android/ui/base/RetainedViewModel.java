/*
 * Keeps a view model, its observable and its navigation in a headless fragment that survives
 * activity recreation, because the constructor calls setRetainInstance(true). The static helpers
 * add or remove the fragment under a tag, either queued or committed at once. Any setter marks the
 * instance as configured on purpose; an instance that never had a setter called removes itself in
 * onActivityCreated or onPause. The navigation is pointed at the current activity when that
 * activity is created. It is set back to null when the activity pauses while finishing or changing
 * configuration. The package-level onActivityCreated(FragmentActivity) binds the activity early
 * and sets a one-shot flag, so the lifecycle callback does not repeat the call.
 */
package tacx.android.ui.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tacx.unified.ui.base.BaseNavigation;
import tacx.unified.ui.base.BaseViewModel;
import tacx.unified.ui.base.BaseViewModelObservable;
import tacx.unified.ui.base.ViewModel;

public class RetainedViewModel<VM extends ViewModel> extends Fragment {

    private VM mViewModel;
    private BaseViewModelObservable mObservable;
    private BaseNavigation mNavigation;

    /**
     * False means no setter has run, as when the framework builds the fragment through the
     * no-argument constructor; such an instance is treated as stray and removed.
     */
    private boolean mCreatedExplicitly = false;
    /**
     * One-shot flag set by onActivityCreated(FragmentActivity) so the next lifecycle
     * onActivityCreated does not call onActivityChange a second time; it is cleared when consumed.
     */
    private boolean mSkipActivityChange = false;

    /**
     * The add is queued, so findFragmentByTag can still return null until the transaction runs.
     * Allowing state loss means the commit does not throw after the activity has saved its state.
     */
    public static void attachRetainedViewModel(FragmentManager fragmentManager,
                                               RetainedViewModel retainedViewModel,
                                               String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(retainedViewModel, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same as attachRetainedViewModel, but commits synchronously, so a lookup by tag finds the
     * fragment as soon as this returns.
     */
    public static void attachRetainedViewModelNow(FragmentManager fragmentManager,
                                                  RetainedViewModel retainedViewModel,
                                                  String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(retainedViewModel, tag);
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Does nothing when no fragment has the tag; the cast throws if the tag belongs to a fragment
     * of another type.
     */
    public static void detachRetainedViewModel(FragmentManager fragmentManager, String tag) {
        RetainedViewModel retainedViewModel = (RetainedViewModel) fragmentManager.findFragmentByTag(tag);

        if (retainedViewModel != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(retainedViewModel);
            transaction.commitAllowingStateLoss();
        }
    }

    public static void detachRetainedViewModelNow(FragmentManager fragmentManager, String tag) {
        RetainedViewModel retainedViewModel = (RetainedViewModel) fragmentManager.findFragmentByTag(tag);

        if (retainedViewModel != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(retainedViewModel);
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * Retaining the instance keeps the fields below across configuration changes, which is what
     * lets the view model outlive a recreated activity.
     */
    public RetainedViewModel() {
        setRetainInstance(true);
    }

    public BaseNavigation getNavigation() {
        return mNavigation;
    }

    public VM getViewModel() {
        return mViewModel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mCreatedExplicitly) {
            // Not set up through the setters, so this instance shouldn't exist; remove it
            removeThisFragment();
        }
        else {
            // The activity was already bound through onActivityCreated(FragmentActivity), so this
            // callback only consumes the flag.
            if (mSkipActivityChange) {
                mSkipActivityChange = false;
            }
            else {
                onActivityChange(getActivity());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!mCreatedExplicitly) {
            // Not set up through the setters, so this instance shouldn't exist; remove it
            removeThisFragment();
        }
        else {
            // Detach the navigation from an activity that is going away
            Activity activity = getActivity();
            // An ordinary pause, such as another screen covering this one, keeps the navigation
            // bound; only an activity that is going away is released.
            if (activity != null &&
                (activity.isFinishing() || activity.isChangingConfigurations())) {
                onActivityChange(null);
            }
        }
    }

    public void setNavigation(BaseNavigation navigation) {
        mNavigation = navigation;
        mCreatedExplicitly = true;
    }

    public void setObservable(BaseViewModelObservable observable) {
        mObservable = observable;
        mCreatedExplicitly = true;
    }

    /**
     * A BaseViewModel also supplies its observable. Any other ViewModel leaves the previously set
     * observable in place.
     */
    public void setViewModel(VM viewModel) {
        mViewModel = viewModel;

        if (viewModel instanceof BaseViewModel) {
            setObservable(((BaseViewModel) viewModel).getViewModelObservable());
        }

        mCreatedExplicitly = true;
    }

    /**
     * Only the android core navigation type can hold an activity; other navigation objects are
     * left alone. A null activity unbinds it.
     */
    protected void onActivityChange(FragmentActivity activity) {
        if (mNavigation instanceof tacx.android.core.navigation.BaseNavigation) {
            ((tacx.android.core.navigation.BaseNavigation)mNavigation).setActivity(activity);
        }
    }

    void onActivityCreated(FragmentActivity activity) {
        onActivityChange(activity);
        mSkipActivityChange = true;
    }

    /**
     * Goes through the hosting activity's support fragment manager, so nothing is removed while
     * the fragment has no activity.
     */
    private void removeThisFragment() {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }
}
