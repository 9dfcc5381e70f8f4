/*
 * Builds the application's injector from the given modules plus those of an optional
 * WorkingOnConfig class loaded by name. It publishes the config's tasks and first fragment in
 * static fields. Modules marked @OverridesModule are merged over the module they name, optionally
 * only in debuggable builds. The arguments are kept in statics so loadConfigurationIfNeeded() can
 * repeat a run that did not finish, and configured marks a run that did.
 */
package lormetra.rs.workingon;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.google.inject.Module;
import com.google.inject.util.Modules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import roboguice.RoboGuice;

/**
 * Picks what the app works on: its configuration class gives the tasks, the first fragment and
 * extra modules, from which the application's injector is built.
 */
public class WorkingOn {

    /**
     * Names of the debug tasks that are on, such as "LogBluetooth".
     */
    public static Collection<String> tasks = Collections.emptySet();

    /**
     * The fragment whose section is shown first, or null.
     */
    public static Class<?> fragmentClass;

    static String configClassName;
    static Application application;
    static boolean onlyOverrideInDebug;
    static Class<? extends Module>[] modules;
    static boolean configured;

    /**
     * Runs the last configuration again if it did not complete.
     */
    public static void loadConfigurationIfNeeded() {
        // configured becomes true only after injection succeeds, so a run that threw earlier is
        // retried here with the same arguments.
        if (!configured && application != null) {
            configuration(configClassName, application, onlyOverrideInDebug, modules);
        }
    }

    /**
     * Loads the configuration class (none found: no tasks, no fragment, no extra modules), builds
     * the application's injector from the modules and the configuration's, each module marked
     * {@link OverridesModule} overriding the module it names, injects the application and calls
     * its startWorkingOn().
     *
     * @param onlyOverrideInDebug when true, modules marked @OverridesModule are used in debuggable
     *                            builds only.
     */
    @SafeVarargs
    public static void configuration(String configClassName, Application application, boolean onlyOverrideInDebug,
                                     Class<? extends Module>... modules) {
        // Stored before any step that can throw, so a failed run can be repeated.
        WorkingOn.configClassName = configClassName;
        WorkingOn.application = application;
        WorkingOn.onlyOverrideInDebug = onlyOverrideInDebug;
        WorkingOn.modules = modules;

        List<Class<? extends Module>> classes = new ArrayList<>(Arrays.asList(modules));
        // Reset first so that, when no config class is found, no values are left over from an
        // earlier run.
        tasks = Collections.emptySet();
        fragmentClass = null;
        try {
            // A class that does not implement WorkingOnConfig throws ClassCastException. A class
            // with no public no-argument constructor ends in IllegalStateException through the
            // catch below.
            WorkingOnConfig config = (WorkingOnConfig) Class.forName(configClassName).getConstructor().newInstance();
            tasks = config.tasks();
            fragmentClass = config.fragmentClass();
            classes.addAll(config.modules());
        } catch (ClassNotFoundException e) {
            // no configuration: the defaults
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }

        boolean debug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Keyed by module class in list order. An override replaces the entry of the module it
        // names and keeps that module's place in the order.
        Map<Class<?>, Module> built = new LinkedHashMap<>();
        for (Class<? extends Module> c : classes) {
            OverridesModule overrides = c.getAnnotation(OverridesModule.class);
            if (overrides != null && onlyOverrideInDebug && !debug) {
                continue;
            }
            Module module;
            try {
                module = c.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // The override applies only if the named module comes earlier in the list; otherwise
            // it is kept as a plain module under its own class. For example, [A, B over A, C over
            // A] gives one entry override(override(A).with(B)).with(C).
            if (overrides != null && built.containsKey(overrides.value())) {
                built.put(overrides.value(), Modules.override(built.get(overrides.value())).with(module));
            } else {
                built.put(c, module);
            }
        }
        // The injector is replaced before the application's members are injected, so the
        // application gets the merged bindings.
        RoboGuice.overrideApplicationInjector(application, built.values().toArray(new Module[0]));
        RoboGuice.getInjector(application).injectMembersWithoutViews(application);
        // Set before startWorkingOn(), so an exception thrown there does not trigger a rerun. An
        // application that is not a WorkingOnApplication throws ClassCastException here.
        configured = true;
        ((WorkingOnApplication) application).startWorkingOn();
    }
}
