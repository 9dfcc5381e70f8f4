package com.garmin.android.lib.legal.privacyconsent

/**
 * Grants the consent text of [consentTypeId] in [locale] and [version].
 */
open class ConsentRequest(val consentTypeId: String, val locale: String, val version: String)
