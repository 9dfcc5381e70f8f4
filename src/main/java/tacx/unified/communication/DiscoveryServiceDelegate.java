/*
 * Each call names its DiscoveryService, so one delegate, such as a PeripheralManager, can listen
 * to several services.
 */
package tacx.unified.communication;

import tacx.unified.communication.peripherals.Peripheral;

public interface DiscoveryServiceDelegate {
	void discoveryServiceAvailable(DiscoveryService discoveryService, boolean available);

	void discoveryServiceScanning(DiscoveryService discoveryService, boolean scanning);

	void discoveryServiceDiscovered(DiscoveryService discoveryService, Peripheral peripheral);
}
