/*
 * Each method reads its system property when called. tasks splits tacx.tasks on commas, and
 * modules maps tacx.mock to one scripted session module, returned with the mock Bluetooth,
 * calibration and default-session modules. DefaultSession binds tacx.mock.session only when it is
 * set. With no properties there are no tasks and no extra modules.
 */
package tacx.android.utility.module;

import com.google.inject.AbstractModule;
import com.google.inject.Module;

import lormetra.rs.workingon.WorkingOnConfig;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import tacx.android.calibration.module.mockcalibrationevents.MockCalibrationEvents;
import tacx.android.core.annotation.DefaultSessionSource;
import tacx.android.devices.module.mbbushido.MBBushido;
import tacx.android.devices.module.mbcalibrate.MBCalibrate;
import tacx.android.devices.module.mbmany.MBMany;
import tacx.android.devices.module.mockbluetooth.DevicesBluetoothMockBluetooth;

/**
 * The configuration that BaseTacxApplication names for WorkingOn. By default the release setup:
 * the phone's Bluetooth and ANT radios. The system property {@code tacx.mock}, set to MBBushido,
 * MBCalibrate or MBMany, selects the mock setup instead: a mock Bluetooth device that plays that
 * scripted LE session, with the mock Bluetooth and calibration menus. The property
 * {@code tacx.mock.session}, when set, names the session's event source to start at launch. The
 * property {@code tacx.tasks} lists the debug tasks to turn on, comma-separated (LogBluetooth,
 * LogAnt: log the radios' traffic and save the logs when the main screen is left).
 */
public class WorkingOnUtility implements WorkingOnConfig {

    @Override
    public Collection<String> tasks() {
        String tasks = System.getProperty("tacx.tasks");
        // The split is on commas alone, so "LogBluetooth, LogAnt" yields " LogAnt" with its
        // leading space, and an empty property gives one empty name.
        return tasks == null ? Collections.emptySet() : Arrays.asList(tasks.split(","));
    }

    @Override
    public Class<?> fragmentClass() {
        return null;
    }

    @Override
    public List<Class<? extends Module>> modules() {
        String mock = System.getProperty("tacx.mock");
        if (mock == null) {
            // Without tacx.mock, no modules are added, which leaves the release setup.
            return Collections.emptyList();
        }
        Class<? extends Module> session;
        // Matching is exact and case-sensitive, so "mbmany" falls to the default branch.
        switch (mock) {
            case "MBBushido":
                session = MBBushido.class;
                break;
            case "MBCalibrate":
                session = MBCalibrate.class;
                break;
            case "MBMany":
                session = MBMany.class;
                break;
            default:
                // An unknown value throws rather than quietly falling back to the release setup.
                throw new IllegalArgumentException("tacx.mock must be MBBushido, MBCalibrate or MBMany, not " + mock);
        }
        // The list keeps this order: mock Bluetooth, the chosen session, calibration events, then
        // DefaultSession.
        return Arrays.asList(DevicesBluetoothMockBluetooth.class, session, MockCalibrationEvents.class, DefaultSession.class);
    }

    /**
     * Binds the event source named by tacx.mock.session as the one to start at launch.
     */
    public static class DefaultSession extends AbstractModule {
        @Override
        protected void configure() {
            String source = System.getProperty("tacx.mock.session");
            // When the property is unset, DefaultSessionSource gets no binding from this module.
            if (source != null) {
                bindConstant().annotatedWith(DefaultSessionSource.class).to(source);
            }
        }
    }
}
