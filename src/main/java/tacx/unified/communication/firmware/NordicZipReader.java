/*
 * Loads a Nordic DFU zip from a file path or a byte array into memory, keeping each entry's bytes
 * under its entry name, then reads manifest.json to learn which entries hold the application and
 * bootloader images (bin_file) and init data (dat_file). read() resets the entry map and error
 * flag, walks every entry through parse(), and only then calls readManifest(); the constructors
 * store the negated result in readError. Lookups by FirmwareType go through the names taken from
 * the manifest, so they return null when a section was absent or the named entry is not in the
 * archive.
 */
package tacx.unified.communication.firmware;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import tacx.unified.InstanceManager;
import tacx.unified.communication.datamessages.dfu.FirmwareType;

public class NordicZipReader {

    InputStream is = null;
    ZipInputStream zis = null;
    /**
     * Entry bytes keyed by entry name; read() swaps in a new map on each call.
     */
    private Map<String, byte[]> entries;

    private boolean readError;

    /**
     * Set by parse() when copying an entry fails; the loop in read() still moves on to later
     * entries, and read() only fails after the whole archive has been walked.
     */
    private boolean entryError;

    /**
     * Entry names taken from the manifest; they stay null when the manifest has no matching
     * section.
     */
    private String application_bin_file = null;
    private String application_dat_file = null;

    private String bootloader_bin_file = null;
    private String bootloader_dat_file = null;


    /**
     * Copies the current entry until read returns -1, which is the end of this entry and not of
     * the archive. If an IOException occurs, the entry is not stored and read() fails. A later
     * entry with the same name replaces an earlier one.
     */
    private void parse(ZipEntry ze ){

        byte[] buffer = new byte[1024];
        String filename = ze.getName();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // We have to copy the output, because the buffer in the zipinput stream is used again.
        int count;
        try {
            while ((count = zis.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            entryError = true;
            return;
        }
        byte[] source = baos.toByteArray();
        entries.put(filename, source);
    }

    public NordicZipReader(String filePath) {
        try {
            // read() returns true on success, so readError is its negation; a missing file sets it
            // without calling read().
            readError = !read(new FileInputStream(filePath));
        } catch (FileNotFoundException e) {
            InstanceManager.crashReporterManager().report(e);
            readError = true;
        }
    }

    public NordicZipReader(byte[] bytes){
        readError = !read(new ByteArrayInputStream(bytes));
    }

    /**
     * Returns true only when every entry was copied, at least one entry was found and the manifest
     * parsed. A stream that is not a zip yields no entries and so fails at the empty check.
     */
    public boolean read( InputStream is) {
        ZipEntry ze;
        entries = new HashMap<>();
        entryError = false;

        try {
            zis = new ZipInputStream(is);
            while((ze=zis.getNextEntry() )!= null) {
                parse(ze);
            }

            zis.close();
            if (entryError) {
                return false;
            }
        } catch (FileNotFoundException e) {
            InstanceManager.crashReporterManager().report(e);
            return false;
        } catch (IOException e) {
            InstanceManager.crashReporterManager().report(e);
            return false;
        }
        // An archive with no entries cannot hold a manifest, so it fails here before any JSON
        // parsing.
        if (entries.size() == 0){
            InstanceManager.crashReporterManager().report("manifest.json");
            return false;
        }
        return readManifest();
    }

    private boolean readManifest() {

        // The manifest must sit at the archive root under exactly this name, because the lookup is
        // a plain map key.
        byte[] bytes = entries.get("manifest.json");

        if (bytes == null) {
            InstanceManager.crashReporterManager().report("No manifest.json");

            // no manifest.json
            return false;
        }

        try {
            String json = null;
            json = new String(bytes, "UTF-8");

            // Expected shape is
            // {"manifest":{"application":{"bin_file":...,"dat_file":...},"bootloader":{...}}}. A
            // missing "manifest" object, or a present section lacking either key, throws
            // JSONException and the read fails.
            JSONObject jsonObject = new JSONObject(json);
            JSONObject manifest = jsonObject.getJSONObject("manifest");
            JSONObject file;
            if (manifest.has("application") ){
                file = manifest.getJSONObject("application");
                application_bin_file = file.getString("bin_file");
                application_dat_file = file.getString("dat_file");
            }

            if (manifest.has("bootloader") ) {
                file = manifest.getJSONObject("bootloader");

                bootloader_bin_file = file.getString("bin_file");
                bootloader_dat_file = file.getString("dat_file");
            }
            return true;
        } catch (UnsupportedEncodingException e) {
            InstanceManager.crashReporterManager().report(e);
            return false;
        } catch (JSONException e) {
            InstanceManager.crashReporterManager().report(e);
            return false;
        }
    }


    // Do we have this part of the firmware
    public boolean hasFirmwareType(FirmwareType firmwareType){
        switch(firmwareType) {
            case DFU_FIRMWARE_TYPE_APPLICATION:
                return application_bin_file != null;

            case DFU_FIRMWARE_TYPE_BOOTLOADER:
                return bootloader_bin_file != null;
        }
        return false;
    }

    /**
     * Returns the image bytes for the requested section, or null for other types, absent sections
     * or a bin_file name with no matching entry.
     */
    public byte[] getData(FirmwareType fwType) {

        if (application_bin_file != null  && fwType.equals(FirmwareType.DFU_FIRMWARE_TYPE_APPLICATION)) {

            return entries.get(application_bin_file);
        }
        if (bootloader_bin_file != null  && fwType.equals(FirmwareType.DFU_FIRMWARE_TYPE_BOOTLOADER)) {

            return entries.get(bootloader_bin_file);
        }
        return null;
    }

    /**
     * Same lookup as getData, but it uses the dat_file names, so it returns the init data that
     * goes with that image.
     */
    public byte[] getInitData(FirmwareType fwType) {
        if (application_dat_file != null  && fwType.equals(FirmwareType.DFU_FIRMWARE_TYPE_APPLICATION)) {

            return entries.get(application_dat_file);
        }
        if (bootloader_dat_file != null  && fwType.equals(FirmwareType.DFU_FIRMWARE_TYPE_BOOTLOADER)) {

            return entries.get(bootloader_dat_file);
        }
        return null;
    }



    public boolean hasReadError() {

        return readError;
    }
}
