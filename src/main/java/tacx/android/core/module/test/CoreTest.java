/*
 * Guice module marked with OverridesModule naming Core; it provides a fixed Dutch locale and the
 * version string "1.2.3" under the AppVersion qualifier, and configure adds no bindings.
 */
package tacx.android.core.module.test;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import lormetra.rs.workingon.OverridesModule;

import java.util.Locale;

import tacx.android.core.annotation.AppVersion;
import tacx.android.core.module.Core;

@OverridesModule(Core.class)
public class CoreTest extends AbstractModule {

    @Override
    protected void configure() {

    }

    @Provides
    Locale getLocale() {
        return new Locale("nl");
    }

    @Provides
    @AppVersion
    String version() {
        return "1.2.3";
    }

}
