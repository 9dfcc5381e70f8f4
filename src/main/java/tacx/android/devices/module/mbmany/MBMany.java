/*
 * Supplies a Session built by the mocked MBMany helper from the many-devices session object, the
 * Bushido-qualified AntBytes and an AntBytesHelper. The provider has no scope annotation, so Guice
 * calls it again and builds a new session for each injection.
 */
package tacx.android.devices.module.mbmany;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.le.session.Session;
import lormetra.rs.le.session.SessionObject;

import tacx.android.devices.annotation.Bushido;
import tacx.android.devices.annotation.mock.ManyDevices;
import tacx.unified.communication.util.AntBytesHelper;

public class MBMany extends AbstractModule {
	@Override
	protected void configure() {

	}

	@Provides
	public Session getSession(@ManyDevices SessionObject session, @Bushido AntBytes antBytes, AntBytesHelper antHelper) {
		tacx.unified.communication.bluetooth.mocked.MBMany mbMany = new tacx.unified.communication.bluetooth.mocked.MBMany();
		return mbMany.getSession(session, antBytes, antHelper);
	}

}
