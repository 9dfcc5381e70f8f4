package com.dsi.ant.message;

/**
 * Stand-in for the ANT Android SDK's channel type (see {@link com.dsi.ant.AntService}).
 */
public class ChannelType {

    /**
     * The type as ANT codes it, as in the channel status message.
     */
    public final int value;

    private ChannelType(int value) {
        this.value = value;
    }

    public static ChannelType create(int value) {
        return new ChannelType(value);
    }
}
