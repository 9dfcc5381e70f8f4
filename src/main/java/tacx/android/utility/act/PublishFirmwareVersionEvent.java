/*
 * Singleton act that hands the app bus, two false flags and the VersionEvent class unchanged to
 * the PublishEvent constructor. It adds no behaviour of its own.
 */
package tacx.android.utility.act;

import com.google.inject.Inject;
import com.squareup.otto.Bus;

import lormetra.rs.when.robo.act.PublishEvent;

import javax.inject.Singleton;

import tacx.unified.event.VersionEvent;

/**
 * Posts the VersionEvents among the things acted on, so the Update screen refreshes its
 * version texts; other things are not posted.
 */
@Singleton
public class PublishFirmwareVersionEvent extends PublishEvent {
    @Inject
    public PublishFirmwareVersionEvent(Bus bus) {
        super(bus, false, false, VersionEvent.class);
    }
}
