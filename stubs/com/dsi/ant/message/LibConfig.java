package com.dsi.ant.message;

/**
 * Stand-in for the ANT Android SDK's library configuration (see {@link com.dsi.ant.AntService}):
 * it chooses what extra data comes with received messages, and the stand-in radio receives none.
 */
public class LibConfig {

    public void setEnableRxTimestampOutput(boolean enable) {
    }

    public void setEnableChannelIdOutput(boolean enable) {
    }

    public void setEnableRssiOutput(boolean enable) {
    }
}
