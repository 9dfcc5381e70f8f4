/*
 * Device description that adds a list of power stands to the common DeviceData fields; the list
 * reference passed in is stored and returned as is.
 */
package tacx.unified.data.device;

import java.util.List;

public class BasicTrainerDeviceData extends DeviceData {
    private final List<PowerStand> mPowerStands;

    public BasicTrainerDeviceData(String name, String bluetoothName, String type, String productIdentifier, String imageUrl, List<String> protocols, String preferredTrainingProtocol, String supportUrl, List<PowerStand> powerStands) {
        super(name, bluetoothName, type, productIdentifier, imageUrl, protocols, preferredTrainingProtocol, supportUrl);
        this.mPowerStands = powerStands;
    }

    public List<PowerStand> getPowerStands() {
        return mPowerStands;
    }
}
