package com.garmin.android.lib.legal.privacyconsent

import android.content.Context
import android.text.TextUtils
import com.garmin.connectenvironment.ConnectEnvironment
import com.garmin.glogger.Glogger
import java.util.Locale

/**
 * Defines the API for interacting with privacy consent data.  This implementation is
 * backed by Garmin Connect, so it must be initialized with a [IConsentWebApi] delegate
 * layer.
 */
class PrivacyConsentManager<T : IConsentTextDto>(
    private val privacyConsentCache: PrivacyConsentCache,
    private val userLocationCache: UserLocationCache,
    webApiDelegate: IConsentWebApi<T>,
    private val fallbackCountryFactory: () -> String
) {

    /**
     * Flag for forcing requests to the server instead of using the local cache.
     * Defaults to false.
     */
    var forceConsentTextRequest: Boolean = false

    /**
     * Service layer used to call GarminConnect classes through their delegates for
     * getting and granting consent records.
     */
    private val webApiDelegate: IConsentWebApi<T> = webApiDelegate

    /**
     * Creates a [PrivacyConsentManager] instance with the default set
     * of initialization parameters.
     *
     * @param appContext is used to initiate the required caches.
     * @param webApiDelegate is required for making the webservice calls
     */
    constructor(appContext: Context, webApiDelegate: IConsentWebApi<T>) : this(
        PrivacyConsentCache { name -> appContext.getSharedPreferences(name, Context.MODE_PRIVATE) },
        UserLocationCache { name -> appContext.getSharedPreferences(name, Context.MODE_PRIVATE) },
        webApiDelegate,
        { appContext.resources.configuration.locale.country }
    )

    /**
     * Order: a CHINA environment always returns "CN" and never touches the cache. Otherwise a
     * cached country younger than one day is reused. When it is stale, the profile country is
     * tried first, then the user location country, then the device locale country, and the result
     * is cached with the current time.
     */
    fun getLocationCountryCode(): String {

        if (webApiDelegate.environment == ConnectEnvironment.CHINA) {
            return Locale.CHINA.country
        }

        val countryCode: String
        val previousLocation = userLocationCache.getLastLocation()

        // A missing cache entry counts as timestamp 0, so it is always stale. The Int max age
        // widens to Long in the subtraction.
        if ((previousLocation?.cachedTimestamp ?: 0L) < System.currentTimeMillis() - LOCATION_CACHE_MAX_AGE) {
            var resolvedLocation: String? = null

            try {
                val userProfileLocation = webApiDelegate.userProfileLocation
                val countryCodeUserPrefs = userProfileLocation?.countryCode

                if (!TextUtils.isEmpty(countryCodeUserPrefs)) {
                    resolvedLocation = countryCodeUserPrefs
                }
            } catch (e: Exception) {
                LOGGER.error("Failed getUserProfileLocation()", e)
            }

            // An empty profile country leaves this null, so the next source is tried.
            if (resolvedLocation == null) {
                try {
                    val userLocation = webApiDelegate.userLocation

                    val countryCodeUserLocation = userLocation?.country

                    if (!TextUtils.isEmpty(countryCodeUserLocation)) {
                        resolvedLocation = countryCodeUserLocation
                    }
                } catch (e: Exception) {
                    LOGGER.error("Failed getUserLocation()", e)
                }
            }

            //As a last resort use the current country code found in Android Locale
            if (resolvedLocation == null) {
                // This may be empty. An empty value is still stored, but getLastLocation() reports
                // it as absent, so the next call resolves again.
                resolvedLocation = fallbackCountryFactory()
            }

            userLocationCache.setNewLocation(resolvedLocation)

            countryCode = resolvedLocation
        } else {
            // Not null here: a null entry counts as timestamp 0 and takes the branch above.
            countryCode = previousLocation!!.location
        }

        return countryCode
    }

    /**
     * Checks GC's APIs to determine whether a consent is needed to be displayed, and fetches
     * the consent string so it can be displayed, if necessary.  This is not meant to fetch
     * consent strings as a generic first step, it is meant to be called just before retrieving
     * a consent needs to be collected from a user.
     *
     * @param consentFeatureName Is the fully-qualified name of the consent POLICY that governs this
     *                   use case.
     *
     * @return pair containing [Boolean] completable result where boolean indicates whether this
     *         service determined that consent needs to be collected from the user, and list<T>?
     *         consent text, which is null if the text wasn't fetched.  If the list body
     *         is needed to be displayed, it will be all of the consent texts that match the consent
     *         policy name and its version.
     */
    fun checkIfConsentNeeded(consentFeatureName: String): Pair<Boolean, List<T>?> {
        // Only a cached OPT_IN short-circuits. Any other cached state still asks the server. With
        // forceConsentTextRequest set, the text is always fetched, and the first value is false
        // only if the server reports OPT_IN.
        val cachedConsent = privacyConsentCache.getConsentStatus(consentFeatureName)

        //Return early if an OPT_IN has been cached and we're not forcing a re-request
        if (cachedConsent?.userOption == PrivacyConsentUserOption.OPT_IN
            && !forceConsentTextRequest
        ) {
            return Pair(false, null)
        }

        //Assume cache miss so make a call to GC to find out
        val privacyConsentState = webApiDelegate.getConsentStatus(consentFeatureName)
        val typeId = privacyConsentState?.consentTypeId

        //Return early if the userOption-only query confirms an OPT_IN already came in from another
        //source entirely.  This means we never had anything cached and didn't need to call the
        //getConsentText endpoint at all.
        if (privacyConsentState != null && !forceConsentTextRequest) {
            // Skipped entirely when forcing, so even an OPT_IN or unenforced state falls through
            // to the text request.
            when {
                privacyConsentState.userOption == PrivacyConsentUserOption.OPT_IN -> {
                    // Only OPT_IN states are ever cached. The other states are re-queried on every
                    // call.
                    privacyConsentCache.saveConsent(consentFeatureName, privacyConsentState)
                    return Pair(false, null)
                }
                privacyConsentState.consentEnforcementState == PrivacyConsentEnforcementState.SOFT ||
                        privacyConsentState.consentEnforcementState == PrivacyConsentEnforcementState.HARD -> {
                    /* nop - fall through to the getConsentText endpoint */
                }
                else -> {
                    //Consent isn't enforced, so it doesn't need to be collected
                    return Pair(false, null)
                }
            }
        }

        //Convert state object to guard against null returns
        val consentTypeId: String =
            typeId ?: throw ConsentWebApiException("No status returned by getConsentStatus")

        //If caller needs the consent text body, this will include it for display
        val locale = Locale.getDefault()
        // The exact tag comes first, then a per-language default. For example, Locale "de_AT"
        // requests "de-AT" with fallback "de-DE". A locale with no country yields "de-".
        val consentTextDtos =
            webApiDelegate.getConsentText(
                consentTypeId,
                "${locale.language}-${locale.country}",
                getFallbackLocale(locale)
            )

        // A null or empty list is an error, never a "no consent needed" result.
        if (consentTextDtos.isNullOrEmpty()) {
            throw ConsentWebApiException("No text dtos returned by getConsentText")
        }

        //Consent is needed unless the server reports an OPT_IN
        return Pair(
            first = privacyConsentState?.userOption != PrivacyConsentUserOption.OPT_IN,
            second = consentTextDtos
        )
    }

    /**
     * Notifies GC that the current user has opted in to a new consent.  If successful,
     * this method will cache the returned consent DTOs so that the consent UI doesn't
     * continue to be re-fetched for a provided optIn result type.
     *
     * NOTE: This is an interesting design feature to consider.  Should this be private
     * to the implementation inside the manager's methods?  At the same time we could
     * embed the cache entry into the request/return objects.
     *
     * Throws [ConsentWebApiException] if GC doesn't report the consent as granted afterwards.
     */
    fun grantConsent(consentFeatureName: String, consentRequest: ConsentRequest) {
        // The post is followed by a fresh status read. The cache is written only once the server
        // confirms OPT_IN.
        webApiDelegate.postConsentGranted(consentRequest)

        val statusAfterGrant = webApiDelegate.getConsentStatus(consentFeatureName)

        // A null status also fails, and in that case nothing is cached.
        if (statusAfterGrant?.userOption != PrivacyConsentUserOption.OPT_IN) {
            LOGGER.error("grantConsent failed: $consentFeatureName does not report as granted")
            throw ConsentWebApiException("Grant succeeded but GC doesn't report as Opt-In")
        }

        privacyConsentCache.saveConsent(consentFeatureName, statusAfterGrant)
    }

    /**
     * Returns a dictionary of cached consents by consentFeatureId to JSON string stored on the user's
     * device for consentState entries.
     */
    fun getCachedConsents(): Map<String, String> =
        privacyConsentCache.getAllConsent()

    /**
     * Clears all cached data.  This should be called during user logout so that future login can make
     * all cold-start network requests without having to add new cache erase tiggerpoints at the
     * app layer.
     */
    fun clear() {
        // Both caches are cleared, so the next lookup of a country or consent goes back to the
        // server.
        privacyConsentCache.clear()
        userLocationCache.clear()
    }

    /**
     * Maps a language to a default region when the exact tag has no text. Keys use the codes
     * Locale reports, such as "iw" and "in". Only "pt" and "zh" depend on the country. Unlisted
     * languages get "en-US".
     */
    private fun getFallbackLocale(locale: Locale) = when (locale.language) {
        "ar" -> "ar-AE"
        "cs" -> "cs-CZ"
        "da" -> "da-DK"
        "de" -> "de-DE"
        "el" -> "el-GR"
        "en" -> "en-US"
        "es" -> "es-ES"
        "fi" -> "fi-FI"
        "fr" -> "fr-FR"
        "hr" -> "hr-HR"
        "hu" -> "hu-HU"
        "in" -> "in-ID"
        "it" -> "it-IT"
        "iw" -> "iw-IL"
        "ja" -> "ja-JP"
        "ko" -> "ko-KR"
        "ms" -> "ms-MY"
        "nb", "no" -> "nb-NO"
        "nl" -> "nl-NL"
        "pl" -> "pl-PL"
        "pt" -> if (locale.country == "BR") "pt-BR" else "pt-PT"
        "ro" -> "ro-RO"
        "ru" -> "ru-RU"
        "sk" -> "sk-SK"
        "sl" -> "sl-SI"
        "sv" -> "sv-SE"
        "th" -> "th-TH"
        "tr" -> "tr-TR"
        "vi" -> "vi-VN"
        "zh" -> if (locale.country == "CN") "zh-CN" else "zh-TW"
        else -> DEFAULT_RESPONSE_LOCALE
    }

    companion object {
        private val LOGGER = Glogger.getLogger(PrivacyConsentManager::class.java.simpleName)
        private const val DEFAULT_RESPONSE_LOCALE = "en-US"

        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which fits in an Int.
         */
        private const val LOCATION_CACHE_MAX_AGE = 24 * 60 * 60 * 1000
    }
}
