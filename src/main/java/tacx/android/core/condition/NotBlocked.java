/*
 * A condition that holds once more than the given timeout has passed since the lastCalled time
 * recorded by the shared ResetBlockerTimeout.
 */
package tacx.android.core.condition;

import lormetra.rs.when.TypedPullCondition;

import tacx.android.core.act.ResetBlockerTimeout;

public class NotBlocked extends TypedPullCondition {

    final long TIMEOUT;

    final ResetBlockerTimeout resetBlockerTimeout;

    public NotBlocked(long timeout, ResetBlockerTimeout resetBlockerTimeout) {
        this.TIMEOUT = timeout;
        this.resetBlockerTimeout = resetBlockerTimeout;
    }

    @Override
    public boolean isMet() {
        long difference = System.currentTimeMillis() - resetBlockerTimeout.lastCalled;
        // The comparison is strict. With a 500 ms timeout and lastCalled 500 ms ago the result is
        // false; at 501 ms it is true.
        return difference > TIMEOUT;
    }
}
