/*
 * Starts a Robolectric app whose onCreate passes WorkingOn a config class name and a base module.
 * WorkingOn builds the injector, lets modules marked @OverridesModule replace bindings, injects
 * the app, records the config's tasks and fragment class, and calls startWorkingOn. There the app
 * starts its injected Logic, whose rule links the Ping condition to the Pong act, so an event on
 * Ping makes Pong act.
 */
package lormetra.rs.workingon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.inject.AbstractModule;
import com.google.inject.Module;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import lormetra.rs.when.BasePushCondition;
import lormetra.rs.when.GeneralAct;
import lormetra.rs.when.W;
import lormetra.rs.when.logic.AbstractLogic;
import lormetra.rs.when.logic.Logic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
@Config(application = WorkingOnTest.App.class)
public class WorkingOnTest {

    public static class App extends Application implements WorkingOnApplication {
        static {
            // Set in a static block so reflection-based injection is chosen before onCreate first
            // uses RoboGuice.
            RoboGuice.setUseAnnotationDatabases(false);
        }

        @Inject
        String greeting;
        @Inject
        Logic logic;
        boolean started;

        @Override
        public void onCreate() {
            super.onCreate();
            // Greeting is passed here directly, while Welcome comes in through
            // TestConfig.modules().
            WorkingOn.configuration(TestConfig.class.getName(), this, false, Greeting.class);
        }

        @Override
        public void startWorkingOn() {
            started = true;
            // The second test relies on this start: it fires Ping and expects Pong to have acted
            // once.
            logic.start();
        }

        @Override
        public void stopWorkingOn() {
        }
    }

    public static class Greeting extends AbstractModule {
        @Override
        protected void configure() {
            bind(String.class).toInstance("hello");
            // Rules is bound as the Logic, which lets the test cast the app's logic field to
            // Rules.
            bind(Logic.class).to(Rules.class);
        }
    }

    /**
     * Its "welcome" replaces Greeting's "hello", as the first test checks.
     */
    @OverridesModule(Greeting.class)
    public static class Welcome extends AbstractModule {
        @Override
        protected void configure() {
            bind(String.class).toInstance("welcome");
        }
    }

    public static class TestConfig implements WorkingOnConfig {
        @Override
        public Collection<String> tasks() {
            return Collections.singleton("LogBluetooth");
        }

        @Override
        public Class<?> fragmentClass() {
            return WorkingOnTest.class;
        }

        @Override
        public List<Class<? extends Module>> modules() {
            return Arrays.<Class<? extends Module>>asList(Welcome.class);
        }
    }

    /**
     * One instance per injector, so everything injected with Ping or Pong shares the instance the
     * rule uses.
     */
    @Singleton
    public static class Ping extends BasePushCondition {
    }

    @Singleton
    public static class Pong extends GeneralAct {
        int count;

        @Override
        public void act() {
            count++;
        }
    }

    public static class Rules extends AbstractLogic {
        @Inject
        Ping ping;
        @Inject
        Pong pong;

        @Override
        public void logic() {
            W.hen(ping).then(pong);
        }
    }

    @Test
    public void configurationBuildsTheInjectorFromTheModulesAndStartsTheApplication() {
        App app = (App) RuntimeEnvironment.getApplication();

        // "welcome" rather than "hello" shows that the override won.
        assertEquals("welcome", app.greeting);
        assertTrue(app.started);
        assertTrue(WorkingOn.tasks.contains("LogBluetooth"));
        assertEquals(WorkingOnTest.class, WorkingOn.fragmentClass);
    }

    @Test
    public void aStartedLogicRunsItsRules() {
        App app = (App) RuntimeEnvironment.getApplication();
        Rules rules = (Rules) app.logic;

        rules.ping.event();

        // One event gives exactly one act.
        assertEquals(1, rules.pong.count);
    }
}
