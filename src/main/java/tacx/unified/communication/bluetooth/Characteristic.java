/*
 * Pairs a characteristic UUID with the UUID of the service that holds it. Both are public final
 * fields set once in the constructor.
 */
package tacx.unified.communication.bluetooth;

import java.util.UUID;

/**
 * A characteristic together with the service it belongs to.
 */
public class Characteristic {
	public final UUID characteristicUUID;
	public final UUID serviceUUID;

	public Characteristic(UUID characteristicUUID, UUID serviceUUID) {
		this.characteristicUUID = characteristicUUID;
		this.serviceUUID = serviceUUID;
	}
}
