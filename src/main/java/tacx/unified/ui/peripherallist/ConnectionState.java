/*
 * CONNECTION_FAIL lets a row show a failed attempt as separate from plain DISCONNECTED.
 */
package tacx.unified.ui.peripherallist;

/**
 * The connection state a peripheral row shows.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    CONNECTION_FAIL
}
