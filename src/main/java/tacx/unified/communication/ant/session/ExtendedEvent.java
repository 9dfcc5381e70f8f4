/*
 * Event variant that carries a raw byte payload and passes null string parameters to the base
 * constructor.
 */
package tacx.unified.communication.ant.session;

import lormetra.rs.le.session.Event;
import lormetra.rs.le.session.EventType;

public class ExtendedEvent extends Event {

    public byte[] data;

    public ExtendedEvent(EventType eventType, int delay, int source, byte[] data) {
        super(eventType, delay, source, (String[])null);
        this.data = data;
    }
}
