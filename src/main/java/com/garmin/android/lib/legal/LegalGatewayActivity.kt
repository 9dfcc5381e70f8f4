/*
 * Hosts a legal-document screen that shows one document in a chosen locale and lets the user
 * switch locale. Callers start it through startForResult, which packs the app name, the document's
 * enum name and the server flag into intent extras; onCreate checks and reads them back, restores
 * the saved locale and shows the document fragment. Choosing a locale or pressing back swaps the
 * one fragment container between the document and the locale list, and currentFragName records
 * which one is showing. While the activity is started, a connectivity receiver shows or hides the
 * no-network banner.
 */
package com.garmin.android.lib.legal

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import java.util.Locale

import org.slf4j.Logger

open class LegalGatewayActivity : FragmentActivity(), LegalLocalesFragment.LegalLocalesFragmentInteractionListener {

    companion object {
        /**
         * Start this [Activity] for result.
         * It displays [document] with [appName] as app name and handles the Locale management.
         * All managed locale can be found in [LegalLocaleEnum].
         *
         * @param activity an [Activity] to host this [Activity].
         * @param appName the [String] name to display as app name.
         * @param requestCode the [Int] that will be passed back in [onActivityResult].
         * @param document the [LegalDocumentEnum] to open with this [Activity].
         * @param isChinaServerEnvironment true if the user is on the China server, false otherwise.
         * @param forceScreenOrientationLandscape true to open the landscape variant of this [Activity].
         */
        fun startForResult(activity: Activity,
                           appName: String,
                           requestCode: Int,
                           document: LegalDocumentEnum,
                           isChinaServerEnvironment: Boolean,
                           forceScreenOrientationLandscape: Boolean = false) {
            // When forceScreenOrientationLandscape is true the landscape subclass is launched; it
            // goes through the same onCreate checks.
            val activityClazz = if (forceScreenOrientationLandscape)
                LegalGatewayActivityLandscape::class.java
            else LegalGatewayActivity::class.java
            val intent = Intent(activity, activityClazz)
            intent.putExtra(APP_NAME, appName)
            // The document travels as its enum name, and onCreate turns it back with
            // LegalDocumentEnum.valueOf, so the name must match a constant.
            intent.putExtra(DOC_ENUM_NAME, document.name)
            intent.putExtra(IS_CHINA_SERVER_ENV, isChinaServerEnvironment)
            activity.startActivityForResult(intent, requestCode)
        }

        private const val APP_NAME = "a"
        private const val DOC_ENUM_NAME = "b"
        private const val IS_CHINA_SERVER_ENV = "c"
        /**
         * Stores the LegalLocaleEnum name the user last picked; it is written only in
         * onLocaleChosen.
         */
        private const val PREF_KEY_LEGAL_LOCALE_ENUM_NAME = "legal.lib.locale.enum.name"
    }

    private val glogger: Logger by lazy {
        createGlogger()
    }
    private lateinit var legalLocaleContainer: View
    private lateinit var legalLocaleSummaryView: TextView
    private lateinit var localeEnum: LegalLocaleEnum
    private lateinit var documentEnum: LegalDocumentEnum
    /**
     * Holds the tag of the fragment on screen; onBackPressed uses it to choose between closing and
     * going back to the document.
     */
    private var currentFragName: String? = null
    private var isChinaServerEnvironment = false
    /**
     * Set and cleared in onStart and onStop so the receiver is registered at most once, and
     * unregisterReceiver is never called on a receiver that is not registered, which would throw.
     */
    private var isNetworkConnectivityListenerRegistered = false

    private val networkConnectivityListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            adjustNetworkBannerVisibility()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Consistency check parameters
        if (!intent.hasExtra(APP_NAME)) {
            glogger.error("App name missing. You should be calling 'LegalGatewayActivity.startForResult(activity, appName, requestCode, document, isChinaServerEnvironment)'. See KDoc.")
            // Returns right away so the lateinit fields below are never set; the activity closes
            // with RESULT_OK.
            finishMe()
            return
        }
        if (!intent.hasExtra(DOC_ENUM_NAME)) {
            glogger.error("Document missing. You should be calling 'LegalGatewayActivity.startForResult(activity, appName, requestCode, document, isChinaServerEnvironment)'. See KDoc.")
            finishMe()
            return
        }
        if (!intent.hasExtra(IS_CHINA_SERVER_ENV)) {
            glogger.error("'isChinaServerEnvironment' missing. You should be calling 'LegalGatewayActivity.startForResult(activity, appName, requestCode, document, isChinaServerEnvironment)'. See KDoc.")
            finishMe()
            return
        }

        // Retrieve passed parameters
        val documentEnumName = intent.getStringExtra(DOC_ENUM_NAME)!!
        documentEnum = LegalDocumentEnum.valueOf(documentEnumName)
        isChinaServerEnvironment = intent.getBooleanExtra(IS_CHINA_SERVER_ENV, false)

        // Retrieve current locale, default locale as OS locale
        localeEnum = if (sharedPrefs().contains(PREF_KEY_LEGAL_LOCALE_ENUM_NAME)) {
            val localeEnumName = sharedPrefs().getString(PREF_KEY_LEGAL_LOCALE_ENUM_NAME, LegalLocaleEnum.fromOsLocale(Locale.getDefault()).name)!!
            // A saved name that no longer matches a LegalLocaleEnum constant makes valueOf throw.
            LegalLocaleEnum.valueOf(localeEnumName)
        } else {
            LegalLocaleEnum.fromOsLocale(Locale.getDefault())
        }

        setContentView(R.layout.legal_gateway_activity)

        window.decorView.setBackgroundColor(Color.WHITE)

        findViewById<TextView>(R.id.legal_tv_app_name).text = intent.getStringExtra(APP_NAME)

        legalLocaleContainer = findViewById(R.id.legal_locale_container)
        // Tapping the locale row swaps in the locale list; loadLocalesFragment hides this row
        // until a locale is chosen.
        findViewById<LinearLayout>(R.id.legal_locale_container).setOnClickListener {
            loadLocalesFragment()
        }

        legalLocaleSummaryView = findViewById(R.id.legal_locale_summary_view)

        loadDocFragment()
    }

    override fun onStart() {
        super.onStart()
        // Sets the banner for the current network state at once, before any connectivity broadcast
        // arrives.
        adjustNetworkBannerVisibility()
        if (!this.isNetworkConnectivityListenerRegistered) {
            registerReceiver(this.networkConnectivityListener, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            this.isNetworkConnectivityListenerRegistered = true
        }
    }

    override fun onStop() {
        super.onStop()
        if (this.isNetworkConnectivityListenerRegistered) {
            unregisterReceiver(this.networkConnectivityListener)
            this.isNetworkConnectivityListenerRegistered = false
        }
    }

    override fun onBackPressed() {
        when (currentFragName) {
            // Null means no fragment was ever loaded, for example when the WebView dialog is
            // showing, so back closes with RESULT_OK just as it does from the document.
            null, "LegalDocumentFragment" -> {
                // User back pressed from doc fragment, exit
                finishMe()
            }
            else -> {
                // User back pressed from locale fragment
                loadDocFragment()
            }
        }
    }
    private fun adjustNetworkBannerVisibility() {
        findViewById<LinearLayout>(R.id.legal_no_network_banner).visibility =
            if (isNetworkAvailable()) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // No active network gives null, which counts as unavailable, so the banner is shown.
        return activeNetworkInfo?.isConnected == true
    }

    override fun onLocaleChosen(item: LegalLocaleEnum) {
        // The preference is written only when the choice differs, but the document is reloaded
        // either way, which also brings the user back from the list.
        if (item != localeEnum) {
            sharedPrefs().edit().putString(PREF_KEY_LEGAL_LOCALE_ENUM_NAME, item.name).apply()
        }
        localeEnum = item
        loadDocFragment()
    }

    private fun loadDocFragment() {

        // Everything in this block runs only when the device has a WebView provider; otherwise a
        // dialog is shown and its close button calls finish() without setResult.
        whenWebViewAvailable({

            legalLocaleContainer.visibility = View.VISIBLE
            // Shows the current locale's native name in the row, which returns after the locale
            // list had hidden it.
            legalLocaleSummaryView.text = localeEnum.countryNativeName

            supportFragmentManager
                    .beginTransaction()
                    .replace(findViewById<FrameLayout>(R.id.legal_frag_container).id, LegalDocumentFragment.newInstance(documentEnum, localeEnum, isChinaServerEnvironment), "LegalDocumentFragment")
                    .commitAllowingStateLoss()
            currentFragName = "LegalDocumentFragment"

        }, null, {
            finish()
        })
    }

    private fun loadLocalesFragment() {
        // Hiding the row stops the list from being opened again while it is already showing.
        legalLocaleContainer.visibility = View.GONE
        supportFragmentManager
                .beginTransaction()
                .replace(findViewById<FrameLayout>(R.id.legal_frag_container).id, LegalLocalesFragment.newInstance(), "LegalLocalesFragment")
                .commitAllowingStateLoss()
        currentFragName = "LegalLocalesFragment"
    }

    private fun sharedPrefs(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(this)
    }

    private fun finishMe() {
        // Every normal exit, including missing extras and back from the document, reports
        // RESULT_OK.
        setResult(RESULT_OK)
        finish()
    }

}
