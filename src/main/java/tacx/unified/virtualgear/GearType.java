package tacx.unified.virtualgear;

/**
 * Type of a gear with its number of sprockets and teeth limits.
 */
public enum GearType
{
    /**
     * Arguments are max before min. FRONT spans 22 to 53 over 3 ascending sprockets, and CASSETTE
     * spans 10 to 40 over 12 descending ones.
     */
    FRONT(3, 53, 22, true),
    CASSETTE(12, 40, 10, false);

    private int mNumberOfSprockets;
    private int mMinTeeth;
    private int mMaxTeeth;
    private boolean mIsAscending;

    /**
     * maxTeeth comes before minTeeth, the reverse of the getter order.
     */
    GearType(int numberOfSprockets, int maxTeeth, int minTeeth, boolean isAscending)
    {
        mNumberOfSprockets = numberOfSprockets;
        mMinTeeth = minTeeth;
        mMaxTeeth = maxTeeth;
        mIsAscending = isAscending;
    }

    /**
     * Get the number of sprockets
     *
     * @return number of sprockets
     */
    public int getNumberOfSprockets()
    {
        return mNumberOfSprockets;
    }

    /**
     * Get the minimal number of teeth
     *
     * @return minimal number of teeth
     */
    public int getMinTeeth()
    {
        return mMinTeeth;
    }

    /**
     * Get the maximal number of teeth
     *
     * @return maximal number of teeth
     */
    public int getMaxTeeth()
    {
        return mMaxTeeth;
    }

    /**
     * True if the sprocket teeth ascend as the index of the sprockets increases or false otherwise.
     *
     * @return true if sprocket values ascends
     */
    public boolean isAscending()
    {
        return mIsAscending;
    }
}
