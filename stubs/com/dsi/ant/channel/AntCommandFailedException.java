package com.dsi.ant.channel;

/**
 * Stand-in for the ANT Android SDK's failed-command exception (see {@link com.dsi.ant.AntService});
 * the stand-in radio carries out every command.
 */
public class AntCommandFailedException extends Exception {
}
