/*
 * A button shown by an icon resource id instead of text; the title passed up is null.
 */
package tacx.unified.ui.base;

public class ImageButtonSpec extends ButtonSpec {
    private final String mIconResourceId;

    public ImageButtonSpec(ButtonAction action, boolean enabled, String iconResourceId) {
        super(action, enabled, null);
        mIconResourceId = iconResourceId;
    }

    public String getIconResourceId() { return mIconResourceId; }
}
