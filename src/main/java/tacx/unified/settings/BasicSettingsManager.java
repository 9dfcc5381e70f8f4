/*
 * Declares typed get and put calls over one string-keyed store. Each getter takes the fallback to
 * return when the key is absent, and hasValue tells an absent key apart from one that is stored
 * with the same value as the fallback.
 */
package tacx.unified.settings;

import java.util.Set;

/**
 * A key-value store of the platform (preferences). Getters return the default for absent keys.
 */
public interface BasicSettingsManager {
    boolean hasValue(String key);

    boolean getBoolean(String key, boolean defaultValue);

    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    double getDouble(String key, double defaultValue);

    Set<String> getStringSet(String key, Set<String> defaultValue);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putDouble(String key, double value);

    void remove(String key);

    void putStringSet(String key, Set<String> value);
}
