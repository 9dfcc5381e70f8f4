/*
 * Maps an RSSI reading onto a signal level from 0 to numLevels - 1 by clamping it to the range
 * -100 to -80 and scaling linearly in between.
 */
package tacx.unified.communication.util;

public class Rssi {
    static final int MIN_RSSI = -100;
    static final int MAX_RSSI = -80;

    public static int calculateSignalLevel(int rssi, int numLevels) {
        // A reading of exactly 0 is reported as level 0 instead of being clamped to the top level.
        if (rssi == 0) {
            return 0;
        }
        if (rssi <= MIN_RSSI) {
            return 0;
        } else if (rssi >= MAX_RSSI) {
            return numLevels -1;
        } else {
            float inputRange = (MAX_RSSI - MIN_RSSI);
            float outputRange = numLevels - 1;
            if (inputRange != 0) {
                // The result is truncated toward zero. For example, rssi -90 with 5 levels gives
                // (10 * 4) / 20 = 2.
                return (int) ((float) (rssi - MIN_RSSI) * outputRange / inputRange);
            } else {
                return 0;
            }
        }
    }
}
