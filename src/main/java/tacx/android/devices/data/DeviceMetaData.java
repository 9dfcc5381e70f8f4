/*
 * Binds MetaData to DeviceMetaDataFields keys, passing source, field and string value straight to
 * the superclass.
 */
package tacx.android.devices.data;

import lormetra.rs.when.MetaData;

public class DeviceMetaData extends MetaData<DeviceMetaDataFields> {
	public DeviceMetaData(Object source, DeviceMetaDataFields what, String value) {
		super(source, what, value);
	}
}
