/*
 * Builds simulated BLE sessions for the mock LE library. Each fake device is registered with an
 * address, a display name and the ids of its own services, and then each service gets its
 * characteristics and notification flags. Service ids are a device id plus a service offset, while
 * characteristic ids are shared constants. The two session factories first pair device ids with
 * advertisement records, then add each device with its services, and return the SessionObject so
 * callers can attach event sources.
 */
package tacx.unified.communication.bluetooth.mocked;

import lormetra.rs.le.LeDefinedUUIDs;
import lormetra.rs.le.LeUtil;
import lormetra.rs.le.mock.LeDeviceMock;
import lormetra.rs.le.mock.LeSessionController;
import lormetra.rs.le.session.Session;
import lormetra.rs.le.session.SessionObject;

import tacx.unified.communication.TacxUUIDs;

public class BluetoothMockBluetooth {

	public static final int DEFAULT = 0;
	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;
	public static final int FOUR = 4;
	public static final int FIVE = 5;
	public static final int SIX = 6;
	public static final int SEVEN = 7;

	/**
	 * Device ids. Each is also added to service offsets and used to build the device address; for
	 * example, 13 plus S_VORTEX_BRAKE gives service 1213.
	 */
	public static final int BT_BUSHIDO_SMART = 11;
	public static final int BT_BROKEN_BUSHIDO = 12;
	public static final int BT_VORTEX = 13;
	public static final int BT_SATORI = 14;
	public static final int BT_FLOW = 15;
	public static final int BT_GENIUS = 16;
	public static final int BT_NEO = 17;

	public static final int BT_HR = 21;
	public static final int BT_BROKEN_HR = 22;

	/**
	 * Service offsets, each added to a device id. They are at least 100 apart and the device ids
	 * here stay below 100, so the sums cannot collide; device 11 gets services 1111 and 1811.
	 */
	public static final int S_BUSHIDO_SMART_BRAKE = 1100;
	public static final int S_VORTEX_BRAKE = 1200;
	public static final int S_SATORI_CSC = 1300;
	public static final int S_SATORI_POWER = 1400;
	public static final int S_FLOW_BRAKE = 1500;
	public static final int S_GENIUS_BRAKE = 1600;
	public static final int S_FEC = 1700;
	public static final int S_BOOT_SERVICE = 1800;

	/**
	 * Every fake device gets a generic attribute service and a device information service at these
	 * offsets; device 21 gets 2321 and 2221.
	 */
	public static final int S_HR = 2100;
	public static final int S_GENERIC_ATTRIBUTE = 2300;
	public static final int S_DEVICE_INFORMATION = 2200;
	/**
	 * Characteristic ids are not offset, so the same id is reused on each device's service;
	 * canNotify receives the device id separately.
	 */
	public static final int C_ANT_OUT = 11100;
	public static final int C_ANT_IN = 11200;
	public static final int C_CYCLING_CSC = 12100;
	public static final int C_CYCLING_POWER_MEASUREMENT = 12200;
	public static final int C_CYCLING_POWER_CONTROL_POINT = 12300;
	public static final int C_CYCLING_POWER_FEATURE = 12400;
	public static final int C_FEC_RX = 17100;
	public static final int C_FEC_TX = 17200;
	public static final int C_BOOT = 18100;


	public static final int C_HR = 22100;
	public static final int BT_BASE = 10;
	public static final int HR_BASE = 20;


	/**
	 * Raw advertisement payloads, given to LeUtil.stringToBytes as comma-separated decimal values.
	 * In the session factories they are paired by position with device ids.
	 */
	static final byte[] SCANRECORD_WAHOO
		= LeUtil.stringToBytes("2,1,6,3,2,13,24,15,9,87,97,104,111,111,32,72,82,77,32,118,50,46,49,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
	static final byte[] SCANRECORD_BUSHIDO_SMART
		= LeUtil.stringToBytes("19,9,84,97,99,120,32,66,117,115,104,105,100,111,32,48,48,53,50,49,2,1,6,5,3,24,24,22,24,17,7,95,103,98,80,173,134,17,226,158,150,8,12,5,164,154,102,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
	static final byte[] SCANRECORD_BUSHIDO_FOR_TABLETS
		= LeUtil.stringToBytes("15,9,84,97,99,120,32,65,78,84,32,66,114,97,107,101,2,1,5,17,7,95,103,98,80,-83,-122,17,-30,-98,-106,8,12,5,-92,-102,102,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
	static final byte[] SCANRECORD_VORTEX
		= LeUtil.stringToBytes("18,9,84,97,99,120,32,86,111,114,116,101,120,32,48,54,48,48,52,2,1,6,5,3,24,24,22,24,17,7,95,103,98,80,-83,-122,17,-30,-98,-106,8,12,5,-93,-102,102,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
	static final byte[] SCANRECORD_SATORI
		= LeUtil.stringToBytes("18,9,84,97,99,120,32,83,97,116,111,114,105,32,48,48,48,48,51,3,25,-128,4,2,1,6,7,3,24,24,22,24,10,24,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
	static final byte[] SCANRECORD_GENIUS
		= LeUtil.stringToBytes("18,9,84,97,99,120,32,71,101,110,105,117,115,32,48,50,51,52,57,2,1,6,5,3,24,24,22,24,17,7,95,103,98,80,173,134,17,226,158,150,8,12,5,162,154,102,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
	static final byte[] SCANRECORD_NEO
		= LeUtil.stringToBytes("15,9,84,97,99,120,32,78,101,111,32,48,48,48,49,51,3,25,128,4,2,1,6,7,3,24,24,22,24,10,24,17,7,158,202,220,36,14,229,169,224,147,243,163,181,193,254,64,110,0,0,0,0,0,0,0,0,0,0,0,0,0");
	static final byte[] SCANRECORD_FLOW
		= LeUtil.stringToBytes("16,9,84,97,99,120,32,70,108,111,119,32,49,52,51,55,50,2,1,6,5,3,24,24,22,24,17,7,95,103,98,80,173,134,17,226,158,150,8,12,5,165,154,102,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");



	/**
	 * Wraps the given session in a new controller; each call makes a separate controller.
	 */
	public static LeSessionController getController(Session session)
	{
		return new LeSessionController(session);
	}

	/**
	 * Builds the mock device on the controller first and only then starts the controller's default
	 * session, so the device exists before the session runs.
	 */
	public static LeDeviceMock getMockDevice(LeSessionController controller)
	{
		LeDeviceMock mockDevice = new LeDeviceMock(0, controller);
		controller.startDefaultSession();
		return mockDevice;
	}

	/**
	 * Registers one fake device together with the two standard services. The name is the type text
	 * chosen by the switch, then a space and the id, then the postfix in brackets if one is given.
	 * For example, BT_BROKEN_HR with postfix "broken" is named "Heart sensor 22 (broken)", and an
	 * id the switch does not list is named "Unknown" plus its id.
	 */
	public static void addFakeDevice(SessionObject session, int deviceId, boolean shouldConnect ,
		String postfix, int... serviceIds)
	{
		String name = "";
		switch (deviceId)
		{
			case BT_BUSHIDO_SMART:
			case BT_BROKEN_BUSHIDO:
				name += "Bushido";
				break;
			case BT_VORTEX:
				name += "Tacx Vortex";
				break;
			case BT_SATORI:
				name += "Tacx Satori";
				break;
			case BT_GENIUS:
				name += "Tacx Genius";
				break;
			case BT_NEO:
				name += "Tacx Neo";
				break;
			case BT_FLOW:
				name += "Tacx Flow";
				break;
			case BT_HR:
			case BT_BROKEN_HR:
				name += "Heart sensor";
				break;
			default:
				name += "Unknown";
				break;
		}
		name += " " +deviceId;

		if (postfix != null)
			name += " ("+postfix+")";

		// Built from the device id, so each distinct id gets its own address.
		String address = "0000:0000:0000:" + LeUtil.fourDigitString(deviceId);
		// Only the caller's device-specific service ids go into this list; the two standard
		// services added next are not in it.
		session.withFakeRemoteDevice(deviceId, address, name, shouldConnect, serviceIds);
		session.withFakeService(deviceId + S_GENERIC_ATTRIBUTE, LeDefinedUUIDs.Service.GENERIC_ATTRIBUTE);
		session.withFakeService(deviceId + S_DEVICE_INFORMATION, LeDefinedUUIDs.Service.DEVICE_INFORMATION);
	}

	/**
	 * Adds a brake service and a boot service. The brake service has ANT output and input
	 * characteristics, and only the output notifies. Device 12 gets services 1112 and 1812.
	 */
	public static void addFakeBushido(SessionObject session, int deviceId, boolean shouldConnect, String
		postfix)
	{
		addFakeDevice(session, deviceId, shouldConnect, postfix, deviceId + S_BUSHIDO_SMART_BRAKE, deviceId + S_BOOT_SERVICE);

		session.withFakeService(deviceId + S_BUSHIDO_SMART_BRAKE, TacxUUIDs.BUSHIDO_BRAKE_SERVICE)
			.hasCharacteristic(C_ANT_OUT, TacxUUIDs.ANT_CHANNEL0_OUTPUT)
			.hasCharacteristic(C_ANT_IN, TacxUUIDs.ANT_CHANNEL0_INPUT)
			.canNotify(C_ANT_OUT, deviceId, true);

		session.withFakeService(deviceId + S_BOOT_SERVICE, TacxUUIDs.BOOT_SERVICE)
			.hasCharacteristic(C_BOOT, TacxUUIDs.BOOT_CHARACTERISTIC);
	}

	/**
	 * One heart-rate service at deviceId + S_HR, with a measurement characteristic that notifies.
	 */
	public static void addFakeHr(SessionObject session, int deviceId, boolean shouldConnect, String
		postfix)
	{
		addFakeDevice(session, deviceId, shouldConnect, postfix, deviceId + S_HR);
		session.withFakeService(deviceId + S_HR, LeDefinedUUIDs.Service.HEART_RATE)
			.hasCharacteristic(C_HR, LeDefinedUUIDs.Characteristic.HEART_RATE_MEASUREMENT)
			.canNotify(C_HR, deviceId, true);
	}

	/**
	 * Same layout as the brake service above but without the boot service. This method and the
	 * next two differ only in the service offset and UUID.
	 */
	public static void addFakeVortex(SessionObject session, int deviceId, boolean shouldConnect, String
		postfix)
	{
		addFakeDevice(session, deviceId, shouldConnect, postfix, deviceId + S_VORTEX_BRAKE);

		session.withFakeService(deviceId + S_VORTEX_BRAKE, TacxUUIDs.VORTEX_BRAKE_SERVICE)
			.hasCharacteristic(C_ANT_OUT, TacxUUIDs.ANT_CHANNEL0_OUTPUT)
			.hasCharacteristic(C_ANT_IN, TacxUUIDs.ANT_CHANNEL0_INPUT)
			.canNotify(C_ANT_OUT, deviceId, true);
	}

	public static void addFakeGenius(SessionObject session, int deviceId, boolean shouldConnect, String
		postfix)
	{
		addFakeDevice(session, deviceId, shouldConnect, postfix, deviceId + S_GENIUS_BRAKE);

		session.withFakeService(deviceId + S_GENIUS_BRAKE, TacxUUIDs.GENIUS_BRAKE_SERVICE)
			.hasCharacteristic(C_ANT_OUT, TacxUUIDs.ANT_CHANNEL0_OUTPUT)
			.hasCharacteristic(C_ANT_IN, TacxUUIDs.ANT_CHANNEL0_INPUT)
			.canNotify(C_ANT_OUT, deviceId, true);
	}

	public static void addFakeFlow(SessionObject session, int deviceId, boolean shouldConnect, String
		postfix)
	{
		addFakeDevice(session, deviceId, shouldConnect, postfix, deviceId + S_FLOW_BRAKE);

		session.withFakeService(deviceId + S_FLOW_BRAKE, TacxUUIDs.FLOW_BRAKE_SERVICE)
			.hasCharacteristic(C_ANT_OUT, TacxUUIDs.ANT_CHANNEL0_OUTPUT)
			.hasCharacteristic(C_ANT_IN, TacxUUIDs.ANT_CHANNEL0_INPUT)
			.canNotify(C_ANT_OUT, deviceId, true);
	}

	/**
	 * Uses the FEC service with RX and TX characteristics, and only RX notifies; device 17 gets
	 * service 1717.
	 */
	public static void addFakeNeo(SessionObject session, int deviceId, boolean shouldConnect, String
		postfix)
	{
		addFakeDevice(session, deviceId, shouldConnect, postfix, deviceId + S_FEC);

		session.withFakeService(deviceId + S_FEC, TacxUUIDs.FEC_BRAKE_SERVICE)
			.hasCharacteristic(C_FEC_RX, TacxUUIDs.FEC_RX)
			.hasCharacteristic(C_FEC_TX, TacxUUIDs.FEC_TX)
			.canNotify(C_FEC_RX, deviceId, true);
	}

	/**
	 * Two services. Speed and cadence has one measurement characteristic that notifies. Cycling
	 * power has measurement, control point and feature characteristics, with notification on the
	 * first two and not on feature. Device 14 gets 1314 and 1414.
	 */
	public static void addFakeSatori(SessionObject session, int deviceId, boolean shouldConnect, String
		postfix)
	{
		addFakeDevice(session, deviceId, shouldConnect, postfix, deviceId + S_SATORI_CSC, deviceId + S_SATORI_POWER);

		session.withFakeService(deviceId + S_SATORI_CSC, LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE)
			.hasCharacteristic(C_CYCLING_CSC, LeDefinedUUIDs.Characteristic.CSC_MEASUREMENT)
			.canNotify(C_CYCLING_CSC, deviceId, true);

		session.withFakeService(deviceId + S_SATORI_POWER, LeDefinedUUIDs.Service.CYCLING_POWER)
			.hasCharacteristic(C_CYCLING_POWER_MEASUREMENT, LeDefinedUUIDs.Characteristic
				.CYCLING_POWER_MEASUREMENT)
			.hasCharacteristic(C_CYCLING_POWER_CONTROL_POINT, LeDefinedUUIDs.Characteristic
				.CYCLING_POWER_CONTROL_POINT)
			.hasCharacteristic(C_CYCLING_POWER_FEATURE, LeDefinedUUIDs.Characteristic.CYCLING_POWER_FEATURE)
			.canNotify(C_CYCLING_POWER_MEASUREMENT, deviceId, true)
			.canNotify(C_CYCLING_POWER_CONTROL_POINT, deviceId, true);
	}

	/**
	 * deviceIds and scanRecords are matched by index, so both arrays must keep the same length and
	 * order. The broken devices reuse the records of their working counterparts, at indexes 4 and
	 * 5, and are added with shouldConnect false.
	 */
	public static SessionObject getManyDevicesSessionObject()
	{
		SessionObject sessionObject = SessionObject.newSession();

		int[] deviceIds = {BT_BUSHIDO_SMART, BT_HR, BT_VORTEX, BT_SATORI, BT_BROKEN_BUSHIDO, BT_BROKEN_HR, BT_GENIUS, BT_NEO, BT_FLOW};
		byte[][] scanRecords = new byte[][]{SCANRECORD_BUSHIDO_SMART, SCANRECORD_WAHOO, SCANRECORD_VORTEX, SCANRECORD_SATORI,
			SCANRECORD_BUSHIDO_SMART, SCANRECORD_WAHOO, SCANRECORD_GENIUS, SCANRECORD_NEO, SCANRECORD_FLOW};

		sessionObject.withFakeDevices(deviceIds, scanRecords);

		addFakeBushido(sessionObject, BT_BUSHIDO_SMART, true, null);
		addFakeBushido(sessionObject, BT_BROKEN_BUSHIDO, false, "broken");
		// These postfixes begin with a space, so the names end in "( 000001)" and similar.
		addFakeVortex(sessionObject, BT_VORTEX, true, " 000001");
		addFakeSatori(sessionObject, BT_SATORI, true, " 000003");
		addFakeGenius(sessionObject, BT_GENIUS, true, " 000005");
		addFakeNeo(sessionObject, BT_NEO, true, " 000007");
		addFakeFlow(sessionObject, BT_FLOW, true, " 000009");
		addFakeHr(sessionObject, BT_HR, true, null);
		addFakeHr(sessionObject, BT_BROKEN_HR, false, "broken");

		return sessionObject;
	}

	/**
	 * Same construction as above, limited to the two working devices with ids 11 and 21.
	 */
	public static SessionObject getBushidoAndHrSessionObject()
	{
		SessionObject sessionObject = SessionObject.newSession();

		int[] deviceIds = {BT_BUSHIDO_SMART, BT_HR};
		byte[][] scanRecords = new byte[][]{SCANRECORD_BUSHIDO_SMART, SCANRECORD_WAHOO};

		sessionObject.withFakeDevices(deviceIds, scanRecords);

		addFakeBushido(sessionObject, BT_BUSHIDO_SMART, true, null);
		addFakeHr(sessionObject, BT_HR, true, null);

		return sessionObject;
	}

}
