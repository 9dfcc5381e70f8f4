/*
 * Contract for persisted app settings: the onboarding and dismissed store versions, per-dialog
 * show-again flags, a user ID, and a set of connection UUIDs. It also covers read-only app,
 * device, OS and locale info, and typed string, int and long values keyed by a hardware ID plus a
 * SettingsFields entry. It carries a swappable BasicSettingsManager.
 */
package tacx.unified.settings;

import java.util.Locale;
import java.util.Set;

public interface SettingsManager {
    void storeOnboardingVersion(String version);

    String getOnboardingVersion();

    void storeShowAgain(String dialog, boolean showAgain);

    boolean getShowAgain(String dialog);

    void storeDismissedStoreVersion(String storeVersion);

    String getDismissedStoreVersion();

    Locale getLocale();

    String getAppName();

    String getAppVersion();

    String getAppBuild();

    String getOsVersion();

    int getOsVersionInt();

    String getDeviceName();

    String getUserID();

    void setUserID(String userID);

    void addUUID(String connectionUUID);

    void removeUUID(String connectionUUID);

    boolean isLastConnectedUUID(String connectionUUID);

    Set<String> getLastConnectedUUIDs();

    BasicSettingsManager getBasicSettingsManager();

    void setBasicSettingsManager(BasicSettingsManager basicSettingsManager);

    /**
     * Per-device values are addressed by the pair of hardware ID and field, and hasValue reports
     * whether that pair holds anything.
     */
    String getString(String hardwareId, SettingsFields field);

    int getInt(String hardwareId, SettingsFields field);

    long getLong(String hardwareId, SettingsFields field);

    void store(String hardwareId, SettingsFields field, String value);

    void store(String hardwareId, SettingsFields field, int value);

    void store(String hardwareId, SettingsFields field, long value);

    boolean hasValue(String hardwareId, SettingsFields field);
}
