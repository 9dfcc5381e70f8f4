/*
 * Finds peripherals of the classes registered on it. startScanning and stopScanning bound a scan,
 * onDiscover takes each peripheral found, and DiscoveryServiceDelegates hear about availability,
 * scanning changes and discoveries. The radio comes in through changeDevice, peripherals are built
 * by the PeripheralFactory set here, and disable, enable and blockScanning control whether
 * scanning can run.
 */
package tacx.unified.communication;

import java.util.ArrayList;
import java.util.List;

import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralFactory;

/**
 * Scans for the peripheral classes registered on it and reports each one found to its delegates.
 */
public interface DiscoveryService {
	void addDelegate(DiscoveryServiceDelegate delegate);

	void removeDelegate(DiscoveryServiceDelegate delegate);

	void registerClass(Class claz);

	void registerClasses(List<Class> classes);

	void unregisterClass(Class claz);

	void setScanTacxOnly(boolean scanTacxOnly);

	void setIgnoreTacx(boolean ignoreTacx);

	/**
	 * services() returns a raw ArrayList, so its elements come back as Object and must be cast.
	 */
	ArrayList services();

	boolean isClassConnected(Class claz);

	void startScanning();

	void stopScanning();

	boolean isRestartScanning();

	void setRestartScanning(boolean restartScanning);

	void onDiscover(Peripheral peripheral);

	boolean isScanning();

	boolean isAutoStopScanning();

	void setAutoStopScanning(boolean autoStopScanning);

	boolean isMocked();

	void setMocked(boolean mocked);

	/**
	 * @param device the platform radio to scan with (an LeDevice or an AntDevice).
	 */
	void changeDevice(Object device);

	ConnectionType getConnectionType();

	void blockScanning(boolean block);

	void disable();

	void enable();

	void checkEnabled();

	void setPeripheralFactory(PeripheralFactory peripheralFactory);
}
