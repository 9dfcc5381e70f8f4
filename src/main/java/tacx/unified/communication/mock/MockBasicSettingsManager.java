/*
 * Keeps settings in an in-memory map whose keys stay in insertion order. Each typed getter returns
 * the stored value cast to the requested type when the key exists, and the supplied default
 * otherwise. Each put overwrites any earlier value for that key, whatever its type, and remove
 * deletes the key.
 */
package tacx.unified.communication.mock;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import tacx.unified.settings.BasicSettingsManager;

/**
 * <p>
 * Stores settings in a HashMap. For test purposes.
 * </p>
 */

public class MockBasicSettingsManager implements BasicSettingsManager {

    /**
     * Declared as HashMap but built as a LinkedHashMap, so any iteration over it follows insertion
     * order.
     */
    HashMap<String, Object> settings = new LinkedHashMap<>();
    @Override
    public boolean hasValue(String key) {
        return settings.containsKey(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        if (hasValue(key)) {
            // The cast unboxes the stored object, so a key written by another typed put throws
            // ClassCastException here instead of returning the default.
            return (boolean)settings.get(key);
        }
        return defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        if (hasValue(key)) {
            // A key stored with a null value still counts as present, so null is returned, not the
            // default.
            return (String)settings.get(key);
        }
        return defaultValue;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (hasValue(key)) {
            return (Integer)settings.get(key);
        }
        return defaultValue;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        if (hasValue(key)) {
            // putInt stores an Integer, so reading that key here throws ClassCastException: a
            // boxed Integer is not a Long.
            return (Long)settings.get(key);
        }
        return defaultValue;    }

    @Override
    public double getDouble(String key, double defaultValue) {
        if (hasValue(key)) {
            return (Double)settings.get(key);
        }
        return defaultValue;    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        if (hasValue(key)) {
            // Returns the same Set object that putStringSet stored, so changing it changes the
            // stored setting.
            return (Set<String>)settings.get(key);
        }
        return defaultValue;

    }

    @Override
    public void putBoolean(String key, boolean value) {
        settings.put(key, value);

    }

    @Override
    public void putString(String key, String value) {
        settings.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        settings.put(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        settings.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        settings.put(key, value);
    }

    @Override
    public void remove(String key) {
        settings.remove(key);

    }

    @Override
    public void putStringSet(String key, Set<String> value) {
        settings.put(key, value);
    }
}
