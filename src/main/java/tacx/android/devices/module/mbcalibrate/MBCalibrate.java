/*
 * Supplies the Session for the mocked calibration setup as a singleton. The mocked MBCalibrate
 * helper builds it from the many-devices session object and an AntBytesHelper, and configure binds
 * nothing, so the provider is all this module adds.
 */
package tacx.android.devices.module.mbcalibrate;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import lormetra.rs.le.session.Session;
import lormetra.rs.le.session.SessionObject;

import tacx.android.devices.annotation.mock.ManyDevices;
import tacx.unified.communication.util.AntBytesHelper;

public class MBCalibrate extends AbstractModule {
	@Override
	protected void configure() {

	}

	@Provides
	@Singleton
	Session getSession(@ManyDevices SessionObject session, AntBytesHelper antHelper) {
		tacx.unified.communication.bluetooth.mocked.MBCalibrate mbCalibrate = new tacx.unified.communication.bluetooth.mocked.MBCalibrate();
		return mbCalibrate.getSession(session, antHelper);
	}

}
