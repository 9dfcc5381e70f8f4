/*
 * Unpacks a firmware zip into a named subdirectory of the firmware directory. read() first loads
 * every zip entry into the in-memory entries map through parse(). It then parses update.json from
 * that map with FirmwareReader to learn which files belong to the set, and writes update.json and
 * each listed file to disk. The entries map, the zis stream and the entryReadFailed flag are
 * shared with parse(), which relies on read() having reset them first. The byte-array overloads
 * wrap the stream version and return the directory, or null on failure.
 */
package tacx.unified.communication.firmware;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;

import tacx.unified.InstanceManager;

/**
 * FirmwareZipReader reader parses zip files containing json, binaries etc..
 *
 */
public class FirmwareZipReader {

  /**
   * Also the default directory name; FirmwareReader.getLatestFirmware skips a directory with this
   * name when picking the newest set.
   */
  public static String TEMP_FIRMWARE = "tempFirmware";

  /**
   * Maps each zip entry name, such as "fw.bin", to its full contents; a repeated entry name keeps
   * only the last copy.
   */
  private Map<String, byte[]> entries;
  public File tempFirmwareDir;

  InputStream is = null;
  ZipInputStream zis = null;

  /**
   * Set by parse() when reading an entry fails; read() clears it before each zip.
   */
  private boolean entryReadFailed;

  /**
   * Reads the rest of the current entry into memory. On a read error the entry is not stored and
   * the current read() call fails.
   */
  void parse(ZipEntry ze) {
    byte[] buffer = new byte[1024];
    String filename = ze.getName();
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    try {
      int count;
      // Returns -1 at the end of the current entry, not the whole zip, so each call collects
      // exactly one entry.
      while ((count = zis.read(buffer)) != -1) {
        baos.write(buffer, 0, count);
      }
    } catch (IOException e) {
      e.printStackTrace();
      entryReadFailed = true;
      return;
    }

    byte[] source = baos.toByteArray();

    entries.put(filename, source);
  }

  /**
   * Extracts the zip into the firmware directory under directoryName. Returns false only when
   * an entry could not be read completely or update.json is missing or unparsable; a listed file
   * that is absent is reported but does not fail the call.
   */
  public boolean read(InputStream is, String directoryName) throws IOException {

    File firmwareDirectory = InstanceManager.resourceManager().getFirmwareDirectory();
    tempFirmwareDir = new File(firmwareDirectory, directoryName);
    if (!tempFirmwareDir.exists()) {
      tempFirmwareDir.mkdir();
    }

    ZipEntry ze;
    entries = new HashMap<>();
    entryReadFailed = false;

    try {
      zis = new ZipInputStream(is);

      while ((ze = zis.getNextEntry()) != null) {
        parse(ze);
      }
      zis.close();
    } catch (FileNotFoundException e) {
      InstanceManager.crashReporterManager().report(e);
    } catch (IOException e) {
      // An I/O error while moving between entries is only reported; the method carries on with the
      // entries collected so far.
      InstanceManager.crashReporterManager().report(e);
    }

    if (entryReadFailed) {
      return false;
    }

    ArrayList<FirmwareReader.Data> fileList = readUpdateFile();
    if (fileList == null) {
      InstanceManager.crashReporterManager().report(new FirmwareZipReaderException("No json file"));
      return false;
    }

    for (FirmwareReader.Data data : fileList) {
      // Entry names are rebuilt as filename + "." + extension, so a file with an empty extension
      // is looked up as "name.".
      if(!entries.containsKey(data.filename + "." + data.extension)) {
        InstanceManager.crashReporterManager().report(new FirmwareZipReaderException("missing file:" + data.filename + "." + data.extension));
      }
    }

    // Write the update.json file to the firmware folder
    File jsonFile = new File(tempFirmwareDir, "update.json");
    // Not null here, because readUpdateFile returned a list only after finding this entry.
    byte[] jsonData = entries.get("update.json");
    FirmwareReader.writeBytesToFile(jsonFile, jsonData);


    // Write all the firmware files to the firmware folder
    for (FirmwareReader.Data data : fileList) {
      // A listed file that was absent gives null here, and writeBytesToFile then reports it and
      // leaves an empty file.
      byte[] filedata = entries.get(data.filename + "." + data.extension);
      final File newFile = new File(tempFirmwareDir, data.filename + "." + data.extension);
      // Compares canonical paths, so a name such as "../x" that resolves outside tempFirmwareDir
      // is skipped.
      if (!isInsideDirectory(tempFirmwareDir, newFile)) {
        InstanceManager.crashReporterManager().report(new FirmwareZipReaderException("invalid file:" + data.filename + "." + data.extension));
        continue;
      }
      FirmwareReader.writeBytesToFile(newFile, filedata);
    }

    return true;
  }


  public File read(byte[] bytes, String directoryName) {
    boolean success;
    try {
      success = read(new ByteArrayInputStream(bytes), directoryName);
    } catch (IOException e) {
      InstanceManager.crashReporterManager().report(e);
      return null;
    }
    if (success)
      return tempFirmwareDir;
    else
      return null;
  }


  public File read(byte[] bytes) {
    return read(bytes, TEMP_FIRMWARE);
  }


  private static boolean isInsideDirectory(File directory, File file) throws IOException {
    // The trailing separator stops a sibling such as "/fw/temp2/x" from matching the base
    // "/fw/temp".
    String base = directory.getCanonicalPath() + File.separator;
    return file.getCanonicalPath().startsWith(base);
  }


  private ArrayList<FirmwareReader.Data> readUpdateFile() {

    byte[] updateData = entries.get("update.json");

    if (updateData == null) {
      return null;
    }

    try {
      String update = new String(updateData, "UTF-8");
      FirmwareReader fr = new FirmwareReader();
      // The filter is off, so files whose names contain "tacx" are kept.
      fr.readUpdate(update, false);

      return fr.firmwareList;
    } catch (UnsupportedEncodingException e) {
      InstanceManager.crashReporterManager().report(e);
    } catch (JSONException e) {
      InstanceManager.crashReporterManager().report(e);
    }
    return null;
  }

  class FirmwareZipReaderException extends Exception {
    public FirmwareZipReaderException(String message) {
      super(message);
    }
  }
}
