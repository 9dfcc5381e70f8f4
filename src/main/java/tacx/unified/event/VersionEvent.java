/*
 * The constructor sets only the version, not the peripheral.
 */
package tacx.unified.event;

import tacx.unified.communication.firmware.Version;

/**
 * A peripheral reported a new or changed version of one of its parts.
 */
public class VersionEvent extends BaseEvent {
    public final Version version;

    public VersionEvent(Version version) {
        this.version = version;
    }
}
