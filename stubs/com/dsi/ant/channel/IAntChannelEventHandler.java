package com.dsi.ant.channel;

import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;

/**
 * Stand-in for the ANT Android SDK's channel event handler (see {@link com.dsi.ant.AntService}).
 */
public interface IAntChannelEventHandler {

    void onReceiveMessage(MessageFromAntType messageFromAntType, AntMessageParcel antMessageParcel);

    void onChannelDeath();
}
