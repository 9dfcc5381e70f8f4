/*
 * Gathers a feature's type as raw text, together with its image URL and configurable flag. The
 * text is only turned into a TrainerFeatureType when build runs.
 */
package tacx.unified.data.device;

public class TrainerFeatureBuilder {
    private String mTypeString;
    private String mImageUrl;
    private boolean mIsConfigurable;

    public TrainerFeatureBuilder setType(String type) {
        mTypeString = type;
        return this;
    }

    public TrainerFeatureBuilder setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
        return this;
    }

    public TrainerFeatureBuilder setConfigurable(boolean isConfigurable) {
        mIsConfigurable = isConfigurable;
        return this;
    }

    public TrainerFeature build() {
        // The text must equal a constant's name string exactly, case included. For example, "Fan"
        // resolves to FAN, but "fan" matches no constant.
        TrainerFeatureType type = TrainerFeatureType.fromString(mTypeString);
        return new TrainerFeature(type, mImageUrl, mIsConfigurable);
    }
}
