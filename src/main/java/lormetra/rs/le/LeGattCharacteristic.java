/*
 * A remote characteristic's last known value, plus the reads and writes that go to the device.
 */
package lormetra.rs.le;

public interface LeGattCharacteristic {

    byte[] getValue();

    int getIntValue(LeFormat format, int offset);

    /**
     * Writes the value with response.
     */
    void setValue(byte[] value);

    void setValue(byte[] value, boolean withResponse);

    /**
     * The value arrives in {@link LeCharacteristicListener#leCharacteristicChanged}.
     */
    void read();
}
