package com.dsi.ant.channel;

/**
 * Stand-in for the ANT Android SDK's networks (see {@link com.dsi.ant.AntService}).
 */
public enum PredefinedNetwork {
    PUBLIC,
    ANT_PLUS
}
