/*
 * Collects the peripherals that the discovery services report to it as a DiscoveryServiceDelegate,
 * together with the RemoteDeviceWrappers that link to them, all keyed by identifier strings.
 * Lookups go by identifier with type, by identifier with connection type, by capability or by unit
 * type, and a demo peripheral can stand in. PeripheralManagerDelegates, such as the calibration
 * and alignment managers, hear what happens to the peripherals.
 */
package tacx.unified.communication;

import java.util.List;

import tacx.unified.base.UnitType;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralFactory;

/**
 * Keeps the peripherals the discovery services found, and the remote devices behind them, and
 * tells its delegates what happens to them.
 */
public interface PeripheralManager extends DiscoveryServiceDelegate {
	void addDelegate(PeripheralManagerDelegate delegate);

	void removeDelegate(PeripheralManagerDelegate delegate);

	Peripheral getDemoPeripheral();

	void setDemoPeripheral(Peripheral peripheral);

	void clear();

	void clearDeselected(ConnectionType connectionType);

	void clearDeselected(ConnectionType connectionType, boolean always);

	boolean notSeen(ConnectionType connectionType);

	boolean isAnyPeripheralConnected();

	Peripheral getFirstConnectedPeripheral();

	Peripheral getFirstSelectedPeripheral();

	void createdSelectedPeripherals();

	void addPeripheral(Peripheral peripheral);

	Peripheral getPeripheral(String identifierWithType);

	/**
	 * getPeripheral takes an identifier with type and gives one peripheral. getPeripherals and
	 * removePeripherals take an identifier with connection type and can match several.
	 */
	List<Peripheral> getPeripherals(String identifierWithConnectionType);

	List<Peripheral> removePeripherals(String identifierWithConnectionType);

	/**
	 * Remote devices are kept apart from peripherals but are looked up by the same
	 * identifier-with-type form as getPeripheral.
	 */
	RemoteDeviceWrapper getRemoteDevice(String identifierWithType);

	void addRemoteDevice(RemoteDeviceWrapper remoteDevice);

	List<Peripheral> getPeripherals();

	List<Peripheral> getAllPeripheralsAndDemo();

	void setOnePerClass(boolean onePerClass);

	boolean onePerClass();

	Peripheral brakePeripheral();

	Peripheral hrPeripheral();

	boolean hasCapability(Capability capability);

	boolean hasSelectedCapability(Capability capability);

	Peripheral selectedBrakePeripheral();

	void startUpdatingRSSI();

	void stopUpdatingRSSI();

	void enableCheckConnection(boolean checkConnection);

	boolean isCheckingConnection();

	Peripheral getPeripheralsForUnitType(UnitType unitType);

	void startBlinking();

	void stopBlinking();

	boolean hasUnconnectedPeripherals();

	void setUseGarminBrand(boolean useGarminBrand);

	Peripheral getPeripheralOrDemoDevice(String identifierWithType);

	void setPeripheralFactory(PeripheralFactory peripheralFactory);
}
