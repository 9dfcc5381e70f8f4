/*
 * Receives the platform's foreground and background changes for the app's screen.
 */
package tacx.unified.ui;

/**
 * Knows whether the app's screen is in the foreground.
 */
public interface ScreenManager {
    void setForeground(boolean foreground);
}
