/*
 * Declares what an app must supply to the privacy consent flow: the server environment, the user's
 * profile and current locations, and calls that read a consent's status and text and record a
 * grant. The text call is generic in the DTO type T. The nullable results and locations leave the
 * absent case for callers to handle.
 */
package com.garmin.android.lib.legal.privacyconsent

import com.garmin.connectenvironment.ConnectEnvironment

/**
 * The server calls the consent manager makes, implemented by the app.
 */
interface IConsentWebApi<T : IConsentTextDto> {
    val environment: ConnectEnvironment

    /** The location of the user's profile, null when unknown. */
    val userProfileLocation: UserProfileLocation?

    /** Where the user is, null when unknown. */
    val userLocation: UserLocation?

    fun getConsentStatus(consentFeatureName: String): PrivacyConsentStateDto?

    fun getConsentText(consentTypeId: String, locale: String, fallbackLocale: String): List<T>?

    fun postConsentGranted(consentRequest: ConsentRequest)
}

data class UserProfileLocation(val countryCode: String?)

data class UserLocation(val country: String?)

/**
 * The server did not answer as the consent flow needs.
 */
class ConsentWebApiException(message: String) : Exception(message)

/**
 * A country code and when it was cached.
 */
data class CachedLocation(val location: String, val cachedTimestamp: Long)
