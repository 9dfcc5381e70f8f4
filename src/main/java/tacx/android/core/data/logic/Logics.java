package tacx.android.core.data.logic;

import lormetra.rs.when.logic.Logic;

import java.util.Collection;

/**
 * All logic of the app; each one is started once the injector is configured.
 */
public interface Logics extends Collection<Logic> {
}
