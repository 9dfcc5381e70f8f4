/*
 * Shows the dialog fragment that the owning navigation returns for a screen tag, passes the option
 * extras as its arguments and registers it under the screen tag.
 */
package tacx.android.core.navigation;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

class DialogNavigation {

    private final AbstractNavigation mAbstractNavigation;
    private final FragmentManager mFragmentManager;

    DialogNavigation(AbstractNavigation abstractNavigation, FragmentManager fragmentManager) {
        mAbstractNavigation = abstractNavigation;
        mFragmentManager = fragmentManager;
    }

    void open(String screenTag, NavigationOptions navigationOptions) {
        // The lookup must return a non-null dialog here, since it is used without a check.
        DialogFragment dialogFragment = mAbstractNavigation.getDialogByTag(screenTag);
        dialogFragment.setArguments(navigationOptions.getExtras());
        dialogFragment.show(mFragmentManager, screenTag);
    }
}
