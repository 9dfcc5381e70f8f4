/*
 * Keeps one location string and the time it was saved in its own SharedPreferences file.
 * setNewLocation writes both in a single edit, getLastLocation returns them only when both are
 * present, and clear empties the file.
 */
package com.garmin.android.lib.legal.privacyconsent

import android.content.SharedPreferences
import android.text.TextUtils

class UserLocationCache(private val sharedPrefsFactory: (String) -> SharedPreferences) {

    /**
     * Opened on first use, so building the cache does not call the factory.
     */
    private val userPrefs: SharedPreferences by lazy {
        sharedPrefsFactory(USER_LOCATION_PREFS_NAME)
    }

    fun setNewLocation(newLocation: String) {
        userPrefs.edit()
            .putString(KEY_LOCATION, newLocation)
            .putLong(KEY_TIMESTAMP, System.currentTimeMillis())
            .apply()
    }

    /**
     * Get the previously cached location and time stamp of when it was added to the cache
     */
    fun getLastLocation(): CachedLocation? {
        val location = userPrefs.getString(KEY_LOCATION, null)
        val timestamp = userPrefs.getLong(KEY_TIMESTAMP, 0)

        // A timestamp of 0 is the getLong default here, so it counts as never saved.
        return if (!TextUtils.isEmpty(location) && timestamp != 0L) {
            CachedLocation(location!!, timestamp)
        } else {
            null
        }
    }

    fun clear() {
        userPrefs.edit().clear().apply()
    }

    companion object {
        private const val USER_LOCATION_PREFS_NAME = "prefs_user_location"
        private const val KEY_LOCATION = "KEY_LOCATION"
        private const val KEY_TIMESTAMP = "KEY_TIMESTAMP"
    }
}
