package com.dsi.ant.channel;

/**
 * Stand-in for the ANT Android SDK's channel capabilities (see {@link com.dsi.ant.AntService}).
 */
public class Capabilities {

    /**
     * Every channel of the stand-in radio can background scan, so asking for it changes nothing.
     */
    public void setBackgroundScanning(boolean backgroundScanning) {
    }
}
