/*
 * Combines an ANT discovery service and a Bluetooth discovery service behind one interface. Setup
 * calls are sent to both: delegates, registered classes, scanning start and stop, restart and
 * auto-stop flags, blocking and the peripheral factory. Queries are answered by one of them or,
 * for connected classes, by either. Some settings reach only one side: Tacx filtering, enable,
 * disable and services belong to Bluetooth, while mocking belongs to ANT.
 */
package tacx.unified.communication;

import lormetra.rs.le.LeDevice;

import java.util.ArrayList;
import java.util.List;

import tacx.unified.communication.ant.AntDevice;
import tacx.unified.communication.ant.AntDiscoveryServiceImpl;
import tacx.unified.communication.bluetooth.BluetoothDiscoveryServiceImpl;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralFactory;

public class DualDiscoveryService implements DiscoveryService {

	/**
	 * Both services are created here and never replaced, so every instance owns its own pair.
	 */
	AntDiscoveryServiceImpl antDiscoveryService = new AntDiscoveryServiceImpl();
	BluetoothDiscoveryServiceImpl bluetoothDiscoveryService = new BluetoothDiscoveryServiceImpl();

	@Override
	public void addDelegate(DiscoveryServiceDelegate delegate) {
		// Each delegate is registered on both services, so it hears discoveries from ANT and from
		// Bluetooth alike.
		antDiscoveryService.addDelegate(delegate);
		bluetoothDiscoveryService.addDelegate(delegate);
	}

	@Override
	public void removeDelegate(DiscoveryServiceDelegate delegate) {
		antDiscoveryService.removeDelegate(delegate);
		bluetoothDiscoveryService.removeDelegate(delegate);
	}

	@Override
	public void registerClass(Class claz) {
		antDiscoveryService.registerClass(claz);
		bluetoothDiscoveryService.registerClass(claz);
	}

	@Override
	public void registerClasses(List<Class> classes) {
		for (Class claz : classes) {
			// Each class goes through registerClass, so it reaches both services one at a time.
			registerClass(claz);
		}
	}

	@Override
	public void unregisterClass(Class claz) {
		antDiscoveryService.unregisterClass(claz);
		bluetoothDiscoveryService.unregisterClass(claz);
	}

	@Override
	public void setScanTacxOnly(boolean scanTacxOnly) {
		bluetoothDiscoveryService.setScanTacxOnly(scanTacxOnly);
	}

	@Override
	public void setIgnoreTacx(boolean ignoreTacx) {
		bluetoothDiscoveryService.setIgnoreTacx(ignoreTacx);
	}

	@Override
	public ArrayList services() {
		return bluetoothDiscoveryService.services();
	}

	@Override
	public boolean isClassConnected(Class claz) {
		// True when either transport reports the class connected; Bluetooth is asked first, and
		// ANT only if Bluetooth says no.
		return bluetoothDiscoveryService.isClassConnected(claz) || antDiscoveryService.isClassConnected(claz);
	}

	@Override
	public void startScanning() {
		antDiscoveryService.startScanning();
		bluetoothDiscoveryService.startScanning();
	}

	@Override
	public void stopScanning() {
		antDiscoveryService.stopScanning();
		bluetoothDiscoveryService.stopScanning();
	}

	@Override
	public boolean isRestartScanning() {
		// Only the Bluetooth flag is reported, although the setter writes it to both services.
		return bluetoothDiscoveryService.isRestartScanning();
	}

	@Override
	public void setRestartScanning(boolean restartScanning) {
		antDiscoveryService.setRestartScanning(restartScanning);
		bluetoothDiscoveryService.setRestartScanning(restartScanning);
	}


	@Override
	public void onDiscover(Peripheral peripheral) {

	}

	@Override
	public boolean isScanning() {
		// Scanning state is read from the ANT service alone.
		return antDiscoveryService.isScanning();
	}

	@Override
	public boolean isAutoStopScanning() {
		return antDiscoveryService.isAutoStopScanning();
	}

	@Override
	public void setAutoStopScanning(boolean autoStopScanning) {
		antDiscoveryService.setAutoStopScanning(autoStopScanning);
		bluetoothDiscoveryService.setAutoStopScanning(autoStopScanning);
	}

	@Override
	public boolean isMocked() {
		return antDiscoveryService.isMocked();
	}

	@Override
	public void setMocked(boolean mocked) {
		antDiscoveryService.setMocked(mocked);
	}

	@Override
	public void changeDevice(Object object) {
		// The device object decides the target: an AntDevice goes to ANT, an LeDevice to
		// Bluetooth, and any other object is ignored.
		if (object instanceof  AntDevice){
			antDiscoveryService.changeDevice(object);
		} else if (object instanceof LeDevice){
			bluetoothDiscoveryService.changeDevice(object);
		}
	}

	@Override
	public ConnectionType getConnectionType() {
		// Spans both transports, so it reports UNKNOWN rather than either connection type.
		return ConnectionType.UNKNOWN;
	}

	@Override
	public void blockScanning(boolean block) {
		antDiscoveryService.blockScanning(block);
		bluetoothDiscoveryService.blockScanning(block);
	}

	@Override
	public void disable() {
		bluetoothDiscoveryService.disable();
	}

	@Override
	public void enable() {
		bluetoothDiscoveryService.enable();
	}

	@Override
	public void checkEnabled() {
		antDiscoveryService.checkEnabled();
		bluetoothDiscoveryService.checkEnabled();
	}

	@Override
	public void setPeripheralFactory(PeripheralFactory peripheralFactory) {
		antDiscoveryService.setPeripheralFactory(peripheralFactory);
		bluetoothDiscoveryService.setPeripheralFactory(peripheralFactory);
	}
}
