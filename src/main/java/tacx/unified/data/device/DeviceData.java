/*
 * Holds the descriptive data common to every device: the display and Bluetooth names, the type,
 * the product identifier, the image and support URLs, the protocol list and the preferred training
 * protocol. All fields are final and set once in the constructor, and each getter returns the
 * stored reference. BasicTrainerDeviceData and TrainerDeviceData extend it through super, and the
 * builders fill it in.
 */
package tacx.unified.data.device;

import java.util.List;

public class DeviceData {
    private final String mName;
    private final String mBluetoothName;
    private final String mType;
    private final String mProductIdentifier;
    private final String mImageUrl;
    private final List<String> mProtocols;
    private final String mPreferredTrainingProtocol;
    private final String mSupportUrl;

    /**
     * Any argument may be null; nothing is checked. The protocols list is kept as the same
     * reference, so later changes to it by a caller show through getProtocols.
     */
    public DeviceData(String name, String bluetoothName, String type, String productIdentifier, String imageUrl, List<String> protocols, String preferredTrainingProtocol, String supportUrl) {
        mName = name;
        mBluetoothName = bluetoothName;
        mType = type;
        mProductIdentifier = productIdentifier;
        mImageUrl = imageUrl;
        mProtocols = protocols;
        mPreferredTrainingProtocol = preferredTrainingProtocol;
        mSupportUrl = supportUrl;
    }

    public String getName() {
        return mName;
    }

    public String getBluetoothName() {
        return mBluetoothName;
    }

    public String getType() {
        return mType;
    }

    public String getProductIdentifier() {
        return mProductIdentifier;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public List<String> getProtocols() {
        return mProtocols;
    }

    public String getPreferredTrainingProtocol() {
        return mPreferredTrainingProtocol;
    }

    public String getSupportUrl() {
        return mSupportUrl;
    }

}
