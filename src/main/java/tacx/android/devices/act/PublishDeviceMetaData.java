/*
 * Turns metadata reported by the CreateAndPublishMetaData base into DeviceMetaData events: each
 * onMetaDataFound callback wraps the sender, field and value, then publishes the result through a
 * separate PublishEvent on the same bus.
 */
package tacx.android.devices.act;

import com.squareup.otto.Bus;

import lormetra.rs.when.robo.act.CreateAndPublishMetaData;
import lormetra.rs.when.robo.act.PublishEvent;

import tacx.android.devices.data.DeviceMetaData;
import tacx.android.devices.data.DeviceMetaDataFields;

public class PublishDeviceMetaData extends CreateAndPublishMetaData<DeviceMetaDataFields> {

    PublishEvent publish;

    public PublishDeviceMetaData(Bus bus, Class clazz, DeviceMetaDataFields metaDataFieldInstance, String method) {
        super(bus, clazz, metaDataFieldInstance, method);
        // This publisher is built for DeviceMetaData only, apart from whatever the base class
        // publishes.
        publish = new PublishEvent(bus, true, false, DeviceMetaData.class);
    }

    @Override
    public void onMetaDataFound(Object send, DeviceMetaDataFields property, String value) {
        publish.act(new DeviceMetaData(send, property, value));
    }

}
