/*
 * openConnection comes first; the status, a header, the body and done are then read from that
 * connection, and disconnect ends it.
 */
package tacx.unified.communication.firmware;

/**
 * A GET request of the platform's HTTP client, as the firmware downloader uses it.
 */
public interface HttpConnection {
    void openConnection(String url);

    void setUseCaches(boolean useCaches);

    /**
     * @return the HTTP status, or 0 when there is no answer.
     */
    int getResponseCode();

    String getHeaderField(String key);

    /**
     * Reads the whole body.
     */
    byte[] getData();

    void disconnect();

    boolean done();
}
