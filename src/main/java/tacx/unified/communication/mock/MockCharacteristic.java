/*
 * Stands in for a GATT characteristic that holds nothing: every read gives an empty array or zero,
 * and values set or read requests are ignored, so a written value is never returned.
 */
package tacx.unified.communication.mock;

import lormetra.rs.le.LeFormat;
import lormetra.rs.le.LeGattCharacteristic;

/**
 * <p>
 * A do nothing implementation of {@link LeGattCharacteristic}
 * </p>
 */

public class MockCharacteristic implements LeGattCharacteristic {
    @Override
    public byte[] getValue() {
        // Returns a new empty array on each call, whatever setValue received.
        return new byte[0];
    }

    @Override
    public int getIntValue(LeFormat format, int offset) {
        return 0;
    }

    @Override
    public void setValue(byte[] value) {

    }

    @Override
    public void setValue(byte[] value, boolean withResponse) {

    }

    @Override
    public void read() {

    }
}
