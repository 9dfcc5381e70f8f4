/*
 * Reads a whole file into a byte array, failing with IOException.
 */
package tacx.unified.util;

import java.io.File;
import java.io.IOException;

public interface FileReader {

    byte[] readBytesFromFile(File file) throws IOException;
}
