/*
 * Guice module that, through the OverridesModule annotation, replaces only the LeDevice binding of
 * DevicesBluetooth. Its provider hands out a FakeDevice, so code that injects LeDevice gets the
 * fake instead of a radio.
 */
package tacx.android.devices.module.fakebluetooth;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import lormetra.rs.le.LeDevice;
import lormetra.rs.workingon.OverridesModule;

import tacx.android.devices.bluetooth.FakeDevice;
import tacx.android.devices.module.DevicesBluetooth;

/**
 * Stands in for DevicesBluetooth's LE device with a FakeDevice, which finds nothing, so the app
 * runs without Bluetooth hardware; everything else of DevicesBluetooth stays.
 */
@OverridesModule(DevicesBluetooth.class)
public class DevicesBluetoothFakeBluetooth extends AbstractModule {

    /**
     * Nothing is bound here; only the provider method below takes part in the override.
     */
    @Override
    protected void configure() {

    }

    /**
     * Singleton scope means every injection point in the injector shares one FakeDevice.
     */
    @Provides
    @Singleton
    LeDevice getLeDevice(Context context) {
        return new FakeDevice();
    }
}
