/*
 * Gives shared code what only the platform holds: localized texts and plural forms by key,
 * PlotColor values, bundled firmware with its directory and download base URL, the app's version
 * details and an HttpConnection. It also runs actions outside the app, such as sending mail,
 * opening links and keeping the screen on.
 */
package tacx.unified.settings;

import java.io.File;

import dranoren.plotlib.PlotColor;

import tacx.unified.communication.firmware.HttpConnection;

/**
 * The platform's texts, colours, files and outside actions (mail, links, screen).
 */
public interface ResourceManager {
    String getStringByKey(String key);

    PlotColor getColorByKey(String key);

    String getQuantityStringByKey(String key, int quantity);

    void keepScreenOn(boolean active);

    byte[] loadFirmware(String fileName, String extension);

    /**
     * Fills the named placeholders of phrase; attributes alternate name and value.
     */
    String getPhrase(String phrase, String... attributes);

    File getFirmwareDirectory();

    String getBaseFirmwareUrl();

    String getApplicationVersion();

    String getApplicationBuild();

    HttpConnection getHttpConnection();

    void sendEmail(String subject, String email, String content);

    void openLink(String urlString);
}
