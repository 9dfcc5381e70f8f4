/*
 * Passes the URL found in the option extras, and a pre-render flag taken from the same extras, to
 * a new ChromeTabImpl and opens it; the screen tag is not used, and nothing happens when no URL is
 * extracted.
 */
package tacx.android.core.navigation;

import android.app.Activity;

import tacx.android.core.chrometab.ChromeTab;
import tacx.android.core.chrometab.ChromeTabImpl;

class ChromeTabNavigation {

    private final Activity mActivity;

    ChromeTabNavigation(Activity activity) {
        mActivity = activity;
    }

    void open(NavigationOptions navigationOptions) {
        String url = ChromeTabImpl.extractUrl(navigationOptions.getExtras());
        if (url == null) {
            return;
        }
        boolean preRender = ChromeTabImpl.extractPreRender(navigationOptions.getExtras());
        ChromeTab chromeTab = new ChromeTabImpl(mActivity, preRender, url);
        chromeTab.openChromeTab();
    }
}
