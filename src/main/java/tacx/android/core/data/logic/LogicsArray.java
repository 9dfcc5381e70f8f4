package tacx.android.core.data.logic;

import lormetra.rs.when.logic.Logic;

import java.util.ArrayList;

import javax.inject.Singleton;

/**
 * The one collection of logic, in the order the modules added it.
 */
@Singleton
public class LogicsArray extends ArrayList<Logic> implements Logics {
}
