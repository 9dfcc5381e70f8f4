/*
 * Implements the discovery callbacks with empty bodies, so code that needs a discovery delegate
 * can run in tests without any reaction to availability, scanning or discovered peripherals.
 */
package tacx.unified.communication.mock;

import tacx.unified.communication.DiscoveryService;
import tacx.unified.communication.DiscoveryServiceDelegate;
import tacx.unified.communication.peripherals.Peripheral;

/**
 * <p>
 * A delegate which does nothing.
 * </p>
 */

public class MockDiscoveryDelegate implements DiscoveryServiceDelegate {
    @Override
    public void discoveryServiceAvailable(DiscoveryService discoveryService, boolean available) {

    }

    @Override
    public void discoveryServiceScanning(DiscoveryService discoveryService, boolean scanning) {

    }

    /**
     * Discovered peripherals are neither stored nor forwarded.
     */
    @Override
    public void discoveryServiceDiscovered(DiscoveryService discoveryService, Peripheral discoveredPeripheral) {

    }
}
