/*
 * Loads a whole file in one read into a buffer sized from the file's length.
 */
package tacx.unified.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileReaderImpl implements FileReader {

    @Override
    public byte[] readBytesFromFile(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // readFully throws EOFException if the file ends before the buffer is full; the stream
            // closes either way.
            in.readFully(data);
        }
        return data;
    }
}
