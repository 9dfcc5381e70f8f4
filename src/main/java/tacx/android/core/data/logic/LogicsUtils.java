package tacx.android.core.data.logic;

import lormetra.rs.when.logic.Logic;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LogicsUtils {
    @Inject
    Logics logics;

    /**
     * Adds each logic that is not null and not already added.
     *
     * @param logicals Logics.
     */
    public void addIfNotNull(Logic... logicals) {
        for (Logic logical : logicals) {
            // Null entries are skipped. Entries already present, as judged by contains, are not
            // added again.
            if (logical != null && !logics.contains(logical)) {
                logics.add(logical);
            }
        }
    }
}
