/*
 * Maps a point score to five levels whose thresholds rise by 100 from 0.
 */
package tacx.unified.settings;

/**
 * Class to host various video/course difficulty levels, chosen by a number of points.
 */
public enum Difficulty {
    EASY(0, "easy"),
    MODERATE(100, "moderate"),
    HARD(200, "hard"),
    DIFFICULT(300, "difficult"),
    EXTREME(400, "extreme");

    private final int mDifficulty;
    private final String mStringKey;

    /**
     * Scans from EXTREME down and returns the first level whose threshold the points reach. For
     * example, 250 gives HARD. The loop stops before index 0, so anything below 100, including
     * negative values, returns EASY.
     */
    public static Difficulty getDifficulty(double points){
        Difficulty[] difficulties = values();
        for(int i = difficulties.length - 1; i > 0; i--){
            Difficulty difficulty = difficulties[i];
            if(points >= difficulty.mDifficulty){
                return difficulty;
            }
        }
        return EASY;
    }

    Difficulty(int difficulty, String stringKey){
        mDifficulty = difficulty;
        mStringKey = stringKey;
    }

    public String getStringKey() {
        return mStringKey;
    }
}
