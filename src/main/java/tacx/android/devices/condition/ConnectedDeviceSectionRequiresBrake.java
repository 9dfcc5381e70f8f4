/*
 * Pull condition that is met when the given connected-device section component says it requires
 * the device to be a brake.
 */
package tacx.android.devices.condition;

import lormetra.rs.when.TypedPullCondition;

import javax.inject.Singleton;

import tacx.android.devices.data.menu.ConnectedDeviceSectionComponent;

@Singleton
public class ConnectedDeviceSectionRequiresBrake extends TypedPullCondition {
    public boolean isMet(ConnectedDeviceSectionComponent connectedDeviceSectionComponent) {
        return connectedDeviceSectionComponent.requiresDeviceIsBrake();
    }
}
