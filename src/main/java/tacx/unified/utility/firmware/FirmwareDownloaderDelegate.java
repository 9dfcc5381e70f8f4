/*
 * Told how each firmware download ends: with the file's bytes and the server's MD5 on success, or
 * with only the filename on failure.
 */
package tacx.unified.utility.firmware;

public interface FirmwareDownloaderDelegate {
    /**
     * @param newMD5 the Base64 MD5 the server gave for the file
     */
    void onDownloadCompleted(String filename, byte[] fileData, String newMD5);

    void onDownloadFailed(String filename);
}
