/*
 * Stores a color as one packed ARGB int, built from channels, a raw int or a hex string. rgba()
 * unpacks it into four floats from 0 to 1, in red, green, blue, alpha order.
 */
package dranoren.plotlib;

public class PlotColor {

    private final int mARGB;

    public PlotColor(int r, int g, int b, int a) {
        // Channels are not masked, so each must be 0..255; a larger value spills into the
        // neighboring bits.
        mARGB = (a << 24) | (r << 16) | (g << 8) | b;
    }

    public PlotColor(int argb) {
        mARGB = argb;
    }

    public PlotColor(String hexString) {
        mARGB = parseHexString(hexString);
    }

    public int argb() {
        return mARGB;
    }

    public float[] rgba() {
        return new float[] {
                ((mARGB >> 16) & 0xFF)/255.0f,
                ((mARGB >> 8) & 0xFF)/255.0f,
                ((mARGB >> 0) & 0xFF)/255.0f,
                ((mARGB >> 24) & 0xFF)/255.0f };
    }

    /**
     * Accepts "#RRGGBB", which gets full alpha, or "#AARRGGBB"; e.g. "#80FF0000" gives alpha 128
     * and red 255. Any other prefix or length yields 0, and non-hex digits throw
     * NumberFormatException.
     */
    private static int parseHexString(String hexString) {

        if (!hexString.startsWith("#")) {
            return 0;
        }

        if (hexString.length() == 7) {
            return Integer.valueOf(hexString.substring(1, 7), 16) | 0xFF000000;
        } else if (hexString.length() == 9) {
            int alpha = Integer.valueOf(hexString.substring(1, 3), 16);
            return alpha << 24 | Integer.valueOf(hexString.substring(3, 9), 16);
        }

        return 0;
    }


}
