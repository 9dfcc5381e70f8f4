/*
 * Declares no @Produce method of its own, unlike PublishBrakeConnectionChangedEvent, and passes
 * false for both constructor flags where that class passes true.
 */
package tacx.android.devices.act;

import com.squareup.otto.Bus;

import lormetra.rs.when.robo.act.PublishEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.devices.event.LeScanState;

/**
 * Posts the scan states among the things acted on.
 */
@Singleton
public class PublishLeScanState extends PublishEvent {

    @Inject
    public PublishLeScanState(Bus bus) {
        super(bus, false, false, LeScanState.class);
    }
}
