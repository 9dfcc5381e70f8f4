/*
 * Records the wall-clock time, in milliseconds, of its most recent call, ignoring any arguments.
 */
package tacx.android.core.act;

import lormetra.rs.when.TypedAct;

public class ResetBlockerTimeout extends TypedAct {

	public long lastCalled;

	@Override
	public void act(Object... args) {
		lastCalled = System.currentTimeMillis();
	}
}
