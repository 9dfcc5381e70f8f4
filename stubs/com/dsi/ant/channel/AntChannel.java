package com.dsi.ant.channel;

import android.os.RemoteException;

import com.dsi.ant.message.ChannelId;
import com.dsi.ant.message.ChannelType;
import com.dsi.ant.message.ExtendedAssignment;
import com.dsi.ant.message.LibConfig;
import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;

/**
 * Stand-in for a channel of the ANT Android SDK (see {@link com.dsi.ant.AntService}). It answers
 * commands as an ANT radio does, with channel responses, events and status messages. With no
 * device in range an open channel keeps searching until it is closed, and every acknowledged send
 * fails.
 */
public class AntChannel {

    private static final int CHANNEL_RESPONSE = 0x40;
    private static final int CHANNEL_EVENT = 0x01;
    private static final int CHANNEL_STATUS = 0x52;
    private static final int UNASSIGN_CHANNEL = 0x41;
    private static final int ASSIGN_CHANNEL = 0x42;
    private static final int OPEN_CHANNEL = 0x4B;
    private static final int CLOSE_CHANNEL = 0x4C;
    private static final int RESPONSE_NO_ERROR = 0x00;
    private static final int EVENT_TRANSFER_TX_FAILED = 0x06;
    private static final int EVENT_CHANNEL_CLOSED = 0x07;
    private static final int UNASSIGNED = 0;
    private static final int ASSIGNED = 1;
    private static final int SEARCHING = 2;

    private final AntChannelProvider provider;
    private final int number;
    private IAntChannelEventHandler channelEventHandler;
    private IAntAdapterEventHandler adapterEventHandler;
    private ChannelType type;
    private int state = UNASSIGNED;
    private int reportedState = UNASSIGNED;

    AntChannel(AntChannelProvider provider, int number) {
        this.provider = provider;
        this.number = number;
    }

    public void setChannelEventHandler(IAntChannelEventHandler channelEventHandler) {
        this.channelEventHandler = channelEventHandler;
    }

    public void setAdapterEventHandler(IAntAdapterEventHandler adapterEventHandler) {
        this.adapterEventHandler = adapterEventHandler;
    }

    public void setAdapterWideLibConfig(LibConfig libConfig) throws RemoteException, AntCommandFailedException {
        provider.radioThread.execute(() -> adapterEventHandler.onLibConfigChange(libConfig));
    }

    public void assign(ChannelType type) throws RemoteException, AntCommandFailedException {
        this.type = type;
        command(ASSIGN_CHANNEL, ASSIGNED);
    }

    /**
     * The extended assignment is dropped, and the channel is assigned as if it were absent.
     */
    public void assign(ChannelType type, ExtendedAssignment extendedAssignment) throws RemoteException, AntCommandFailedException {
        assign(type);
    }

    public void unassign() throws RemoteException, AntCommandFailedException {
        command(UNASSIGN_CHANNEL, UNASSIGNED);
    }

    public void open() throws RemoteException, AntCommandFailedException {
        command(OPEN_CHANNEL, SEARCHING);
    }

    public void close() throws RemoteException, AntCommandFailedException {
        command(CLOSE_CHANNEL, ASSIGNED);
        send(MessageFromAntType.CHANNEL_EVENT, CHANNEL_RESPONSE, number, CHANNEL_EVENT, EVENT_CHANNEL_CLOSED);
    }

    /**
     * The channel ID, frequency and period only choose which device to find; none is in range.
     */
    public void setChannelId(ChannelId channelId) throws RemoteException, AntCommandFailedException {
    }

    public void setRfFrequency(int rfFrequency) throws RemoteException, AntCommandFailedException {
    }

    public void setPeriod(int period) throws RemoteException, AntCommandFailedException {
    }

    /**
     * Ignored here; on an ANT radio the data goes out in the channel's next broadcast.
     */
    public void setBroadcastData(byte[] data) throws RemoteException {
    }

    public void startSendAcknowledgedData(byte[] data) throws RemoteException, AntCommandFailedException {
        send(MessageFromAntType.CHANNEL_EVENT, CHANNEL_RESPONSE, number, CHANNEL_EVENT, EVENT_TRANSFER_TX_FAILED);
    }

    /**
     * The status is sent only when it changed since the last one sent; the channel requests it
     * again on every message that arrives while it searches.
     */
    public synchronized void requestChannelStatus() throws RemoteException, AntCommandFailedException {
        if (state != reportedState) {
            reportedState = state;
            send(MessageFromAntType.CHANNEL_STATUS, CHANNEL_STATUS, number, (type == null ? 0 : type.value << 4) | state);
        }
    }

    public void release() {
        provider.release(number);
    }

    /**
     * Every command succeeds whatever the state, for example open on an unassigned channel. A real
     * ANT radio answers a command in the wrong state with an error, and the SDK throws
     * AntCommandFailedException.
     */
    private synchronized void command(int messageId, int newState) {
        state = newState;
        send(MessageFromAntType.CHANNEL_RESPONSE, CHANNEL_RESPONSE, number, messageId, RESPONSE_NO_ERROR);
    }

    private void send(MessageFromAntType messageType, int messageId, int... content) {
        byte[] bytes = new byte[content.length];
        for (int i = 0; i < content.length; i++) {
            bytes[i] = (byte) content[i];
        }
        provider.radioThread.execute(() -> channelEventHandler.onReceiveMessage(messageType, new AntMessageParcel(messageId, bytes)));
    }
}
