package tacx.unified.communication.mock;

import java.util.Locale;

import tacx.unified.settings.AbstractSettingsManager;

/**
 * Mock Settings Manager
 */
public class MockSettingsManager extends AbstractSettingsManager {

    /** Build number of the mock app. */
    public static final String BUILD = "1";


    public static final String APP_NAME = "Mock App";

    /** Version of the mock app. */
    public static final String VERSION = "1.0.0";

    /** Device name of the mock app. */
    public static final String DEVICE = "Mock phone";

    /** OS version of the mock app. */
    public static final String OS_VERSION = "mock: 1.2.3";

    /** OS version as int of the mock app. */
    public static final int OS_VERSION_INT = 1;

    /**
     * Public so tests can switch the language. getLocale builds a new Locale from it on each call.
     */
    public String locale = "en";

    @Override
    public Locale getLocale() {
        return new Locale(locale);
    }

    @Override
    public String getAppName() {
        return APP_NAME;
    }

    @Override
    public String getAppVersion() {
        return VERSION;
    }

    @Override
    public String getAppBuild() {
        return BUILD;
    }

    @Override
    public String getDeviceName() {
        return DEVICE;
    }

    @Override
    public String getOsVersion() {
        return OS_VERSION;
    }

    @Override
    public int getOsVersionInt() {
        return OS_VERSION_INT;
    }
}
