/*
 * Wraps the androidx Custom Tabs client. bindCustomTabsService connects to a supporting browser
 * and, once connected, warms it up and opens a session. mayLaunchUrl passes page hints through
 * that session, and unbindCustomTabsService releases it. openCustomTab needs no connection,
 * because it looks for a supporting browser on every call.
 */
package tacx.android.core.chrometab.utilities;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.util.List;

/**
 * Keeps the connection to the browser's Custom Tabs service, so a page can be pre-loaded, and
 * opens a Custom Tab or, without a browser that supports them, the fallback.
 */
public class CustomTabActivityHelper {

    /**
     * Null until the service connects, and null again after a disconnect or an unbind.
     * mayLaunchUrl depends on it.
     */
    private CustomTabsSession mSession;
    /**
     * Non-null only while bound or binding. It stops a second bind and tells unbind whether there
     * is anything to release.
     */
    private CustomTabsServiceConnection mConnection;
    private ConnectionCallback mConnectionCallback;

    /**
     * Opens the uri in a Custom Tab when a browser supports them, else hands it to the fallback.
     */
    public void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                              CustomTabFallback fallback) {
        // Passing null for the package list lets the library choose among all capable browsers. A
        // null result means none is installed.
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            // Without a fallback, the uri is silently dropped.
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        } else {
            // Pinning the intent makes the chosen Custom Tabs browser handle it rather than any
            // other viewer.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        mConnectionCallback = connectionCallback;
    }

    public void bindCustomTabsService(Activity activity) {
        if (mConnection != null) {
            return;
        }
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            return;
        }
        mConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                // Warming up lets the browser prepare before a page opens. The session is what
                // mayLaunchUrl uses later.
                client.warmup(0L);
                mSession = client.newSession(null);
                if (mConnectionCallback != null) {
                    mConnectionCallback.onCustomTabsConnected();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the session makes mayLaunchUrl return false until the service connects
                // again.
                mSession = null;
                if (mConnectionCallback != null) {
                    mConnectionCallback.onCustomTabsDisconnected();
                }
            }
        };
        // On a failed bind the connection is cleared, so a later call can try again.
        if (!CustomTabsClient.bindCustomTabsService(activity, packageName, mConnection)) {
            mConnection = null;
        }
    }

    public void unbindCustomTabsService(Activity activity) {
        if (mConnection == null) {
            return;
        }
        // Unbinding needs the same connection object that was used to bind.
        activity.unbindService(mConnection);
        mConnection = null;
        mSession = null;
    }

    /**
     * Tells the browser the uri will probably be opened, so it can load it ahead.
     *
     * @return false when no browser is connected.
     */
    public boolean mayLaunchUrl(Uri uri, Bundle extras, List<Bundle> otherLikelyBundles) {
        return mSession != null && mSession.mayLaunchUrl(uri, extras, otherLikelyBundles);
    }

    public interface ConnectionCallback {
        void onCustomTabsConnected();

        void onCustomTabsDisconnected();
    }

    /**
     * Opens the uri when no browser supports Custom Tabs.
     */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }
}
