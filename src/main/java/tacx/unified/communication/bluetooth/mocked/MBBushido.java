/*
 * Builds a scripted mock session for the brake device and the heart-rate device. ANT-encoded brake
 * messages and heart-rate bytes are queued as timed characteristic changes, and a disconnect of
 * the brake device is scripted as well. getSessionWithBushidoAndHr creates one AntBytes encoder
 * and wraps it in the helper. It then passes both, with the two-device SessionObject, to
 * getSession, which returns the finished Session.
 */
package tacx.unified.communication.bluetooth.mocked;

import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.BT_BUSHIDO_SMART;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.BT_HR;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.C_ANT_IN;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.C_ANT_OUT;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.C_HR;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.session.LeEventType;
import lormetra.rs.le.session.Session;
import lormetra.rs.le.session.SessionObject;

import tacx.unified.communication.datamessages.bushido.ApplicationData;
import tacx.unified.communication.util.AntBytesHelper;

public class MBBushido {
	public static Session getSessionWithBushidoAndHr() {
		// One encoder instance is shared by the helper and by the direct toAntBytes call in
		// getSession.
		AntBytes tacxAntBytes = new AntBytesImpl();
		AntBytesHelper antBytesHelper = new AntBytesHelper(tacxAntBytes);

		SessionObject sessionObject = BluetoothMockBluetooth.getBushidoAndHrSessionObject();

		// getSession reads no instance fields, so a fresh instance is enough.
		MBBushido mbBushido = new MBBushido();

		return mbBushido.getSession(sessionObject, tacxAntBytes, antBytesHelper);
	}

	/**
	 * The application data, with serial 12345 and production year 2014, is encoded as the first
	 * change on the brake output. Each heart-rate value starts with a zero flags byte, which in
	 * the standard heart rate measurement format means an 8-bit rate follows. The four rounds
	 * therefore report 127, 102, 80 and 123 bpm.
	 */
	public Session getSession(SessionObject sessionObject, AntBytes tacxAntBytes, AntBytesHelper
		antBytesHelper) {
		ApplicationData applicationData = new ApplicationData();
		applicationData.serial = 12345;
		applicationData.setFullProductionYear(2014);
		// Three event sources. "data" starts with the application data, then runs four rounds of
		// speed-and-rpm, power and a heart-rate measurement with a 500 ms default delay. "speed
		// events on bushido" sends speeds on 11200 with a 2000 ms delay. "disconnect" drops device
		// 11.
		return sessionObject.withEndEvent()

			.withNamedEventSourceFiller("data")
			.mockCharacteristicChange(BT_BUSHIDO_SMART, C_ANT_OUT, tacxAntBytes.toAntBytes(applicationData))
			.hasDefaultDelay(500)
			.mockCharacteristicChanges(BT_BUSHIDO_SMART, C_ANT_OUT)
			.characteristicChange(antBytesHelper.bushidoSpeedRpm(100, 60))
			.characteristicChange(antBytesHelper.bushidoPower(100))
			.mockCharacteristicChange(BT_HR, C_HR, new byte[]{0, 127})

			.characteristicChange(antBytesHelper.bushidoSpeedRpm(90, 50))
			.characteristicChange(antBytesHelper.bushidoPower(90))
			.mockCharacteristicChange(BT_HR, C_HR, new byte[]{0, 102})


			.characteristicChange(antBytesHelper.bushidoSpeedRpm(70, 40))
			.characteristicChange(antBytesHelper.bushidoPower(70))
			.mockCharacteristicChange(BT_HR, C_HR, new byte[]{0, 80})


			.characteristicChange(antBytesHelper.bushidoSpeedRpm(110, 98))
			.characteristicChange(antBytesHelper.bushidoPower(110))
			.mockCharacteristicChange(BT_HR, C_HR, new byte[]{0, 123})


			.and.withNamedEventSourceFiller("speed events on bushido")
			.hasDefaultDelay(2000)
			.mockCharacteristicChanges(BT_BUSHIDO_SMART, C_ANT_IN)
			.characteristicChange(antBytesHelper.bushidoSpeed(100))
			.characteristicChange(antBytesHelper.bushidoSpeed(200))
			.characteristicChange(antBytesHelper.bushidoSpeed(150))
			.characteristicChange(antBytesHelper.bushidoSpeed(160))
			.characteristicChange(antBytesHelper.bushidoSpeed(170))
			.characteristicChange(antBytesHelper.bushidoSpeed(230))
			.and.withNamedEventSourceFiller("disconnect")
			.hasDefaultDelay(2000)
			.addDeviceEvent(LeEventType.remoteDeviceDisconnected, 0, BT_BUSHIDO_SMART)
			.end();
	}

}
