/*
 * Serves each BasicSettingsManager read and write from the SharedPreferences given to the
 * constructor, one key per value. A read returns the stored value or the caller's default. Each
 * put or remove opens its own editor, so changing several keys means several separate writes, not
 * one batch. A double shares the long slot of its key.
 */
package tacx.unified.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

import tacx.unified.settings.BasicSettingsManager;

/**
 * Stores the settings in SharedPreferences. Writes are applied asynchronously.
 */
public class AndroidBasicSettingsManager implements BasicSettingsManager {
    private final SharedPreferences mSharedPreferences;

    public AndroidBasicSettingsManager(Context context, SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    @Override
    public boolean hasValue(String key) {
        return mSharedPreferences.contains(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    /**
     * SharedPreferences has no doubles; they are kept as the bits of a long.
     */
    @Override
    public double getDouble(String key, double defaultValue) {
        // The default goes in as raw bits, so a missing key returns it unchanged, NaN included;
        // for example, 2.5 goes in as bits and comes back as 2.5.
        return Double.longBitsToDouble(mSharedPreferences.getLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    /**
     * Returns a copy: callers change the set and put it back, which the stored set must not see.
     */
    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        Set<String> value = mSharedPreferences.getStringSet(key, defaultValue);
        // A null set, whether stored or default, stays null rather than becoming an empty copy.
        // LinkedHashSet keeps the order the read set iterates in.
        return value == null ? null : new LinkedHashSet<>(value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public void putDouble(String key, double value) {
        // Raw bits are the form getDouble decodes, so the two must stay paired. getLong on the
        // same key returns the bits, not the number.
        putLong(key, Double.doubleToRawLongBits(value));
    }

    @Override
    public void remove(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }

    @Override
    public void putStringSet(String key, Set<String> value) {
        mSharedPreferences.edit().putStringSet(key, value).apply();
    }
}
