/*
 * Records the latest foreground flag the platform reports, and each report overwrites the one
 * before.
 */
package tacx.unified.ui;

public class ScreenManagerImpl implements ScreenManager {
    /**
     * Starts false until the platform reports the screen.
     */
    private boolean mForeground;

    @Override
    public void setForeground(boolean foreground) {
        mForeground = foreground;
    }
}
