/*
 * Builds a scripted list of simulated ANT events through a fluent chain. Each addEvent overload
 * wraps its arguments into an Event, or an ExtendedEvent for raw bytes, stamps it with the current
 * default delay, and appends it to the shared ListEventSinkSource. The delay adjusters act on
 * whichever event was appended last, so andDelay or andNoDelay must follow the addEvent they
 * modify. The session given at construction is handed back by end, so a caller can leave the
 * chain.
 */
package tacx.unified.communication.ant.session;

import lormetra.rs.le.LeUtil;
import lormetra.rs.le.session.Event;
import lormetra.rs.le.session.ListEventSinkSource;

import tacx.unified.communication.ant.ANTUtil;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.mock.AntSession;

public class AntEventSinkFiller {

    /**
     * Stamped on every event added afterwards. It starts at zero, and hasDefaultDelay changes it
     * only for later additions.
     */
    int defaultDelay;

    ListEventSinkSource listEventSinkSource;
    
    /**
     * Returned by end. It is null when the one-argument constructor was used.
     */
    public final AntSession and;
    
    public AntSession end(){
        return and;
    }

    public AntEventSinkFiller(ListEventSinkSource listEventSinkSource){
        this(listEventSinkSource, null);
    }

    public AntEventSinkFiller(ListEventSinkSource listEventSinkSource, AntSession session){
        this.listEventSinkSource = listEventSinkSource;
        this.and = session;
    }

    /**
     * LeUtil.extend receives the string parameters and the second source, and its result becomes
     * the event's parameters. Only the first source fills the event's source slot.
     */
    public AntEventSinkFiller addEvent(AntEventType antEventType, int source, int secondSource, String... params){
        listEventSinkSource.addEvent(new Event(antEventType, defaultDelay, source, LeUtil.extend(params, secondSource)));
        return this;
    }

    public AntEventSinkFiller addEvent(AntEventType antEventType, int source, int secondSource, int thirdSource, String... params){
        listEventSinkSource.addEvent(new Event(antEventType, defaultDelay, source, LeUtil.extend(params, secondSource, thirdSource)));
        return this;
    }

    public AntEventSinkFiller addEvent(AntEventType antEventType, int source, String... params){
        listEventSinkSource.addEvent(new Event(antEventType, defaultDelay, source, params));
        return this;
    }

    /**
     * Raw byte payloads go into an ExtendedEvent, because the base Event is built here from string
     * parameters only.
     */
    public AntEventSinkFiller addEvent(AntEventType antEventType, int source, byte[] data){
        listEventSinkSource.addEvent(new ExtendedEvent(antEventType, defaultDelay, source, data));
        return this;
    }

    public AntEventSinkFiller mockBroadcastChange(int source, byte[] data, ChannelSetting cs){
        // The queued event carries the wrapped extended message.
        data = ANTUtil.wrapExtendedDataMessage(data, 0x4e, 1, cs.getDeviceNumber(), cs.getDeviceType(), cs.getTransmissionType());
        addEvent(AntEventType.mockChannelDataReceived, source, data);
        return this;
    }

    public AntEventSinkFiller andNoDelay(){
        return andDelay(0);
    }

    public AntEventSinkFiller andDelay(int delay){
        // Overwrites only the delay of the most recently appended event; the default delay is left
        // as it is.
        listEventSinkSource.lastEvent().delay=delay;
        return this;
    }

    public AntEventSinkFiller hasDefaultDelay(int defaultDelay){
        this.defaultDelay=defaultDelay;
        return this;
    }

}
