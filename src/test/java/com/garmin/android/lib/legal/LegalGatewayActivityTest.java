/*
 * Runs the legal screen and the privacy consent manager under Robolectric. The activity is
 * launched from a plain Activity with the intent that its companion startForResult records, and
 * each check first idles the main looper so that fragment transactions have run. The last test
 * pairs the consent manager with an in-memory Server, whose call counter shows when the manager
 * answers from its cache instead of asking the server.
 */
package com.garmin.android.lib.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.lib.legal.privacyconsent.ConsentRequest;
import com.garmin.android.lib.legal.privacyconsent.IConsentTextDto;
import com.garmin.android.lib.legal.privacyconsent.IConsentWebApi;
import com.garmin.android.lib.legal.privacyconsent.PrivacyConsentEnforcementState;
import com.garmin.android.lib.legal.privacyconsent.PrivacyConsentManager;
import com.garmin.android.lib.legal.privacyconsent.PrivacyConsentStateDto;
import com.garmin.android.lib.legal.privacyconsent.PrivacyConsentUserOption;
import com.garmin.android.lib.legal.privacyconsent.UserLocation;
import com.garmin.android.lib.legal.privacyconsent.UserProfileLocation;
import com.garmin.connectenvironment.ConnectEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The legal screen with its document and locale picker, and the privacy consent cache.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalGatewayActivityTest {

    @Before
    public void webView() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        // Each test starts with a WebView package installed so the activity can show its document;
        // the no-WebView test clears it again.
        ShadowWebView.setCurrentWebViewPackage(webView);
        // The document URL carries the locale after the #, so a fixed default locale makes the
        // en-US expectation hold on any machine.
        Locale.setDefault(Locale.US);
    }

    static Intent intent(Activity from) {
        LegalGatewayActivity.Companion.startForResult(from, "Utility", 1, LegalDocumentEnum.APP_EULA, true, false);
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // from the shadow and used to build LegalGatewayActivity directly.
        return shadowOf(from).getNextStartedActivity();
    }

    static String documentUrl(Activity legal) {
        // Idling first lets the pending transaction add the document fragment, whose root view is
        // the WebView being read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) ((LegalGatewayActivity) legal).getSupportFragmentManager()
                .findFragmentByTag("LegalDocumentFragment").getView();
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void showsTheLocalDocumentAndSwitchesItsLocale() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        LegalGatewayActivity legal = Robolectric.buildActivity(LegalGatewayActivity.class, intent(app)).setup().get();

        // The screen starts on the local document file, with the default en-US locale after the #.
        assertEquals("file:///android_res/raw/legal_app_eula_cn.html#en-US", documentUrl(legal));
        legal.findViewById(R.id.legal_locale_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView locales = (RecyclerView) legal.getSupportFragmentManager().findFragmentByTag("LegalLocalesFragment").getView();
        // The locale picker lists one row for each LegalLocaleEnum constant.
        assertEquals(LegalLocaleEnum.values().length, locales.getAdapter().getItemCount());

        legal.onLocaleChosen(LegalLocaleEnum.DE_DE);
        // Choosing DE_DE reloads the same file with de-DE after the #, and the choice is stored in
        // the default shared preferences under the enum's name.
        assertEquals("file:///android_res/raw/legal_app_eula_cn.html#de-DE", documentUrl(legal));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(legal);
        assertEquals("DE_DE", prefs.getString("legal.lib.locale.enum.name", null));

        legal.onBackPressed();
        assertTrue(legal.isFinishing());
        // Leaving with back reports RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(legal).getResultCode());
    }

    @Test
    public void withoutAWebViewTheScreenCloses() {
        ShadowWebView.setCurrentWebViewPackage(null);
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        LegalGatewayActivity legal = Robolectric.buildActivity(LegalGatewayActivity.class, intent(app)).setup().get();

        // Without a WebView the document fragment is never added; an alert shows instead, and its
        // positive button closes the screen once the looper runs.
        assertNull(legal.getSupportFragmentManager().findFragmentByTag("LegalDocumentFragment"));
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(legal.isFinishing());
    }

    /** A server that reports the consent granted once it was posted. */
    static class Server implements IConsentWebApi<IConsentTextDto> {
        /**
         * Counts getConsentStatus calls so the test can tell whether the manager asked the server.
         */
        int statusCalls;
        /**
         * Set by postConsentGranted; until then the status carries no user option.
         */
        boolean granted;

        @Override public ConnectEnvironment getEnvironment() { return ConnectEnvironment.PRODUCTION; }
        @Override public UserProfileLocation getUserProfileLocation() { return null; }
        @Override public UserLocation getUserLocation() { return null; }
        @Override public PrivacyConsentStateDto getConsentStatus(String name) {
            statusCalls++;
            return new PrivacyConsentStateDto("maps", granted ? PrivacyConsentUserOption.OPT_IN : null, PrivacyConsentEnforcementState.HARD);
        }
        @Override public List<IConsentTextDto> getConsentText(String id, String locale, String fallback) {
            // Returns one consent text that echoes the requested id and locale with version 1, so
            // the request it generates matches what was asked.
            return Collections.singletonList(new IConsentTextDto() {
                @Override public String getConsentTypeId() { return id; }
                @Override public String getLocale() { return locale; }
                @Override public String getVersion() { return "1"; }
                @Override public ConsentRequest generateConsentRequest() { return new ConsentRequest(id, locale, "1"); }
            });
        }
        @Override public void postConsentGranted(ConsentRequest request) { granted = true; }
    }

    @Test
    public void aGrantedConsentIsStoredAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        Server server = new Server();
        PrivacyConsentManager<IConsentTextDto> manager = new PrivacyConsentManager<>(context, server);
        kotlin.Pair<Boolean, List<IConsentTextDto>> needed = manager.checkIfConsentNeeded("maps");
        // With no grant yet, the manager says consent is needed and hands back the texts to show.
        assertTrue(needed.getFirst());

        // Granting posts the request built from that text, which switches the Server to OPT_IN.
        manager.grantConsent("maps", needed.getSecond().get(0).generateConsentRequest());
        int calls = server.statusCalls;
        // A new manager on the same context already answers "not needed", and the unchanged
        // counter on the next line shows it read the stored consent without asking the server.
        assertFalse(new PrivacyConsentManager<>(context, server).checkIfConsentNeeded("maps").getFirst());
        assertEquals(calls, server.statusCalls);
        // The cached record for maps contains OPT_IN.
        assertTrue(manager.getCachedConsents().get("maps").contains("OPT_IN"));
    }
}
