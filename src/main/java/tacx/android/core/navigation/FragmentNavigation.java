/*
 * Swaps fragment screens in one container view, keyed by their screen tag in the fragment manager.
 * Opening does nothing when a fragment with that tag already exists. Otherwise the replace is
 * posted to a Handler and run later; at that point animations are chosen, the extras become the
 * fragment's arguments, and the transaction is committed and executed at once. Closing removes the
 * tagged fragment straight away.
 */
package tacx.android.core.navigation;

import android.os.Bundle;
import android.os.Handler;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;

class FragmentNavigation {

    private final AbstractNavigation mAbstractNavigation;
    private final int mContainerViewId;
    private final FragmentManager mFragmentManager;

    FragmentNavigation(AbstractNavigation abstractNavigation,
                               int containerViewId, FragmentManager fragmentManager) {
        mAbstractNavigation = abstractNavigation;
        mContainerViewId = containerViewId;
        mFragmentManager = fragmentManager;
    }

    void close(String screenTag) {
        if (contains(screenTag)) {
            remove(screenTag);
        }
    }

    void open(String screenTag, Fragment fragment, NavigationOptions navigationOptions) {
        if (!contains(screenTag)) {
            replace(screenTag, fragment, navigationOptions);
        }
    }

    void open(String screenTag, NavigationOptions navigationOptions) {
        if (!contains(screenTag)) {
            replace(screenTag, mAbstractNavigation.getFragmentByTag(screenTag), navigationOptions);
        }
    }

    private boolean contains(String tag) {
        return mFragmentManager.findFragmentByTag(tag) != null;
    }

    private void remove(String tag) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            FragmentTransactionAnimations animations = new FragmentTransactionAnimations();
            fragmentTransaction.setCustomAnimations(animations.enter, animations.exit);
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
            // Runs the removal now, so a later contains check for this tag returns false.
            mFragmentManager.executePendingTransactions();
        }
    }

    private void replace(final String tag, final Fragment fragment,
                         final NavigationOptions navigationOptions) {
        // Handler() binds to the calling thread's Looper, so open must be called on a thread that
        // has one, normally the main thread.
        Handler uiHandler = new Handler();
        uiHandler.post(() -> replaceImpl(tag, fragment, navigationOptions));
    }

    private void replaceImpl(final String tag, final Fragment fragment,
                         final NavigationOptions navigationOptions) {
        // A null fragment, for example from a lookup that returns null, is skipped.
        if (fragment != null) {
            FragmentTransactionAnimations animations = new FragmentTransactionAnimations();
            Bundle extras = navigationOptions.getExtras();
            // Animations can be passed in the extras under FragmentTransactionAnimations.TAG; the
            // entry is removed so it never reaches the fragment's arguments. Without it the
            // default animation set is used.
            if (extras != null && extras.containsKey(FragmentTransactionAnimations.TAG)) {
                Serializable animationSerializable =
                        extras.getSerializable(FragmentTransactionAnimations.TAG);
                if (animationSerializable instanceof FragmentTransactionAnimations) {
                    animations = (FragmentTransactionAnimations) animationSerializable;
                    extras.remove(FragmentTransactionAnimations.TAG);
                }
            }
            fragment.setArguments(extras);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(animations.enter, animations.exit);
            fragmentTransaction.replace(mContainerViewId, fragment, tag);
            fragmentTransaction.commit();
            // Runs the commit now, so the fragment is already in the container when insets are
            // dispatched again below.
            mFragmentManager.executePendingTransactions();
            // let the new fragment receive the window insets
            ViewCompat.requestApplyInsets(mAbstractNavigation.activity.findViewById(mContainerViewId));
        }
    }
}
