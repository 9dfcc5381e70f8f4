/*
 * Holds the UUIDs as constants built once at class load. Each joins an eight-hex-digit prefix to
 * one of four shared suffixes, so a family ends alike and only the prefix tells its members apart.
 * A string outside the 8-4-4-4-12 form makes UUID.fromString throw during class initialization,
 * which leaves every constant here unusable.
 */
package tacx.unified.communication;

import java.util.UUID;

/**
 * Services and characteristics of the trainers beyond the Bluetooth SIG ones (those are in
 * LeDefinedUUIDs).
 * <ul>
 * <li>FE-C over BLE and the Nordic DFU / secure DFU values follow their public specifications.</li>
 * <li>The brake services are the ones the brakes advertise (see the scan records of
 * bluetooth.mocked.BluetoothMockBluetooth); the ANT-over-BLE, boot and Magnum log values are
 * this project's own, used alike by the app and its mocks.</li>
 * </ul>
 */
public final class TacxUUIDs {
	/**
	 * Shared by the brake services and by the ANT, boot and log groups. Its leading dash joins it
	 * to each prefix.
	 */
	private static final String BRAKE_BASE = "-0c08-969e-e211-86ad5062675f";
	private static final String NORDIC_LEGACY_DFU_BASE = "-1212-efde-1523-785feabcd123";
	private static final String NORDIC_SECURE_DFU_BASE = "-f315-4f60-9fb8-838830daea50";
	private static final String FEC_BASE = "-b5a3-f393-e0a9-e50e24dcca9e";

	/**
	 * The five brake services differ in one prefix digit only, and each must stay distinct for a
	 * scan to tell them apart.
	 */
	public static final UUID GENIUS_BRAKE_SERVICE = UUID.fromString("669aa205" + BRAKE_BASE);
	public static final UUID VORTEX_BRAKE_SERVICE = UUID.fromString("669aa305" + BRAKE_BASE);
	public static final UUID BUSHIDO_BRAKE_SERVICE = UUID.fromString("669aa405" + BRAKE_BASE);
	public static final UUID FLOW_BRAKE_SERVICE = UUID.fromString("669aa505" + BRAKE_BASE);
	public static final UUID FLUX_BRAKE_SERVICE = UUID.fromString("669aa605" + BRAKE_BASE);

	/** ANT messages from the brake (notify) */
	public static final UUID ANT_CHANNEL0_OUTPUT = UUID.fromString("669ab101" + BRAKE_BASE);
	/** ANT messages to the brake (write) */
	public static final UUID ANT_CHANNEL0_INPUT = UUID.fromString("669ab102" + BRAKE_BASE);
	/** ANT burst messages to the brake (write) */
	public static final UUID ANT_C0_BURST_INPUT = UUID.fromString("669ab103" + BRAKE_BASE);

	/** Takes the command that restarts the application into its boot loader. */
	public static final UUID BOOT_SERVICE = UUID.fromString("669ab200" + BRAKE_BASE);
	public static final UUID BOOT_CHARACTERISTIC = UUID.fromString("669ab201" + BRAKE_BASE);

	/**
	 * The service and its two characteristics share the prefix up to its last digit, as do the ANT
	 * and boot groups above.
	 */
	public static final UUID MAGNUM_LOG_SERVICE = UUID.fromString("669ab300" + BRAKE_BASE);
	public static final UUID MAGNUM_LOG_COMMAND = UUID.fromString("669ab301" + BRAKE_BASE);
	public static final UUID MAGNUM_LOG_RESPONSE = UUID.fromString("669ab302" + BRAKE_BASE);

	/**
	 * The three FE-C UUIDs share FEC_BASE and a prefix that differs only in its last digit.
	 */
	public static final UUID FEC_BRAKE_SERVICE = UUID.fromString("6e40fec1" + FEC_BASE);
	/** FE-C pages from the trainer (notify) */
	public static final UUID FEC_RX = UUID.fromString("6e40fec2" + FEC_BASE);
	/** FE-C pages to the trainer (write) */
	public static final UUID FEC_TX = UUID.fromString("6e40fec3" + FEC_BASE);

	public static final UUID DFU_SERVICE = UUID.fromString("00001530" + NORDIC_LEGACY_DFU_BASE);
	public static final UUID CONTROL_CHARACTERISTIC = UUID.fromString("00001531" + NORDIC_LEGACY_DFU_BASE);
	public static final UUID PACKET_CHARACTERISTIC = UUID.fromString("00001532" + NORDIC_LEGACY_DFU_BASE);

	/**
	 * Written in full rather than built on NORDIC_SECURE_DFU_BASE, so this service does not share
	 * the suffix of the three secure DFU characteristics.
	 */
	public static final UUID SECURE_BOOT_SERVICE = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
	public static final UUID SECURE_DFU_CONTROL_POINT_CHARACTERISTIC = UUID.fromString("8ec90001" + NORDIC_SECURE_DFU_BASE);
	public static final UUID SECURE_DFU_PACKET_CHARACTERISTIC = UUID.fromString("8ec90002" + NORDIC_SECURE_DFU_BASE);
	/** Buttonless DFU: the application restarts into the secure boot loader. */
	public static final UUID SECURE_BOOT_CHARACTERISTIC = UUID.fromString("8ec90003" + NORDIC_SECURE_DFU_BASE);

	/**
	 * Private and never called inside the class, so no instance is ever made.
	 */
	private TacxUUIDs() {
	}
}
