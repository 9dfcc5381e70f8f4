package com.dsi.ant.message.fromant;

/**
 * Stand-in for the ANT Android SDK's kinds of message from the radio (see
 * {@link com.dsi.ant.AntService}): those the stand-in radio sends.
 */
public enum MessageFromAntType {
    CHANNEL_RESPONSE,
    CHANNEL_EVENT,
    CHANNEL_STATUS
}
