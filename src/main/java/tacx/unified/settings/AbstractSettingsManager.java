/*
 * Stores per-device settings in a replaceable BasicSettingsManager key-value store, with keys
 * built as "pref_" + uuid + "_" + field. It also keeps a set of last connected UUIDs under one
 * key, plus app-wide entries for onboarding, a dismissed store version and dialog visibility.
 * setBasicSettingsManager folds separate last-brake and last-HR entries into that set when a store
 * is installed. Until then, all reads and writes go to a MockBasicSettingsManager.
 */
package tacx.unified.settings;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import tacx.unified.InstanceManager;
import tacx.unified.communication.mock.MockBasicSettingsManager;

public abstract class AbstractSettingsManager implements SettingsManager {
    public static final String PREF = "pref_";
    public static final String PREF_ONBOARDING = PREF + "onboarding";
    public static final String PREF_UUIDS = PREF + "uuid_";
    public static final String PREF_LAST_BRAKE = PREF + "last_brake";
    public static final String PREF_LAST_HR = PREF + "last_hr";
    public static final String PREF_DISMISSED_STORE_VERSION = PREF + "dismissed_store_version";

    /**
     * Held only in memory. setUserID also forwards it to the analytics manager.
     */
    String userId = null;

    /**
     * The default store lets calls work before a real store is set. Nothing stored in it is copied
     * over when setBasicSettingsManager replaces it.
     */
    BasicSettingsManager basicSettingsManager = new MockBasicSettingsManager();

    @Override
    public void setBasicSettingsManager(BasicSettingsManager basicSettingsManager) {
        // The field is assigned first because addUUID below reads and writes through the field,
        // not through the parameter.
        this.basicSettingsManager = basicSettingsManager;
        // An empty string marks "no value" for both entries. Each entry is reset to "" once it is
        // added to the set, so a later call does not re-add it, even after removeUUID has dropped
        // that uuid.
        String brake = basicSettingsManager.getString(PREF_LAST_BRAKE, "");
        String hr = basicSettingsManager.getString(PREF_LAST_HR, "");

        if (!brake.equals("")) {
            addUUID(brake);
            basicSettingsManager.putString(PREF_LAST_BRAKE, ""); // remove here because the set should contain all uuid's
        }

        if (!hr.equals("")) {
            addUUID(hr);
            basicSettingsManager.putString(PREF_LAST_HR, ""); // remove here because the set should contain all uuid's
        }
    }

    @Override
    public BasicSettingsManager getBasicSettingsManager() {
        return basicSettingsManager;
    }

    public String getKey(String uuid, SettingsFields setting) {
        // For example, uuid "ab" and a field whose toString is "X" give the key "pref_ab_X".
        return PREF + uuid + "_" + setting.toString();
    }

    @Override
    public int getInt(String uuid, SettingsFields setting) {
        // An absent key reads as 0. Use hasValue to tell a stored 0 apart from a missing entry.
        return basicSettingsManager.getInt(getKey(uuid, setting), 0);
    }

    @Override
    public long getLong(String uuid, SettingsFields setting) {
        return basicSettingsManager.getLong(getKey(uuid, setting), 0L);
    }

    @Override
    public String getString(String uuid, SettingsFields setting) {
        return basicSettingsManager.getString(getKey(uuid, setting), "");
    }

    @Override
    public void store(String uuid, SettingsFields setting, int value) {
        basicSettingsManager.putInt(getKey(uuid, setting), value);
    }

    @Override
    public void store(String uuid, SettingsFields setting, long value) {
        basicSettingsManager.putLong(getKey(uuid, setting), value);
    }

    @Override
    public void store(String uuid, SettingsFields setting, String value) {
        basicSettingsManager.putString(getKey(uuid, setting), value);
    }

    @Override
    public Set<String> getLastConnectedUUIDs() {
        // A new empty LinkedHashSet is passed as the default. addUUID and removeUUID change the
        // returned set and write it back.
        return basicSettingsManager.getStringSet(PREF_UUIDS, new LinkedHashSet<String>());
    }

    @Override
    public void addUUID(String uuid) {
        Set<String> uuids = getLastConnectedUUIDs();

        // The set is written back only when it changed, so adding a duplicate uuid causes no
        // write.
        if (uuids.add(uuid)) {
            basicSettingsManager.putStringSet(PREF_UUIDS, uuids);
        }
    }

    @Override
    public void removeUUID(String uuid) {
        Set<String> uuids = getLastConnectedUUIDs();

        // Likewise, removing a uuid that is not in the set causes no write.
        if (uuids.remove(uuid)) {
            basicSettingsManager.putStringSet(PREF_UUIDS, uuids);
        }
    }

    @Override
    public boolean hasValue(String uuid, SettingsFields setting) {
        return basicSettingsManager.hasValue(getKey(uuid, setting));
    }

    @Override
    public void storeShowAgain(String id, boolean show) {
        // Dialog keys use the "dialog_" prefix, not "pref_". getShowAgain defaults to true, so a
        // dialog shows until false is stored for its id.
        basicSettingsManager.putBoolean("dialog_" + id, show);
    }

    @Override
    public boolean getShowAgain(String id) {
        return basicSettingsManager.getBoolean("dialog_" + id, true);
    }

    @Override
    public boolean isLastConnectedUUID(String uuid) {
        return getLastConnectedUUIDs().contains(uuid);
    }


    @Override
    public String getOnboardingVersion() {
        // Returns "0" when no onboarding version has been stored.
        return basicSettingsManager.getString(PREF_ONBOARDING, "0");
    }

    @Override
    public void storeOnboardingVersion(String version) {
        basicSettingsManager.putString(PREF_ONBOARDING, version);
    }

    @Override
    public void storeDismissedStoreVersion(String version) {
        basicSettingsManager.putString(PREF_DISMISSED_STORE_VERSION, version);
    }

    @Override
    public String getDismissedStoreVersion() {
        // Returns "0.0.0" when nothing has been dismissed.
        return basicSettingsManager.getString(PREF_DISMISSED_STORE_VERSION, "0.0.0");
    }

    @Override
    public Locale getLocale() {
        // Always English; no stored value is consulted.
        return Locale.ENGLISH;
    }

    @Override
    public String getUserID() {
        return userId;
    }

    @Override
    public void setUserID(String userID) {
        userId = userID;
        InstanceManager.analyticsManager().setUserID(userID);
    }
}
