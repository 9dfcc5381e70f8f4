package tacx.unified.utility.ui.home.status;

import tacx.unified.event.error.ErrorIcon;
import tacx.unified.event.error.IconColor;

/**
 * Model that binds a certain peripheral error.
 *
 * The icon never changes, however the colors do change.
 */
public class UtilityDeviceStatusError {

    /**
     * The error icon for this error.
     *
     * the icon doesn't change.
     */
    private final ErrorIcon mErrorIcon;

    /**
     * The current color for this icon.
     */
    private IconColor mIconColor;

    /**
     * Instantiate the error model.
     *
     * @param errorIcon The icon to represent this error.
     * @param iconColor The color for this icon.
     */
    protected UtilityDeviceStatusError(ErrorIcon errorIcon,
                                       IconColor iconColor) {
        mErrorIcon = errorIcon;
        // The icon is fixed and is the key in the status view model's error map. Only the color is
        // replaced later.
        mIconColor = iconColor;
    }

    /**
     * Set the new color for this error icon.
     *
     * @param iconColor The new color.
     */
    protected void setIconColor(IconColor iconColor) {
        // This is protected, so only code in this package or a subclass can change the color.
        // Views only read it through the getters.
        mIconColor = iconColor;
    }

    /**
     * Get the icon for the error in the status view.
     *
     * @return The ErrorIcon, so you know which icon to display and which error is displayed.
     */
    public ErrorIcon getErrorIcon() {
        return mErrorIcon;
    }

    /**
     * The color for the icon in the status view.
     *
     * @return The IconColor, so you know in which color to display the icon.
     */
    public IconColor getIconColor() {
        return mIconColor;
    }

    /**
     * Whether the icon needs to be flashing. This can be used
     * as an extension of the IconColor.
     *
     * Having this as a separate field makes your views
     * easier to read and you don't need to second guess yourself
     * as to whether or not the icon needs to be flashing.
     *
     * @return True when the IconColor indicates the icon must be flashing.
     */
    public boolean isFlashing() {
        // Flashing is derived from the color, so setting a new color is the only way to start or
        // stop it. mIconColor must not be null here.
        return mIconColor.isFlashing();
    }
}
