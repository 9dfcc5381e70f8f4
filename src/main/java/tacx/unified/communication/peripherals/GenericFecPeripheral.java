/*
 * Treats any named device as a generic FE-C trainer built on MixedPeripheral, using one ANT
 * channel setting with the ANT+ network key from AntPlusConstants. When given an ANT wrapper, it
 * sets the wrapper's base name to this peripheral's default name and then copies the wrapper's
 * name back with setName.
 */
package tacx.unified.communication.peripherals;

import java.util.Arrays;
import java.util.List;

import tacx.unified.communication.ant.AntRemoteDeviceWrapper;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.datamessages.AntPlusConstants;

public class GenericFecPeripheral extends MixedPeripheral {

    /**
     * Any non-null name is accepted; the DFU flag does not change the result.
     */
    public static boolean canCreateWithDevice(String name, boolean isDFUMode) {
        return  name != null;
    }

    public static GenericFecPeripheral createWithDevice(RemoteDeviceWrapper remoteDevice, boolean isDFUMode) {
        if(canCreateWithDevice(remoteDevice.getName(), isDFUMode)) {
            return new GenericFecPeripheral(remoteDevice);
        }        
        return null;
    }

    public GenericFecPeripheral(RemoteDeviceWrapper remoteDevice) {
        super(remoteDevice);
    }

    /**
     * One channel setting; its last argument is the network key constant from AntPlusConstants.
     */
    public static List<ChannelSetting> channelSettings() {
        return Arrays.asList(
                new ChannelSetting(0x2000, 57, 0, 0x11, 0, AntPlusConstants.secretAntPlusNetworkKey)
        );
    }

    @Override
    public void setRemoteDeviceWrapper(RemoteDeviceWrapper remoteDevice) {
        super.setRemoteDeviceWrapper(remoteDevice);
        if (remoteDevice == null)
        {
            return;
        }

        if (remoteDevice instanceof AntRemoteDeviceWrapper) {
            AntRemoteDeviceWrapper antRemoteDevice = (AntRemoteDeviceWrapper)remoteDevice;
            // The base name is set on the wrapper before its name is read back into this
            // peripheral.
            antRemoteDevice.setBaseName(defaultName());
            setName(remoteDeviceWrapper.getName());
        }
    }

}
