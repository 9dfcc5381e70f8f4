/*
 * Wraps a GATT service. Each lookup runs on the wrapped service first and is then recorded with
 * what it returned. Characteristics it hands out are replaced by their single
 * InterceptingLeCharacteristic, so their use is recorded too.
 */
package lormetra.rs.le.interceptor;

import java.util.UUID;

import lormetra.rs.le.LeGattCharacteristic;
import lormetra.rs.le.LeGattService;
import lormetra.rs.le.session.LeEventType;

public class InterceptingLeService extends LeIntercepting implements LeGattService {

    final LeGattService service;

    InterceptingLeService(LeGattService service, LeSessionInterceptor interceptor) {
        super(interceptor);
        this.service = service;
    }

    @Override
    public UUID getUuid() {
        UUID uuid = service.getUuid();
        interceptor.record(LeEventType.serviceGetUUID, this, String.valueOf(uuid));
        return uuid;
    }

    /**
     * Recorded as the characteristic's id, none when there is no such characteristic.
     */
    @Override
    public LeGattCharacteristic getCharacteristic(UUID uuid) {
        // wrap passes a null characteristic through as null, so a missing uuid reaches the caller
        // as null.
        InterceptingLeCharacteristic characteristic = interceptor.characteristic(service.getCharacteristic(uuid));
        interceptor.record(LeEventType.serviceGetCharacteristic, this, characteristic == null ? new String[0] : new String[]{"" + characteristic.id});
        return characteristic;
    }

    @Override
    public boolean enableCharacteristicNotification(UUID characteristic) {
        boolean sent = service.enableCharacteristicNotification(characteristic);
        // The returned flag is recorded after the uuid as "true" or "false", exactly as handed
        // back to the caller.
        interceptor.record(LeEventType.serviceEnableCharacteristicNotification, this, String.valueOf(characteristic), "" + sent);
        return sent;
    }
}
