/*
 * Pull condition that relies entirely on the section component's own flag for whether it can be
 * requested directly while the device is connected.
 */
package tacx.android.devices.condition;

import lormetra.rs.when.TypedPullCondition;

import javax.inject.Singleton;

import tacx.android.devices.data.menu.ConnectedDeviceSectionComponent;

@Singleton
public class SectionCanBeRequestedDirectlyWhenDeviceIsConnected extends TypedPullCondition {

    public boolean isMet(ConnectedDeviceSectionComponent connectedDeviceSectionComponent) {
        return connectedDeviceSectionComponent.canBeRequestedDirectlyWhenDeviceIsConnected();
    }

}
