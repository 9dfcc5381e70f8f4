/*
 * Lists device metadata keys, plus a nested connection-state enum with lookup by name.
 */
package tacx.android.devices.data;

public enum DeviceMetaDataFields {
    SERIAL,
    CONNECTION,
    TYPE;
    public enum Connection {
        CONNECTING,
        CONNECTED,
        NONE;
        public static Connection connection (String name) {
            // Enum.valueOf matches the exact constant name, throwing IllegalArgumentException for
            // an unknown name and NullPointerException for null.
            return valueOf(Connection.class, name);
        }
    }
}
