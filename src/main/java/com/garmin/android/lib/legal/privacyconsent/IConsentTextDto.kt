package com.garmin.android.lib.legal.privacyconsent

/**
 * Text for one consent type. The default request reuses its id, locale and version, so granting
 * targets exactly the text that was fetched.
 */
interface IConsentTextDto {

    /**
     * Id for the consent type that this text is for
     */
    val consentTypeId: String

    /**
     * Locale of text returned from API
     */
    val locale: String

    /**
     * Package version of text returned from API
     */
    val version: String

    /**
     * Generates a new [ConsentRequest] that can be used to grant this consent.  This method
     * can be overridden to generate a specific Request object type.
     */
    fun generateConsentRequest(): ConsentRequest =
        ConsentRequest(consentTypeId, locale, version)
}
