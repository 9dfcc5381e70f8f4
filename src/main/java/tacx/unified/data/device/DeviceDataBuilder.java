/*
 * Fluent builder for plain DeviceData. Each setter stores one field and returns this builder for
 * chaining. A field that is never set reaches the constructor as null.
 */
package tacx.unified.data.device;

import java.util.List;

public class DeviceDataBuilder {
    private String mName;
    private String mBluetoothName;
    private String mType;
    private String mProductIdentifier;
    private String mImageUrl;
    private List<String> mProtocols;
    private String mPreferredTrainingProtocol;
    private String mSupportUrl;

    /**
     * Can be called before any setter, which yields a DeviceData with all fields null. Repeated
     * calls create separate objects that share the same protocols list reference.
     */
    public DeviceData build() {
        return new DeviceData(mName, mBluetoothName, mType, mProductIdentifier, mImageUrl, mProtocols, mPreferredTrainingProtocol, mSupportUrl);
    }

    public DeviceDataBuilder setName(String name)
    {
        mName = name;
        return this;
    }

    public DeviceDataBuilder setBluetoothName(String bluetoothName)
    {
        mBluetoothName = bluetoothName;
        return this;
    }

    public DeviceDataBuilder setType(String type)
    {
        mType = type;
        return this;
    }

    public DeviceDataBuilder setProductIdentifier(String productIdentifier)
    {
        mProductIdentifier = productIdentifier;
        return this;
    }

    public DeviceDataBuilder setImageUrl(String imageUrl)
    {
        mImageUrl = imageUrl;
        return this;
    }

    public DeviceDataBuilder setProtocols(List<String> protocols)
    {
        mProtocols = protocols;
        return this;
    }

    public DeviceDataBuilder setPreferredTrainingProtocol(String preferredTrainingProtocol)
    {
        mPreferredTrainingProtocol = preferredTrainingProtocol;
        return this;
    }

    public DeviceDataBuilder setSupportUrl(String supportUrl)
    {
        mSupportUrl = supportUrl;
        return this;
    }

}
