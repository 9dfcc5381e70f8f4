/*
 * Holds the current broadcast data for each channel id and the named event sources that script
 * changes to that data. AntSessionController reads the channels on each timer tick and replays one
 * source, whose events update the data through setBroadcastData.
 */
package tacx.unified.communication.ant.mock;

import lormetra.rs.le.session.EventSource;
import lormetra.rs.le.session.ListEventSinkSource;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.session.AntEventSinkFiller;

public class AntSession {

    EventSource defaultSource;

    Map<String, EventSource> eventSources = new HashMap<>(0);

    /**
     * Keyed by channel id. Adding a channel under an id already present replaces that channel.
     */
    Map<Integer, ChannelMocker> channels = new HashMap<>();

    public Collection<ChannelMocker> getChannels() {
        return channels.values();
    }

    public void addChannelDevice(int id, int channelDevice, ChannelSetting channelSetting, byte[] broadcastData) {
        ChannelMocker channelMocker = new ChannelMocker(channelDevice, channelSetting, broadcastData);
        channels.put(id, channelMocker);
    }

    public void setBroadcastData(int channelId, byte[] broadcastData) {
        ChannelMocker channelMocker = channels.get(channelId);
        // An id that was never added is ignored, so such an event changes nothing.
        if (channelMocker != null) channelMocker.currentBroadcastData = broadcastData;
    }

    /**
     * A second filler created under the same name replaces the earlier source.
     */
    public AntEventSinkFiller withNamedEventSourceFiller(String name) {
        ListEventSinkSource eventSource = new ListEventSinkSource();
        AntEventSinkFiller filler = new AntEventSinkFiller(eventSource, this);
        eventSources.put(name, eventSource);
        return filler;
    }

    public EventSource getNamedEventSource(String name) {

        return eventSources.get(name);
    }

    public EventSource getDefaultSource() {
        return defaultSource;
    }

}
