/*
 * Routes open and close requests, by screen tag, to one helper for each navigation kind:
 * activities, custom tabs, dialogs and fragments. setActivity must be called first. It builds the
 * helpers around the given activity and its support fragment manager, or clears them all when
 * passed null. Subclasses supply the tag-to-screen mapping through the three abstract lookups,
 * which the helpers call back into. Opening is skipped while no activity is set or the activity is
 * finishing.
 */
package tacx.android.core.navigation;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import tacx.android.core.chrometab.utilities.WebViewFragment;

public abstract class AbstractNavigation {

    public enum Type {
        ACTIVITY,
        CHROME_TAB,
        DIALOG,
        FRAGMENT,
        WEBVIEW_FRAGMENT,
    }

    /**
     * Container view for fragment screens; 0 disables both the FRAGMENT and WEBVIEW_FRAGMENT
     * kinds, because no FragmentNavigation is built.
     */
    private final int mContainerViewId;

    private ActivityNavigation mActivityNavigation;
    private ChromeTabNavigation mChromeNavigation;

    private DialogNavigation mDialogNavigation;

    private FragmentNavigation mFragmentNavigation;

    /**
     * Read directly by FragmentNavigation to find the container view after a transaction.
     */
    protected FragmentActivity activity;

    AbstractNavigation(int containerViewId) {
        mContainerViewId = containerViewId;
    }

    protected abstract Class<? extends Activity> getActivityByTag(String tag);
    protected abstract DialogFragment getDialogByTag(String tag);

    protected abstract Fragment getFragmentByTag(String tag);

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
        if (activity != null) {
            mActivityNavigation = new ActivityNavigation(this, activity);
            mChromeNavigation = new ChromeTabNavigation(activity);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            mDialogNavigation = new DialogNavigation(this, fragmentManager);
            if (mContainerViewId != 0) {
                mFragmentNavigation = new FragmentNavigation(this, mContainerViewId, fragmentManager);
            } else {
                mFragmentNavigation = null;
            }
        } else {
            mActivityNavigation = null;
            mChromeNavigation = null;
            mDialogNavigation = null;
            mFragmentNavigation = null;
        }
    }

    /**
     * Only FRAGMENT has an effect; DIALOG, ACTIVITY and CHROME_TAB are matched but do nothing, and
     * WEBVIEW_FRAGMENT has no case.
     */
    protected void close(final String screenTag, final Type type) {
        switch (type) {
            case DIALOG:
                break;
            case FRAGMENT:
                if (mFragmentNavigation != null) {
                    mFragmentNavigation.close(screenTag);
                }
                break;
            case ACTIVITY:
                break;
            case CHROME_TAB:
                break;
        }
    }

    protected void open(final String screenTag, final Type type) {
        // Default options are no flags, empty extras, no start options and request code -1, so an
        // activity is started without a result.
        open(screenTag, type, new NavigationOptions.Builder().build());
    }

    protected void open(final String screenTag, final Type type, final NavigationOptions options) {
        if (activity == null) {
            return;
        }
        // A finishing activity is given no new screens, and the request is dropped without notice.
        if (activity.isFinishing()) {
            return;
        }
        switch (type) {
            case DIALOG:
                if (mDialogNavigation != null) {
                    mDialogNavigation.open(screenTag, options);
                }
                break;
            case FRAGMENT:
                if (mFragmentNavigation != null) {
                    mFragmentNavigation.open(screenTag, options);
                }
                break;
            case ACTIVITY:
                if (mActivityNavigation != null) {
                    mActivityNavigation.open(screenTag, options);
                }
                break;
            case CHROME_TAB:
                if (mChromeNavigation != null) {
                    mChromeNavigation.open(options);
                }
                break;
            // Uses a new WebViewFragment instead of the subclass lookup; the screen tag still
            // stops a second copy being added.
            case WEBVIEW_FRAGMENT:
                if (mFragmentNavigation != null) {
                    mFragmentNavigation.open(screenTag, new WebViewFragment(), options);
                }
                break;
        }
    }
}
