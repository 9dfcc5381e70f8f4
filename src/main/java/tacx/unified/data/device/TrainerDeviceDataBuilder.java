/*
 * Fluent builder for TrainerDeviceData. Each setter stores one value and returns this builder for
 * chaining. Fields that are never set, including features and motion types, reach the constructor
 * as null. The features list and the motion-type set are passed by reference, so several built
 * objects can share them.
 */
package tacx.unified.data.device;

import java.util.EnumSet;
import java.util.List;

public class TrainerDeviceDataBuilder {
    private String mName;
    private String mBluetoothName;
    private String mType;
    private String mProductIdentifier;
    private String mImageUrl;
    private List<String> mProtocols;
    private String mPreferredTrainingProtocol;
    private String mSupportUrl;
    private List<TrainerFeature> mFeatures;
    private EnumSet<TrainerMotionType> mMotionTypes;

    public TrainerDeviceDataBuilder setName(String name) {
        mName = name;
        return this;
    }

    public TrainerDeviceDataBuilder setBluetoothName(String bluetoothName) {
        mBluetoothName = bluetoothName;
        return this;
    }

    public TrainerDeviceDataBuilder setType(String type) {
        mType = type;
        return this;
    }

    public TrainerDeviceDataBuilder setProductIdentifier(String productIdentifier) {
        mProductIdentifier = productIdentifier;
        return this;
    }

    public TrainerDeviceDataBuilder setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
        return this;
    }

    public TrainerDeviceDataBuilder setProtocols(List<String> protocols) {
        mProtocols = protocols;
        return this;
    }

    public TrainerDeviceDataBuilder setPreferredTrainingProtocol(String preferredTrainingProtocol) {
        mPreferredTrainingProtocol = preferredTrainingProtocol;
        return this;
    }

    public TrainerDeviceDataBuilder setSupportUrl(String supportUrl) {
        mSupportUrl = supportUrl;
        return this;
    }

    public TrainerDeviceDataBuilder setFeatures(List<TrainerFeature> features) {
        mFeatures = features;
        return this;
    }

    public TrainerDeviceDataBuilder setMotionTypes(EnumSet<TrainerMotionType> motionTypes) {
        mMotionTypes = motionTypes;
        return this;
    }

    /**
     * Argument order must match the TrainerDeviceData constructor exactly. The eight leading
     * Strings and the list are shared with DeviceData, and features and motion types come last.
     * Because several parameters have the same type, a misordered argument would compile without
     * error. Every call creates a new object from the builder's current values.
     */
    public TrainerDeviceData build() {
        return new TrainerDeviceData(
            mName,
            mBluetoothName,
            mType,
            mProductIdentifier,
            mImageUrl,
            mProtocols,
            mPreferredTrainingProtocol,
            mSupportUrl,
            mFeatures,
            mMotionTypes
        );
    }
}
