/*
 * Supplies placeholder resources: strings and phrases come back as their key, every color is
 * 0xFF0000, firmware loads as an empty array, and the version queries return "0.0.0" and "0". The
 * firmware directory is the only state, and it is set through setFirmwareDirectory.
 */
package tacx.unified.settings;

import java.io.File;

import dranoren.plotlib.PlotColor;

import tacx.unified.communication.firmware.HttpConnection;

@SuppressWarnings("WeakerAccess")
public class DefaultResourceManager implements ResourceManager {
    /**
     * Null until setFirmwareDirectory is called.
     */
    File firmwareDirectory;

    @Override
    public String getStringByKey(String key) {
        return key;
    }

    @Override
    public PlotColor getColorByKey(String key) {
        return new PlotColor(0xFF0000);
    }

    @Override
    public String getQuantityStringByKey(String key, int quantity) {
        // The quantity is ignored, so the result is the same for singular and plural counts.
        return key;
    }

    @Override
    public void keepScreenOn(boolean active) {
    }

    @Override
    public byte[] loadFirmware(String fileName, String extension) {
        return new byte[0];
    }

    @Override
    public String getPhrase(String phrase, String... attributes) {
        // The attributes are not substituted into the phrase.
        return phrase;
    }

    @Override
    public File getFirmwareDirectory() {
        return firmwareDirectory;
    }

    public void setFirmwareDirectory(File firmwareDirectory) {
        this.firmwareDirectory = firmwareDirectory;
    }

    @Override
    public String getBaseFirmwareUrl() {
        return "";
    }

    @Override
    public String getApplicationVersion() {
        return "0.0.0";
    }

    @Override
    public String getApplicationBuild() {
        return "0";
    }

    @Override
    public HttpConnection getHttpConnection() {
        // Returns null, so this class provides no HTTP connection.
        return null;
    }

    @Override
    public void sendEmail(String subject, String email, String content){}

    @Override
    public void openLink(String urlString) {}
}
