/*
 * Posts a FinishActivity event on the bus, which MainActionBarActivity answers by finishing
 * itself.
 */
package tacx.android.core.act;

import com.google.inject.Inject;
import com.squareup.otto.Bus;

import lormetra.rs.when.robo.act.PublishEvent;

public class FinishActivity extends PublishEvent {

	@Inject
	public FinishActivity(Bus bus) {
		super(bus, true, false);
	}

	@Override
	public void act(Object... objects) {
		super.act(new tacx.android.core.event.FinishActivity());
	}
}
