package com.dsi.ant.message;

/**
 * Stand-in for the ANT Android SDK's extended assignment (see {@link com.dsi.ant.AntService}):
 * background scanning and frequency agility change nothing when no device is in range.
 */
public class ExtendedAssignment {

    public ExtendedAssignment(boolean enableBackgroundScanning, boolean enableFrequencyAgility) {
    }
}
