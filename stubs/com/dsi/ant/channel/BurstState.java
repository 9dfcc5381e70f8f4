package com.dsi.ant.channel;

/**
 * Stand-in for the ANT Android SDK's burst state (see {@link com.dsi.ant.AntService}); the
 * stand-in radio sends no bursts, so it never reports one.
 */
public class BurstState {
}
