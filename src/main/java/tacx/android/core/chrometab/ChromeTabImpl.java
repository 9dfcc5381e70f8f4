/*
 * Opens a fixed URL in a Chrome Custom Tab with a grey toolbar, the page title and a chevron close
 * icon, and passes a WebViewFallback to the helper. The constructor registers for lifecycle
 * callbacks across the whole application and binds the custom tabs service straight away. After
 * that the binding follows the owning activity: it is unbound when the activity stops, bound again
 * when it starts, and the callbacks are removed when it is destroyed. When pre-rendering was
 * requested, the URL is announced to the service as soon as it connects. Static helpers carry the
 * URL and the pre-render flag through navigation extras.
 */
package tacx.android.core.chrometab;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import tacx.android.core.R;
import tacx.android.core.chrometab.utilities.CustomTabActivityHelper;
import tacx.android.core.chrometab.utilities.WebViewFallback;
import tacx.android.core.navigation.NavigationOptions;
import tacx.android.core.util.BitmapUtils;

public class ChromeTabImpl implements ChromeTab, Application.ActivityLifecycleCallbacks, CustomTabActivityHelper.ConnectionCallback {

    public static final String TAG = "CHROME_TAB";
    private static final String KEY_PRE_RENDER = "PRE_RENDER";
    private static final String KEY_URL = "URL";
    private final Activity mActivity;
    private final boolean mIsPreRenderingRequired;
    private final Uri mUri;
    private final CustomTabActivityHelper mCustomTabActivityHelper;
    private final Bitmap mCloseButton;

    public ChromeTabImpl(final Activity activity, final String url){
        this(activity, false, url);
    }

    public ChromeTabImpl(final Activity activity, final boolean isPreRenderingRequired, final String url) {

        // Below Lollipop the drawable is wrapped with DrawableCompat and mutated, so its state is
        // no longer shared with other users of the same resource.
        Drawable upArrow = ContextCompat.getDrawable(activity, R.drawable.ic_chevron_left_24dp);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            upArrow = DrawableCompat.wrap(upArrow).mutate();
        }

        // The icon is turned into a bitmap once here and reused by every call to openChromeTab.
        mCloseButton = BitmapUtils.fromVectorDrawable(upArrow);
        mActivity = activity;
        mCustomTabActivityHelper = new CustomTabActivityHelper();
        // The callback is set before the bind at the end of the constructor, so this instance is
        // in place when the first connection is reported.
        mCustomTabActivityHelper.setConnectionCallback(this);
        mIsPreRenderingRequired = isPreRenderingRequired;
        mUri = Uri.parse(url);
        // Callbacks arrive for every activity in the application, so each handler below first
        // checks that the activity is the one this tab was created with.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        bindCustomTabsService();
    }

    /**
     * Reads the flag written by generateNavigationOptions; a bundle without the key gives false.
     */
    public static boolean extractPreRender(final Bundle extras){
        return extras.getBoolean(KEY_PRE_RENDER);
    }

    /**
     * Gives null when the bundle has no URL entry.
     */
    public static String extractUrl(final Bundle extras){
        return extras.getString(KEY_URL);
    }

    /**
     * Stores the flag and the URL under the same keys the extract methods read, so they can be
     * recovered from the options' extras.
     */
    public static NavigationOptions generateNavigationOptions(final boolean preRenderingRequired, final String url){
        final Bundle extras = new Bundle();
        extras.putBoolean(KEY_PRE_RENDER, preRenderingRequired);
        extras.putString(KEY_URL, url);

        return new NavigationOptions.Builder().extras(extras).build();
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(final Activity activity) {
        // Unregistering only for the owning activity ends the callbacks. Without it this object
        // would keep receiving events for every activity for as long as the application lives.
        if(activity.equals(mActivity)){
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public final void onActivityPaused(final Activity activity) {

    }

    @Override
    public final void onActivityResumed(final Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {

    }

    /**
     * The service binding follows the owning activity's started state: bound in onActivityStarted
     * and unbound in onActivityStopped.
     */
    @Override
    public final void onActivityStarted(final Activity activity) {
        if(activity.equals(mActivity)){
            bindCustomTabsService();
        }
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
        if(activity.equals(mActivity)){
            unBindCustomTabsService();
        }
    }

    @Override
    public final void onCustomTabsConnected() {
        // mayLaunchUrl is given the URL with empty extras and no alternative URLs, as a hint that
        // it is likely to be opened.
        if (mIsPreRenderingRequired) {
            mCustomTabActivityHelper.mayLaunchUrl(mUri, Bundle.EMPTY, null);
        }
    }

    @Override
    public final void onCustomTabsDisconnected() {
    }

    @Override
    public void openChromeTab() {

        final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();

        //Set a customized close button on the tab
        intentBuilder.setCloseButtonIcon(mCloseButton);
        // Shows the page title in the toolbar rather than only the URL.
        intentBuilder.setShowTitle(true);

        // set grey color
        final int color = ContextCompat.getColor(mActivity, R.color.tacx_grey);
        intentBuilder.setToolbarColor(color);

        mCustomTabActivityHelper.openCustomTab(mActivity, intentBuilder.build(), mUri, new WebViewFallback());
    }

    private void bindCustomTabsService() {
        mCustomTabActivityHelper.bindCustomTabsService(mActivity);
    }

    private void unBindCustomTabsService() {
        mCustomTabActivityHelper.unbindCustomTabsService(mActivity);
    }
}
