/*
 * Holds one trainer feature: its type, its image URL and whether it can be configured. When it is
 * made through TrainerFeatureBuilder, the type comes from TrainerFeatureType.fromString.
 */
package tacx.unified.data.device;

public class TrainerFeature {
    private final TrainerFeatureType mType;
    private final String mImageUrl;
    private final boolean mIsConfigurable;

    public TrainerFeature(final TrainerFeatureType type, final String imageUrl, final boolean isConfigurable) {
        mType = type;
        mImageUrl = imageUrl;
        mIsConfigurable = isConfigurable;
    }

    public TrainerFeatureType getType() {
        return mType;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public boolean isConfigurable() {
        return mIsConfigurable;
    }
}
