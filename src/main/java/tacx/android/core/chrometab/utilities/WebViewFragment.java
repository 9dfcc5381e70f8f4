/*
 * Renders a single page in an in-app WebView, reading the url from its arguments through
 * ChromeTabImpl.extractUrl.
 */
package tacx.android.core.chrometab.utilities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import tacx.android.core.chrometab.ChromeTabImpl;

/**
 * Shows the page whose url the arguments carry, as ChromeTabImpl.generateNavigationOptions puts it.
 */
public class WebViewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // The arguments must be set before the view is created, because the url is read here.
        webView.loadUrl(ChromeTabImpl.extractUrl(getArguments()));
        return webView;
    }
}
