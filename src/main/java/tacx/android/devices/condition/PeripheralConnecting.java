/*
 * Push condition that listens on the Otto bus for DeviceMetaData and fires an event carrying the
 * data's object whenever a CONNECTION field arrives whose value maps to CONNECTING.
 */
package tacx.android.devices.condition;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.devices.data.DeviceMetaData;
import tacx.android.devices.data.DeviceMetaDataFields;

@Singleton
public class PeripheralConnecting extends BasePushCondition {

    @Subscribe
    public void deviceMetaData(DeviceMetaData data) {
        if (data.field.equals(DeviceMetaDataFields.CONNECTION)) {
            // The null check comes first, so Connection.connection is never called with a null
            // value.
            if (data.value != null && DeviceMetaDataFields.Connection.connection(data.value).equals(DeviceMetaDataFields.Connection.CONNECTING)) {
                event( data.object );
            }
        }

    }

    @Inject
    public PeripheralConnecting(Bus bus) {
        // Registering here means the singleton receives metadata as soon as it is constructed.
        bus.register(this);
    }

}
