package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

import javax.annotation.Nonnull;

import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.util.weak.WeakReferenceList;

/**
 * Shared base for Bluetooth services, holding a weak peripheral reference, a weak delegate list, a
 * capability set and an AntBytes parser for subclasses. Subclasses fill supportedCapabilities, and
 * hasCapabilityEnabled answers from it.
 */
public abstract class BluetoothServiceImpl implements BluetoothService {


    protected final AntBytes antBytes = new AntBytesImpl();

    protected final WeakReferenceList<PeripheralProfileDelegate> delegates = new WeakReferenceList<>();

    protected final EnumSet<Capability> supportedCapabilities = EnumSet.noneOf(Capability.class);
    /**
     * Weak so the service does not keep the peripheral alive; getPeripheral returns null once it
     * is collected.
     */
    protected final WeakReference<Peripheral> peripheralReference;
    public BluetoothServiceImpl(@Nonnull Peripheral peripheral) {
        peripheralReference = new WeakReference<>(peripheral);
    }


    @Override
    public Peripheral getPeripheral() {
        return peripheralReference.get();
    }


    /**
     * Reflects only what a subclass has added to supportedCapabilities; the set starts empty, so
     * the answer is false until then.
     */
    @Override
    public boolean hasCapabilityEnabled(Capability capability) {
        return supportedCapabilities.contains(capability);
    }

    @Override
    public void addDelegate(PeripheralProfileDelegate peripheralProfileDelegate) {
        delegates.add(peripheralProfileDelegate);
    }

    @Override
    public void removeDelegate(PeripheralProfileDelegate peripheralProfileDelegate) {
        delegates.remove(peripheralProfileDelegate);
    }
}
