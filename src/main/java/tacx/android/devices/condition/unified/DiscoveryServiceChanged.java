/*
 * Turns callbacks from the shared DiscoveryService into push-condition events. The constructor
 * registers this singleton as a delegate. Scanning changes become LeScanState events, and
 * discovered or updated peripherals become DiscoveryServiceChangedState events. Updates from
 * PeripheralImpl instances that have a serial also produce a SERIAL DeviceMetaData event.
 * Availability changes are only logged.
 */
package tacx.android.devices.condition.unified;

import android.util.Log;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Singleton;

import tacx.android.devices.data.DeviceMetaData;
import tacx.android.devices.data.DeviceMetaDataFields;
import tacx.android.devices.data.DiscoveryServiceChangedState;
import tacx.android.devices.event.LeScanState;
import tacx.unified.InstanceManager;
import tacx.unified.communication.DiscoveryService;
import tacx.unified.communication.DiscoveryServiceDelegate;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;

@Singleton
public class DiscoveryServiceChanged extends BasePushCondition implements DiscoveryServiceDelegate {

    public DiscoveryServiceChanged() {
        Log.i("DiscoveryService", "DiscoveryServiceChanged created");
        // Callbacks can arrive as soon as this registration runs, before the constructor returns.
        InstanceManager.discoveryService().addDelegate(this);
    }

    @Override
    public void discoveryServiceAvailable(DiscoveryService discoveryService, boolean b) {
        Log.i("DiscoveryService", "available " + b);
    }

    @Override
    public void discoveryServiceScanning(DiscoveryService discoveryService, boolean b) {
        Log.i("DiscoveryService", "scanning " + b );
        // A true flag maps to IS_SCANNING and a false one to NOT_SCANNING.
        if (b)
            event( LeScanState.IS_SCANNING);
        else
            event( LeScanState.NOT_SCANNING);
    }

    @Override
    public void discoveryServiceDiscovered(DiscoveryService discoveryService, Peripheral peripheral) {
        eventForThing(DiscoveryServiceChangedState.DISCOVERED, peripheral);
    }

    public void discoveryServiceUpdated(DiscoveryService discoveryService, Peripheral peripheral) {
        eventForThing(DiscoveryServiceChangedState.UPDATED, peripheral);

        // Only PeripheralImpl exposes serial and version here, so other Peripheral types get only
        // the UPDATED event.
        if (peripheral instanceof PeripheralImpl) {

            PeripheralImpl bp = (PeripheralImpl) peripheral;
            if (bp.serial() != null && bp.getVersion( Version.Type.DFU_NORDIC_APPLICATION) != null) {

                String serial = String.format("SN: %1$s (v%2$s)", bp.serial(), "");
                event(new DeviceMetaData(peripheral, DeviceMetaDataFields.SERIAL, serial));
            }
            else if (bp.serial() != null) {
                String serial = String.format("SN: %1$s ", bp.serial());
                event(new DeviceMetaData(peripheral, DeviceMetaDataFields.SERIAL, serial));
            }
        }

    }
}
