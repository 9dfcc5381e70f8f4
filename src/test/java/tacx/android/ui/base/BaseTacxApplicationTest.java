/*
 * Checks how BaseTacxApplication.attachBaseContext handles failures from MultiDex.install. The
 * FailingMultiDex shadow replaces install so that it throws whatever the test stored in its static
 * field. App is a concrete subclass whose overrides return constants and add no modules. The test
 * passes two failures in turn: a plain RuntimeException with the MultiDex-failure message, which
 * must not escape, and an IllegalStateException, which must.
 */
package tacx.android.ui.base;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.inject.Module;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BaseTacxApplicationTest.FailingMultiDex.class)
public class BaseTacxApplicationTest {

    @Implements(MultiDex.class)
    public static class FailingMultiDex {
        /**
         * Static and shared by every call; the test sets it before each attachBaseContext.
         */
        static RuntimeException failure;

        @Implementation
        protected static void install(Context context) {
            throw failure;
        }
    }

    static class App extends BaseTacxApplication {
        @Override
        protected boolean shouldOnlyOverrideWhenInDebugMode() {
            return false;
        }

        @Override
        protected String getWorkingOnConfig() {
            return null;
        }

        @Override
        protected void addModules(List<Class<? extends Module>> overrideModules) {
        }
    }

    @Test
    public void attachBaseContextSwallowsOnlyMultidexErrors() {
        Context base = RuntimeEnvironment.getApplication();
        FailingMultiDex.failure = new RuntimeException("Multi Dex installation failed");
        // Passes only if this returns normally.
        new App().attachBaseContext(base);

        FailingMultiDex.failure = new IllegalStateException("disk full");
        try {
            new App().attachBaseContext(base);
            // Reached only if the second failure was not rethrown.
            fail();
        } catch (IllegalStateException e) {
            // The same instance shows that the exception was rethrown unchanged, not wrapped.
            assertSame(FailingMultiDex.failure, e);
        }
    }
}
