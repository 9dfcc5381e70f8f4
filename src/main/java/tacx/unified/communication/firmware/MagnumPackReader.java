/*
 * Unpacks a pack archive whose entries are themselves zips, and sorts those entries by firmware
 * type. The constructor reads every entry into memory by name, then findFiles matches each name
 * against per-type filename patterns to build firmwareList, with versions taken from the name.
 * isValid then opens the pack-file entry as a Nordic zip and checks that its header lists each
 * file at the version firmwareList holds, so it relies on construction having run first.
 */
package tacx.unified.communication.firmware;

import lormetra.rs.antbytes.AntBytesImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import tacx.unified.communication.datamessages.dfu.FirmwareType;
import tacx.unified.communication.peripherals.PeripheralType;

/**
 * Magnum packs are a bit different from other packs, they are mother packs, meaning they
 * contain zips. here are the function to read the whole thing, and extract the right
 * files and version info
 */
public class MagnumPackReader {
    /**
     * Set by read and used by parse while entries are being read.
     */
    private ZipInputStream zis = null;
    /**
     * Raw bytes of every entry, keyed by its full name in the archive.
     */
    private Map<String,byte[]> entries;
    /**
     * The pack-file entry found by findFiles; isValid returns false while it is null.
     */
    private byte[] packFile;

    /**
     * This reads the current zip entry to its end in 1024-byte chunks. On an IOException the entry
     * is not stored. A repeated entry name overwrites the earlier one.
     */
    private void parse(ZipEntry ze){

        byte[] buffer = new byte[1024];
        String filename = ze.getName();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int count;
            while ((count = zis.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
        byte[] source = baos.toByteArray();
        entries.put(filename,source);

    }

    /**
     * The defaults describe a Magnum firmware with no version, change notes or bytes until
     * findFiles fills them in; change notes are copied only for the pack file.
     */
    public class Data{
        public Version version = null;
        public PeripheralType peripheralType = PeripheralType.MAGNUM;
        public String changes = "";
        public byte[] data = null;
    }


    /**
     * Filled by the constructor with one entry per firmware type; a later matching file of the
     * same type replaces an earlier one.
     */
    public HashMap<Version.Type,Data> firmwareList = new HashMap<>();
    private  HashMap<Version.Type,String> patterns = new HashMap<>();
    /**
     * Maps the name in a pack header record to a firmware type. It is filled by
     * parsePackHeaderFile, which parsePackFile relies on.
     */
    HashMap<String,Version.Type> knownFiles = new HashMap<>();

    FirmwareReader.Data packData;



    public MagnumPackReader(byte[] unzippedPack, FirmwareReader.Data packData) {
        // Each pattern captures major, minor and build from the file name, except PACK_FILE, which
        // captures a single number.
        patterns.put(Version.Type.DFU_NORDIC_BOOTLOADER,".*bootcopy_v([0-9]*)\\.([0-9]*)\\.([0-9]*)\\.zip");
        patterns.put(Version.Type.DFU_NORDIC_APPLICATION,".*magnum_user_v([0-9]*)\\.([0-9]*)\\.([0-9]*)\\.zip");
        patterns.put(Version.Type.MOTOR_APPLICATION,".*magnum_moto_v([0-9]+)\\.([0-9]+)\\.([0-9]+)\\.bin.zip");
        patterns.put(Version.Type.SENSOR_APPLICATION,".*magnum_sens_v([0-9]*)\\.([0-9]*)\\.([0-9]*)\\.bin.zip");
        patterns.put(Version.Type.MAIN_APPLICATION, ".*magnum_main_v([0-9]*)\\.([0-9]*)\\.([0-9]*)\\.bin.zip");
        patterns.put(Version.Type.PACK_FILE, ".*magnum_pack_([0-9]*)\\.bin.zip");
        try {
            this.packData = packData;
            InputStream is = new ByteArrayInputStream(unzippedPack);
            read(is);
            firmwareList = findFiles(entries);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces entries with a fresh map, then reads each entry in turn. IO errors are printed and
     * stop the reading, and what was read so far is kept.
     */
    public void read(InputStream is) throws IOException {
        ZipEntry ze;
        entries = new HashMap<>();
        try {
            zis = new ZipInputStream(is);
            while ((ze = zis.getNextEntry()) != null)
                parse(ze);
            zis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isValid(){
        if(packFile == null){
            return false;
        }
        // The pack file is itself a Nordic zip whose application image begins with the pack
        // header.
        NordicZipReader nzr = new NordicZipReader(packFile);
        byte[] binBytes = nzr.getData(FirmwareType.DFU_FIRMWARE_TYPE_APPLICATION);

        return parsePackHeaderFile(binBytes);
    }
    private HashMap<Version.Type,Data> findFiles(Map<String,byte[]> entries){
        HashMap<Version.Type,Data> firmwareList = new HashMap<>();
        // Entries under the __MACOSX folder are skipped. Each name is tested against every
        // pattern, and find accepts a match anywhere in the name.
        for(String filename : entries.keySet()){
            if(filename.startsWith("__MACOSX"))
                continue;
            for(HashMap.Entry<Version.Type,String> entry : patterns.entrySet()){
                Pattern r = Pattern.compile(entry.getValue());
                Matcher m = r.matcher(filename);
                if (m.find()) {
                    if(entry.getKey().equals(Version.Type.PACK_FILE)){
                        Data data = new Data();
                        data.changes = packData.changes;
                        // A name such as magnum_pack_12.bin.zip yields version 12 and keeps the
                        // pack's change notes.
                        int version = Integer.parseInt(m.group(1));
                        data.version = new Version(version, Version.Type.PACK_FILE);
                        data.data = entries.get(filename);
                        packFile = data.data;
                        firmwareList.put(Version.Type.PACK_FILE,data);

                    } else {
                        int major = Integer.parseInt(m.group(1));
                        int minor = Integer.parseInt(m.group(2));
                        int build = Integer.parseInt(m.group(3));
                        // Other firmware takes major, minor and build from the name, such as 1.2.3
                        // from magnum_main_v1.2.3.bin.zip, plus the pack number from packData.
                        Version v= new Version(major,minor,build,packData.version.pack,entry.getKey());
                        Data data = new Data();
                        data.version = v;
                        data.data = entries.get(filename);
                        firmwareList.put(entry.getKey(),data);
                    }
                }
            }
        }
        return firmwareList;
    }


    /**
     * The 68-byte header must decode to the name PACK. It is followed by number_of_files 12-byte
     * records, record i starting at 68 + 12*i, so record 2 starts at byte 92. Every record must
     * pass parsePackFile, and data shorter than the header plus all records makes arraycopy throw.
     */
    public boolean parsePackHeaderFile(byte[] data){
        knownFiles.put("USER",Version.Type.DFU_NORDIC_APPLICATION);
        knownFiles.put("MOTO",Version.Type.MOTOR_APPLICATION);
        knownFiles.put("SENS",Version.Type.SENSOR_APPLICATION);
        knownFiles.put("MAIN",Version.Type.MAIN_APPLICATION);

        byte[] header = new byte[68];
        System.arraycopy(data,0,header,0,header.length);
        AntBytesImpl antBytesImpl = new AntBytesImpl();
        PackHeaderFile packHeaderFile = antBytesImpl.instanceFromAntBytes(PackHeaderFile.class,header);

        if(!packHeaderFile.getName().trim().equals("PACK") ){
            return false;
        }

        for(int i = 0; i < packHeaderFile.number_of_files; i++){
            byte[] file = new byte[12];
            System.arraycopy(data, (i*file.length)+header.length,file,0,file.length);
            if(!parsePackFile(file)){
                return false;
            }
        }


        return true;
    }

    private boolean parsePackFile(byte[] data){
        AntBytesImpl antBytesImpl = new AntBytesImpl();
        PackFile packFile = antBytesImpl.instanceFromAntBytes(PackFile.class,data);
        Version.Type type = knownFiles.get(packFile.getName().trim());

        if(type == null)
            return false;
        // A record naming a type absent from firmwareList fails validation.
        MagnumPackReader.Data firmwareData = firmwareList.get(type);

        if(firmwareData == null){
            return false;
        }
        if(firmwareData.version.mayor == packFile.major && firmwareData.version.minor == packFile.minor && firmwareData.version.build == packFile.build){
            return true;
        } else if(type.equals(Version.Type.DFU_NORDIC_APPLICATION)){
            firmwareData = firmwareList.get(Version.Type.DFU_NORDIC_BOOTLOADER);

            if(firmwareData == null){
                return false;
            }
            if(firmwareData.version.mayor == packFile.major  && firmwareData.version.minor == packFile.minor && firmwareData.version.build == packFile.build) {
                return true;
            }
        }
        return false;

    }
}
