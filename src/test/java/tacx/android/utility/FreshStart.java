/*
 * Starts the app under test only after scanning is blocked and the LeSessionController threads of
 * an earlier app are interrupted.
 */
package tacx.android.utility;

import tacx.unified.InstanceManager;

/**
 * The app of each Robolectric test, started once the radios of an earlier test's app rest (as
 * AppSetup does for the core's tests) and its scripted trainers have stopped playing. The app's
 * Bluetooth discovery adds what it finds to InstanceManager's peripheral manager, which every app of
 * a test run shares, so a trainer that an earlier app finds again would take the place of the one
 * this app connects.
 */
public class FreshStart extends TacxUtilityApplication {
    @Override
    public void onCreate() {
        // Both steps come before super.onCreate, so the new app starts with scanning blocked. The
        // name prefix matches threads of the whole JVM, not only this app's.
        InstanceManager.discoveryService().blockScanning(true);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("LeSessionController")) {
                thread.interrupt();
            }
        }
        super.onCreate();
    }
}
