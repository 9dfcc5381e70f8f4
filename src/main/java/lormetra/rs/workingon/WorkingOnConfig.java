package lormetra.rs.workingon;

import com.google.inject.Module;

import java.util.Collection;
import java.util.List;

/**
 * What the configuration class named in WorkingOn.configuration(...) chooses. It needs a public
 * no-argument constructor.
 */
public interface WorkingOnConfig {
    /**
     * Becomes WorkingOn.tasks.
     */
    Collection<String> tasks();

    /**
     * Becomes WorkingOn.fragmentClass, may be null.
     */
    Class<?> fragmentClass();

    /**
     * Modules added after the application's; one marked @OverridesModule replaces bindings of
     * the module it names.
     */
    List<Class<? extends Module>> modules();
}
