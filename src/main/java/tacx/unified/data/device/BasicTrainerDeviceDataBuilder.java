/*
 * Fluent builder for BasicTrainerDeviceData. Each setter stores its argument unchanged and returns
 * this builder so that calls can be chained. Fields that are never set stay null when build runs.
 * Any call order is accepted, and setting a field twice keeps the last value. build can be called
 * more than once; each call creates a new object, but the protocol and power-stand lists are the
 * same references across all of them.
 */
package tacx.unified.data.device;

import java.util.List;

public class BasicTrainerDeviceDataBuilder
{
    private String mName;
    private String mBluetoothName;
    private String mType;
    private String mProductIdentifier;
    private String mImageUrl;
    private List<String> mProtocols;
    private String mPreferredTrainingProtocol;
    private String mSupportUrl;
    private List<PowerStand> mPowerStands;

    public BasicTrainerDeviceDataBuilder setName(String name) {
        mName = name;
        return this;
    }

    public BasicTrainerDeviceDataBuilder setBluetoothName(String bluetoothName) {
        mBluetoothName = bluetoothName;
        return this;
    }

    public BasicTrainerDeviceDataBuilder setType(String type) {
        mType = type;
        return this;
    }

    public BasicTrainerDeviceDataBuilder setProductIdentifier(String productIdentifier) {
        mProductIdentifier = productIdentifier;
        return this;
    }

    public BasicTrainerDeviceDataBuilder setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
        return this;
    }

    public BasicTrainerDeviceDataBuilder setProtocols(List<String> protocols) {
        mProtocols = protocols;
        return this;
    }

    public BasicTrainerDeviceDataBuilder setPreferredTrainingProtocol(String preferredTrainingProtocol) {
        mPreferredTrainingProtocol = preferredTrainingProtocol;
        return this;
    }

    public BasicTrainerDeviceDataBuilder setSupportUrl(String supportUrl) {
        mSupportUrl = supportUrl;
        return this;
    }

    public BasicTrainerDeviceDataBuilder setPowerStands(List<PowerStand> powerStands) {
        mPowerStands = powerStands;
        return this;
    }

    /**
     * Arguments go in the exact order of the BasicTrainerDeviceData constructor. Most are Strings,
     * so swapping two of them would still compile but would put values into the wrong fields.
     */
    public BasicTrainerDeviceData build()
    {
        return new BasicTrainerDeviceData(mName, mBluetoothName, mType, mProductIdentifier, mImageUrl, mProtocols, mPreferredTrainingProtocol, mSupportUrl, mPowerStands);
    }
}
