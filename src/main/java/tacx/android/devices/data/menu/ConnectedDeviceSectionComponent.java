/*
 * Adds two flags to SectionComponent, both meant to be set before the section is used.
 * requireBrakeDevice narrows the needed device to the brake, and the direct-request flag lets the
 * devices logic open the section once the device is connected. By default either device will do,
 * and the section opens directly when connected.
 */
package tacx.android.devices.data.menu;

import tacx.android.core.data.menu.SectionComponent;

/**
 * A section that needs a connected device: chosen in the drawer it is not opened directly but
 * posted as a request, which the devices logic opens only while the device it needs is connected,
 * and otherwise answers with a "not connected" dialog.
 */
public class ConnectedDeviceSectionComponent extends SectionComponent {
    private boolean requiresDeviceIsBrake = false;
    private boolean canBeRequestedDirectlyWhenDeviceIsConnected = true;

    @Override
    public boolean canBeRequestedDirectly() {
        // Always false, whatever the flags, so the drawer never opens this section on its own.
        return false;
    }

    /**
     * Makes the section need a connected brake (trainer); without this a heart rate sensor will do.
     *
     * @return this component.
     */
    public ConnectedDeviceSectionComponent requireBrakeDevice() {
        requiresDeviceIsBrake = true;
        // Returns this, so the call can be chained right after construction.
        return this;
    }

    public boolean requiresDeviceIsBrake() {
        return requiresDeviceIsBrake;
    }

    /**
     * False leaves opening the section to other logic even while the device is connected (e.g.
     * calibration, which asks first).
     */
    public void setCanBeRequestedDirectlyWhenDeviceIsConnected(boolean canBeRequestedDirectlyWhenDeviceIsConnected) {
        this.canBeRequestedDirectlyWhenDeviceIsConnected = canBeRequestedDirectlyWhenDeviceIsConnected;
    }

    public boolean canBeRequestedDirectlyWhenDeviceIsConnected() {
        return canBeRequestedDirectlyWhenDeviceIsConnected;
    }
}
