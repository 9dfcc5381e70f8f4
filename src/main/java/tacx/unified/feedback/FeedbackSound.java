/*
 * Pairs each feedback sound constant with a fixed string identifier, which getSoundID returns
 * unchanged.
 */
package tacx.unified.feedback;

public enum FeedbackSound {
    BEEP("structured_complete"),
    FINAL_BEEP("structured_complete_final");

    private final String mSoundID;

    FeedbackSound(String soundID) {
        this.mSoundID = soundID;
    }

    public String getSoundID() {
        return mSoundID;
    }
}
