package com.garmin.android.lib.legal.privacyconsent

import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Cache level for opted-in consents
 */
class PrivacyConsentCache(private val sharedPrefsFactory: (String) -> SharedPreferences) {

    /**
     * Opened lazily, so the factory is only called on first use. The file differs from the
     * location cache's, so clear() here leaves the cached location alone.
     */
    private val userPrefs: SharedPreferences by lazy {
        sharedPrefsFactory(PRIVACY_CONSENT_PREFS_NAME)
    }

    /**
     * Save a consent to the local cache
     */
    fun saveConsent(consentFeatureName: String, consent: PrivacyConsentStateDto) {
        val json = Gson().toJson(consent)
        // apply() writes to disk asynchronously, but a later read through the same
        // SharedPreferences sees the value at once.
        userPrefs.edit().putString("$KEY_CONSENT_PREFIX$consentFeatureName", json).apply()
    }

    /**
     * Get an existing consent status from the local cache
     */
    fun getConsentStatus(consentFeatureName: String): PrivacyConsentStateDto? {
        val json = userPrefs.getString("$KEY_CONSENT_PREFIX$consentFeatureName", null)

        // A missing or empty entry counts as a cache miss.
        if (!TextUtils.isEmpty(json)) {
            try {
                return Gson().fromJson(json, object : TypeToken<PrivacyConsentStateDto>() {}.type)
            } catch (e: Exception) {
                //If the cached consent is corrupt, this will return null and trigger a re-fetch
            }
        }

        return null
    }

    /**
     * Removes all cached consents
     */
    fun clear() {
        userPrefs.edit().clear().apply()
    }

    /**
     * Returns a map of consentFeatureId's associated with a JSON string containing
     * its associated consentStateDto.
     */
    fun getAllConsent(): Map<String, String> {
        val consentMap = hashMapOf<String, String>()

        val allPreferences: MutableMap<String, *> = userPrefs.all
        for ((key, value) in allPreferences) {
            // Only string values stored under the prefix are returned. Other keys in the file are
            // skipped.
            if (key.startsWith(KEY_CONSENT_PREFIX) && value is String) {
                // Every occurrence of the prefix is removed, so "KEY_CONSENT_PREFIX_maps" becomes
                // "maps".
                val consentFeatureId = key.replace(KEY_CONSENT_PREFIX, "")
                consentMap[consentFeatureId] = value
            }
        }

        return consentMap
    }

    companion object {
        private const val PRIVACY_CONSENT_PREFS_NAME = "prefs_privacy_consent"
        private const val KEY_CONSENT_PREFIX = "KEY_CONSENT_PREFIX_"
    }
}
