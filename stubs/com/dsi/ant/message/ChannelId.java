package com.dsi.ant.message;

/**
 * Stand-in for the ANT Android SDK's channel ID (see {@link com.dsi.ant.AntService}): the device a
 * channel looks for; none is in range of the stand-in radio.
 */
public class ChannelId {

    /**
     * The arguments are dropped, whereas the SDK's ChannelId keeps them.
     */
    public ChannelId(int deviceNumber, int deviceType, int transmissionType) {
    }
}
