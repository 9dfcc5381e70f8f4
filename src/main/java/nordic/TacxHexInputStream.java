/*
 * Runs the source bytes through HexInputStream and returns as one array as many bytes as
 * available() reports.
 */
package nordic;

import java.io.IOException;

public class TacxHexInputStream {
  public static byte[] convert(byte[] source) throws IOException {
    HexInputStream is = new HexInputStream(source, 4096);
    byte[] applicationBytes = new byte[is.available()];
    is.read(applicationBytes);
    is.close();
    return applicationBytes;
  }
}
