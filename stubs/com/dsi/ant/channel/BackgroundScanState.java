package com.dsi.ant.channel;

/**
 * Stand-in for the ANT Android SDK's background scan state (see {@link com.dsi.ant.AntService});
 * the stand-in radio never reports one.
 */
public class BackgroundScanState {
}
