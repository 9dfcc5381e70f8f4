/*
 * Holds the eight-byte ANT+ network key as a single public static field, read by code that sets up
 * ANT+ networks.
 */
package tacx.unified.communication.datamessages;

public class AntPlusConstants {

    /**
     * The 8-byte ANT+ network key, handed out to ANT+ adopters under licence; it is not part of
     * this source. A licensee puts the key here. Until then it is the all-zero public key, on which
     * the app's own mock channels work but no real ANT+ sensor is found.
     */
    public static final byte[] secretAntPlusNetworkKey = new byte[8];
}
