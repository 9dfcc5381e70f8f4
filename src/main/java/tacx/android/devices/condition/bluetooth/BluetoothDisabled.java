/*
 * Reads the adapter state anew on each isMet call. A device without Bluetooth has no default
 * adapter, so on such a device neither this condition nor BluetoothEnabled is met.
 */
package tacx.android.devices.condition.bluetooth;

import android.bluetooth.BluetoothAdapter;

import lormetra.rs.when.TypedPullCondition;

/**
 * Met when the phone has Bluetooth and it is switched off.
 */
public class BluetoothDisabled extends TypedPullCondition {

    @Override
    public boolean isMet() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && !adapter.isEnabled();
    }
}
