/*
 * Downloads one firmware file on a background thread and reports the result to a delegate.
 * startDownload sets the running flag and starts a thread that calls downloadFile. downloadFile
 * polls the connection until done, then hands over the body and the Content-MD5 header, or reports
 * a failure. cancelDownload only clears the flag: the request still runs to the end, but its
 * completion is then not reported.
 */
package tacx.unified.utility.firmware;

import java.io.IOException;
import java.net.HttpURLConnection;

import tacx.unified.InstanceManager;
import tacx.unified.communication.firmware.HttpConnection;

public class FirmwareDownloader {

    FirmwareDownloaderDelegate firmwareDownloaderDelegate = null;

    public FirmwareDownloaderDelegate getFirmwareDownloaderDelegate() {
        return firmwareDownloaderDelegate;
    }

    public void setFirmwareDownloaderDelegate(FirmwareDownloaderDelegate firmwareDownloaderDelegate) {
        this.firmwareDownloaderDelegate = firmwareDownloaderDelegate;
    }
    
    
    /**
     * Shared by the caller's thread and the download thread; cleared on failure, on cancel and
     * after completion.
     */
    boolean running = false;    
    String baseurl = "";
    final String filename;

    public FirmwareDownloader(String baseurl, String filename, FirmwareDownloaderDelegate firmwareDownloaderDelegate) {
        this.filename = filename;
        this.firmwareDownloaderDelegate = firmwareDownloaderDelegate;
        this.baseurl = baseurl;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void cancelDownload() {
        this.running = false;
    }

    public void startDownload() {
        running = true;
        Thread t = new Thread() {
            @Override
            public void run() {
                // An IOException from the request becomes a failure callback for the same
                // filename.
                try {
                    downloadFile(filename);
                } catch (IOException e) {
                    e.printStackTrace();
                    running = false;
                    firmwareDownloaderDelegate.onDownloadFailed(filename);
                }
            }
        };
        t.start();
    }

    public void downloadFile(final String filename) throws IOException {
        HttpConnection connection = InstanceManager.resourceManager().getHttpConnection();
        connection.setUseCaches(false);

        // Appending the current time in milliseconds as a query string makes each request URL
        // distinct, on top of turning caches off.
        connection.openConnection(baseurl + filename + "?" + System.currentTimeMillis());

        // Wait for done
        while (!connection.done()) {
            // Checks every 500 ms; an interrupt is printed and the wait goes on.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        int resCode = connection.getResponseCode();
        String md5 = connection.getHeaderField("Content-MD5");
        if (resCode != HttpURLConnection.HTTP_OK) {
            running = false;
            firmwareDownloaderDelegate.onDownloadFailed(filename);
            return;
        }

        byte[] data = connection.getData();
        connection.disconnect();

        // Cancelled while the request ran: return with neither callback.
        if (!running) {
            return;
        }
        // A body cut short by an error is a failed download, not a complete one.
        if (!connection.done()) {
            running = false;
            firmwareDownloaderDelegate.onDownloadFailed(filename);
            return;
        }

        firmwareDownloaderDelegate.onDownloadCompleted(filename, data, md5);
        running = false;
    }

}
