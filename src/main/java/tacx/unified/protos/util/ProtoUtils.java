/*
 * Opens files as streams for reading or writing, and builds a TCSData that expects all three
 * streams.
 */
package tacx.unified.protos.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import tacx.unified.protos.TCSData;

public class ProtoUtils {

    /**
     * Both stream openers return null instead of throwing when the file cannot be opened or
     * created, so callers must check the result.
     */
    public static OutputStream getOutputStreamFrom(String path) {
        File file = new File(path);
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static InputStream getInputStreamFrom(String path) {
        File file = new File(path);
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static TCSData createPromiscuous() {
        return new TCSData(TCSData.RequestFields.PROMISCUOUS);
    }
}
