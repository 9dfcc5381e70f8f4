/*
 * Trainer description that extends DeviceData with a list of features and a set of supported
 * motion types. Both are stored as the references passed in and returned unchanged by the getters.
 */
package tacx.unified.data.device;

import java.util.EnumSet;
import java.util.List;

public class TrainerDeviceData extends DeviceData {
    private final List<TrainerFeature> mFeatures;
    /**
     * Usually filled from TrainerMotionType.fromStrings, which silently drops unknown names, so
     * the set can be empty even when names were supplied.
     */
    private final EnumSet<TrainerMotionType> mMotionTypes;

    public TrainerDeviceData(String name,
                             String bluetoothName,
                             String type,
                             String productIdentifier,
                             String imageUrl,
                             List<String> protocols,
                             String preferredTrainingProtocol,
                             String supportUrl,
                             List<TrainerFeature> features,
                             EnumSet<TrainerMotionType> motionTypes) {
        super(name, bluetoothName, type, productIdentifier, imageUrl, protocols, preferredTrainingProtocol, supportUrl);
        mFeatures = features;
        mMotionTypes = motionTypes;
    }

    public List<TrainerFeature> getFeatures() {
        return mFeatures;
    }

    public EnumSet<TrainerMotionType> getMotionTypes(){
        return mMotionTypes;
    }
}
