/*
 * Carries a consent's type, the user's choice and its enforcement level; every field may be null,
 * so each reader must handle a missing value.
 */
package com.garmin.android.lib.legal.privacyconsent

/**
 * The state of one consent of the user, as the server reports it and the cache keeps it.
 */
data class PrivacyConsentStateDto(
    val consentTypeId: String?,
    val userOption: PrivacyConsentUserOption?,
    val consentEnforcementState: PrivacyConsentEnforcementState?
)

enum class PrivacyConsentUserOption { OPT_IN, OPT_OUT }

/**
 * How strongly a consent must be asked for; a consent with neither is not asked for.
 */
enum class PrivacyConsentEnforcementState { SOFT, HARD }
