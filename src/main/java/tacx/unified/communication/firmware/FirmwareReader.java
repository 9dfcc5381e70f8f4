package tacx.unified.communication.firmware;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tacx.unified.InstanceManager;
import tacx.unified.communication.peripherals.PeripheralType;

/**
 * Parses an update JSON into firmwareList and a few app-level settings, and holds file helpers for
 * the firmware directory tree.
 */
public class FirmwareReader
{

	private boolean filterTacxFiles;
	private final String TACX = "tacx";

	public static class Data
	{
		private static final String EXTENSION_SEPARATOR = ".";
		public String filename = "";
		public String extension = "";
		public Version version = null;
		public PeripheralType peripheralType = null;
		public String changes = "";
		public byte[] data = null;

		public Data()
		{}

		public Data(final String filename, final String extension, final Version version, final PeripheralType peripheralType,
				final String changes, final byte[] data)
		{
			this.filename = filename;
			this.extension = extension;
			this.version = version;
			this.peripheralType = peripheralType;
			this.changes = changes;
			this.data = data;
		}
		public String getFullFilename()
		{
			return extension.isEmpty() ? filename : filename + EXTENSION_SEPARATOR + extension;
		}

	}

	public ArrayList<Data> firmwareList;

	public boolean developerMode;
	public boolean allowDowngradeWhenVersionIsDifferent;
	public String androidMinVersion;
	public String iosMinVersion;
	public String minVersionText;

	public FirmwareReader()
	{
		firmwareList = new ArrayList<Data>();
		developerMode = false;
		allowDowngradeWhenVersionIsDifferent = false;
		androidMinVersion = "";
		iosMinVersion = "";
		minVersionText = "";
	}

	/**
	 * Read the update json file and apply the changes!
	 *
	 * @param updatejson the json contents
	 * @param filterTacxFiles skip firmware files whose name contains "tacx"
	 * @throws JSONException if the json is not valid
	 */
	public void readUpdate(final String updatejson, final boolean filterTacxFiles) throws JSONException
	{
		this.filterTacxFiles = filterTacxFiles;
		// Only the firmware list is reset. The min-version, developer and downgrade fields are
		// assigned only when their key is present, so values from an earlier call survive when a
		// later JSON omits them.
		firmwareList.clear();
		final JSONObject jsonObject = new JSONObject(updatejson);

		if (jsonObject.has("androidMinVersion")) {
			androidMinVersion = jsonObject.getString("androidMinVersion");
		}
		if (jsonObject.has("iosMinVersion")) {
			iosMinVersion = jsonObject.getString("iosMinVersion");
		}
		if (jsonObject.has("minVersionText")) {
			minVersionText = jsonObject.getString("minVersionText");
		}
		if (jsonObject.has("developerMode")) {
			developerMode = jsonObject.getBoolean("developerMode");
		}
		if (jsonObject.has("allowDowngradeWhenVersionIsDifferent")) {
			allowDowngradeWhenVersionIsDifferent = jsonObject.getBoolean("allowDowngradeWhenVersionIsDifferent");
		}

		// The "peripherals" key is required; without it getJSONArray throws JSONException.
		final JSONArray peripherals = jsonObject.getJSONArray("peripherals");

		for (int i = 0; i < peripherals.length(); i++)
		{
			final JSONObject periperal = peripherals.getJSONObject(i);
			readPeripheral(periperal);
		}

	}

	private void readPeripheral(final JSONObject peripheral) throws JSONException
	{
		// A set, so a type reached through both the legacy "name" and the "type" key is read only
		// once. Without it, its firmware would be added twice.
		final Set<PeripheralType> peripheralTypes = new HashSet<>();

		if (peripheral.has("name")) {
			final String classsName = peripheral.getString("name");
			peripheralTypes.addAll(PeripheralType.getByLegacyClass(classsName));
		}
		if (peripheral.has("type")) {
			final String type = peripheral.getString("type");
			// The value is upper-cased so "magnum" matches MAGNUM. An unknown name makes valueOf
			// throw IllegalArgumentException, not JSONException.
			peripheralTypes.add(PeripheralType.valueOf(type.toUpperCase()));
		}

		for (final PeripheralType peripheralType : peripheralTypes)
		{
			// "firmwares" is read only for known types. Each firmware entry is added once per
			// type, so a peripheral mapping to two types yields two Data per file.
			if (!peripheralType.equals(PeripheralType.UNKNOWN))
			{
				final JSONArray firmwares = peripheral.getJSONArray("firmwares");
				for (int i = 0; i < firmwares.length(); i++)
				{
					final JSONObject firmware = firmwares.getJSONObject(i);
					readFirmware(firmware, peripheralType);
				}
			}
		}
	}

	private void readFirmware(final JSONObject firmware, final PeripheralType peripheralType) throws JSONException
	{

		final String filename = firmware.getString("filename");
		final String extension = firmware.getString("extension");

		if (filterTacxFiles) {
			// Case-insensitive match on the filename only; the extension is not checked.
			if (filename.toLowerCase().contains(TACX)) {
				return;
			}
		}

		Version v;

		// MAGNUM pack numbers are read as int and all others as string. Both become a PACK_ZIP
		// version.
		if (firmware.has("pack_number")) {
			if (PeripheralType.MAGNUM.equals(peripheralType)) {
				final int packNumber = firmware.getInt("pack_number");
				v = new Version(packNumber, Version.Type.PACK_ZIP);
			}
			else {
				final String packNumber = firmware.getString("pack_number");
				v = new Version(packNumber, Version.Type.PACK_ZIP);
			}
		}
		else {
			// Without "pack_number", both "version" and "versionType" are required.
			final String version = firmware.getString("version");
			final String versionType = firmware.getString("versionType");
			Version.Type type = Version.Type.getType(versionType);
			v = new Version(version, type);
		}

		String changes = "";
		if (firmware.has("changes")) {
			changes = firmware.getString("changes");
		}
		// The byte payload is left null here.
		final Data data = new Data();
		data.peripheralType = peripheralType;
		data.filename = filename;
		data.extension = extension;
		data.version = v;
		data.changes = changes;

		firmwareList.add(data);

	}

	private final String DOWNLOAD_DIRECTORY = "download";

	/**
	 * Get the download directory for downloading the firmware zip file
	 *
	 * @return File reference to the download directory
	 */
	public File getDownloadDirectory()
	{
		final File firmwareDirectory = InstanceManager.resourceManager().getFirmwareDirectory();

		for (final File subDirectory : firmwareDirectory.listFiles())
		{
			if (subDirectory.getName().equals(DOWNLOAD_DIRECTORY)) {
				return subDirectory;
			}
		}

		final File newDownloadDirectory = new File(firmwareDirectory, DOWNLOAD_DIRECTORY);

		// mkdir creates only the last level. If it fails, null is returned.
		if (newDownloadDirectory.mkdir()) {
			return newDownloadDirectory;
		}

		return null;
	}

	/**
	 * Get the directory to store a firmware set.
	 * If not exists the folder is created.
	 *
	 * @param timestamp timestamp used as the directory name
	 * @return the reference to the directory.
	 */
	public File getFirmwareDirectory(final long timestamp)
	{
		final File firmwareDirectory = InstanceManager.resourceManager().getFirmwareDirectory();

		// The directory is named by the decimal timestamp, e.g. 42 gives "<firmware dir>/42".
		// getLatestFirmware depends on that name parsing as a long.
		final File newDir = new File(firmwareDirectory, "" + timestamp);

		// An existing directory is reused, so the same timestamp always maps to the same
		// directory.
		if (newDir.exists()) {
			return newDir;
		}

		if (newDir.mkdir()) {
			return newDir;
		}

		return null;
	}

	/**
	 * Get the firmware directory with the highest timestamp name.
	 *
	 * @return latest firmware directory available
	 */
	public File getLatestFirmware()
	{
		final File firmwareDirectory = InstanceManager.resourceManager().getFirmwareDirectory();
		if (firmwareDirectory == null) {
			return null;
		}

		// Starting at -1 means names that parse to -1 or lower never win. The strict ">" keeps the
		// first one listed on a tie.
		long latestFirmware = -1;
		File latestFirmwareDirectory = null;

		for (final File subDirectory : firmwareDirectory.listFiles())
		{
			// These working directories are never picked as a firmware set.
			if (subDirectory.getName().equals(DOWNLOAD_DIRECTORY) || subDirectory.getName().equals(FirmwareZipReader.TEMP_FIRMWARE)) {
				continue;
			}

			long currentTimestamp = parseTimestamp(subDirectory.getName());
			if (currentTimestamp > latestFirmware) {
				latestFirmware = currentTimestamp;
				latestFirmwareDirectory = subDirectory;
			}
		}

		return latestFirmwareDirectory;

	}

	/**
	 * @param string of the timestamp
	 * @return the timestamp, or -1 if it is not a number
	 */
	private static long parseTimestamp(final String string)
	{
		try
		{
			return Long.parseLong(string);
		}
		catch (NumberFormatException e)
		{
			// -1 is lower than any non-negative timestamp, so a non-numeric name never becomes the
			// latest.
			return -1l;
		}
	}

	/**
	 * Extract a firmware entry from a firmware zip file.
	 *
	 * @param file the zip file
	 * @param filename the filename of the entry to extract
	 * @return bytes of the file inside the zip resource
	 * @throws IOException when the zip could not be found
	 */
	public static byte[] readBytesFromZipFile(final File file, final String filename) throws IOException
	{
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ZipEntry ze;

		final FileInputStream fin = new FileInputStream(file);
		final BufferedInputStream bin = new BufferedInputStream(fin);
		final ZipInputStream zin = new ZipInputStream(bin);

		try {
			// Stops at the first entry with a matching name. If none matches, an empty array is
			// returned rather than an exception.
			while ((ze = zin.getNextEntry()) != null) {

				if (ze.getName().equals(filename)) {

					final byte[] buffer = new byte[8192];
					int len;
					while ((len = zin.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
					}
					baos.close();
					break;
				}

			}
		}
		finally {
			// Closing the zip stream also closes the buffered and file streams beneath it.
			zin.close();
		}
		return baos.toByteArray();
	}

	/**
	 * Write bytes to file; write errors are reported and then thrown.
	 *
	 * @param theFile file to write to
	 * @param bytes to be written
	 * @throws IOException when writing fails
	 */
	public static void writeBytesToFile(final File theFile, final byte[] bytes) throws IOException
	{
		BufferedOutputStream bos = null;

		try
		{
			if (!theFile.exists()) {
				theFile.createNewFile();
			}

			final FileOutputStream fos = new FileOutputStream(theFile);
			bos = new BufferedOutputStream(fos);
			bos.write(bytes);
			bos.flush();
		} catch (IOException ex) {
			// A write failure is reported and then passed on, so callers do not take a partial or
			// empty file for a complete one.
			InstanceManager.crashReporterManager().report(ex);
			throw ex;
		} catch (Exception ex) {
			// Null bytes (an entry absent from a firmware zip) leave an empty file and are only
			// reported.
			InstanceManager.crashReporterManager().report(ex);
		}
		finally
		{
			if (bos != null)
			{
				try
				{
					bos.flush();
					bos.close();
				} catch (Exception ex) {
					InstanceManager.crashReporterManager().report(ex);
				}
			}
		}
	}

	/**
	 * Copy one file to another
	 *
	 * @param fromFile the file where to copy from
	 * @param toFile the file where to copy to
	 * @throws IOException when reading or writing fails
	 */
	public static void copyFile(final File fromFile, final File toFile) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;
		try
		{
			is = new FileInputStream(fromFile);
			// An existing target file is truncated before copying.
			os = new FileOutputStream(toFile);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
		}
		finally
		{
			if (is != null) {
				is.close();
			}
			if (os != null) {
				os.close();
			}
		}
	}

}
