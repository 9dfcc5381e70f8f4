/*
 * Maps a Cotacol point score to one of five bands, each with a half-open range [start, end) plus
 * string and icon resource keys.
 */
package tacx.unified.settings;

/**
 * Class to host Difficulty values for Cotacol training
 */
public enum CotacolDifficulty {
    EASY(0, 100, "easy", "ic_difficulty_easy_info"),
    MODERATE(100, 400, "moderate", "ic_difficulty_moderate_info"),
    HARD(400, 800, "hard", "ic_difficulty_hard_info"),
    DIFFICULT(800, 1200, "difficult", "ic_difficulty_difficult_info"),
    EXTREME(1200, Integer.MAX_VALUE, "extreme", "ic_difficulty_extreme_info");

    private final int mDifficulty;
    private final int mEnd;
    private final String mStringKey;
    private final String mIconKey;

    /**
     * Checks the bands in declaration order and returns the first whose start <= points < end. For
     * example, 400 lands in HARD, not MODERATE. Negative or NaN points match no band and fall back
     * to EASY.
     */
    public static CotacolDifficulty getDifficulty(double cotacolPoints){
        for(CotacolDifficulty difficulty : values()){
            if(cotacolPoints >= difficulty.mDifficulty && cotacolPoints < difficulty.mEnd){
                return difficulty;
            }
        }
        return EASY;
    }

    CotacolDifficulty(int difficulty, int end, String stringKey, String iconKey){
        mDifficulty = difficulty;
        mEnd = end;
        mStringKey = stringKey;
        mIconKey = iconKey;
    }

    public String getStringKey() {
        return mStringKey;
    }

    public String getIconKey() {
        return mIconKey;
    }
}
