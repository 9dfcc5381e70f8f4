/*
 * Wraps a GATT characteristic so that each read or write of its value becomes an event whose
 * source is this wrapper, and passes every call on to the wrapped characteristic.
 */
package lormetra.rs.le.interceptor;

import lormetra.rs.le.LeFormat;
import lormetra.rs.le.LeGattCharacteristic;
import lormetra.rs.le.LeUtil;
import lormetra.rs.le.session.LeEventType;

/**
 * Values are recorded as LeUtil.bytesToString.
 */
public class InterceptingLeCharacteristic extends LeIntercepting implements LeGattCharacteristic {

    final LeGattCharacteristic characteristic;

    /**
     * Created through LeSessionInterceptor.characteristic, which hands back the existing wrapper
     * for a characteristic it has already seen.
     */
    InterceptingLeCharacteristic(LeGattCharacteristic characteristic, LeSessionInterceptor interceptor) {
        super(interceptor);
        this.characteristic = characteristic;
    }

    @Override
    public byte[] getValue() {
        // Getters call the wrapped characteristic first and then record, so the event shows the
        // value actually returned.
        byte[] value = characteristic.getValue();
        interceptor.record(LeEventType.characteristicGetValue, this, LeUtil.bytesToString(value));
        return value;
    }

    @Override
    public int getIntValue(LeFormat format, int offset) {
        int value = characteristic.getIntValue(format, offset);
        interceptor.record(LeEventType.characteristicGetIntValue, this, "" + value);
        return value;
    }

    @Override
    public void setValue(byte[] value) {
        // Setters record before forwarding, so the attempted value is in the log even if the
        // wrapped call throws.
        interceptor.record(LeEventType.characteristicSetValue, this, LeUtil.bytesToString(value));
        characteristic.setValue(value);
    }

    @Override
    public void setValue(byte[] value, boolean withResponse) {
        // Uses the same event type as the one-argument form; the two are told apart by a second
        // parameter holding "true" or "false".
        interceptor.record(LeEventType.characteristicSetValue, this, LeUtil.bytesToString(value), "" + withResponse);
        characteristic.setValue(value, withResponse);
    }

    @Override
    public void read() {
        interceptor.record(LeEventType.characteristicRead, this);
        characteristic.read();
    }
}
