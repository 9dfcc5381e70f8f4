/*
 * Pull condition whose isMet takes a ConnectedDeviceSectionComponent and returns true for every
 * one without inspecting it.
 */
package tacx.android.devices.condition;

import lormetra.rs.when.TypedPullCondition;

import javax.inject.Singleton;

import tacx.android.devices.data.menu.ConnectedDeviceSectionComponent;

@Singleton
public class SectionIsConnectedDeviceSection extends TypedPullCondition {
    public boolean isMet(ConnectedDeviceSectionComponent connectedDeviceSectionComponent) {
        return true;
    }
}
