/*
 * Fallback for openCustomTab. It sends a plain view intent, so the system picks whichever
 * installed app handles the uri.
 */
package tacx.android.core.chrometab.utilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the uri in whichever app views it, when no browser supports Custom Tabs.
 */
public class WebViewFallback implements CustomTabActivityHelper.CustomTabFallback {
    @Override
    public void openUri(Activity activity, Uri uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
