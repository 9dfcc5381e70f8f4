/*
 * Holds what a dialog shows, which is a title, a message, an icon id, a button orientation and a
 * list of buttons, on top of a navigation view model that supplies navigation and the observer.
 * The title and message can be set as plain text or looked up by key through the resource manager
 * at the moment they are set. The button list reaches the observer only once the model is started.
 * A list set earlier is stored, and onStart then sends it. discard hands off to navigation when
 * there is one.
 */
package tacx.unified.ui.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tacx.unified.settings.ResourceManager;

public abstract class BaseDialogViewModel<N extends BaseDialogNavigation, O extends DialogViewModelObservable>
    extends BaseNavigationViewModel<N, O> {

    /**
     * Starts as an empty list, so onStart sends an empty list rather than null when no buttons
     * were set.
     */
    private List<ButtonSpec> mButtonSpecList = new ArrayList<>();

    private String mDialogIconId;

    private String mDialogMessage;
    private String mDialogTitle;

    private ButtonOrientation mButtonOrientation = ButtonOrientation.HORIZONTAL;

    protected final ResourceManager mResourceManager;

    protected BaseDialogViewModel(N navigation, O observable, ResourceManager resourceManager) {
        super(navigation, observable);
        mResourceManager = resourceManager;
    }

    public String getDialogMessage() { return mDialogMessage; }
    public String getDialogTitle() { return mDialogTitle; }
    public String getIconId() { return mDialogIconId; }
    public ButtonOrientation getButtonOrientation() { return mButtonOrientation; }

    @Override
    public O getViewModelObservable() {
        return super.getViewModelObservable();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends any list stored before start, because setButtonSpecList does not notify while the
        // model is stopped.
        notifyButtonSpecList();
    }

    protected void discard() {
        N navigation = getNavigation();
        // With no navigation, discard does nothing.
        if (navigation != null) {
            navigation.discard();
        }
    }

    protected void setButtonSpecList(List<ButtonSpec> buttonSpecList) {
        // The list is wrapped in an unmodifiable view rather than copied, so later changes the
        // caller makes to its own list still show through.
        mButtonSpecList = Collections.unmodifiableList(buttonSpecList);
        notifyButtonSpecList();
    }

    protected void setDialogMessageResource(String dialogMessageId) {
        // The key is resolved once, here, and the resolved text is stored.
        mDialogMessage = mResourceManager.getStringByKey(dialogMessageId);
    }
    protected void setDialogTitleResource(String dialogTitleId) {
        mDialogTitle = mResourceManager.getStringByKey(dialogTitleId);
    }

    protected void setDialogMessage(String dialogMessage) { mDialogMessage = dialogMessage; }
    protected void setDialogIconResource(String dialogIconId) { mDialogIconId = dialogIconId; }
    protected void setButtonOrientation(ButtonOrientation orientation) {mButtonOrientation = orientation;}
    protected void setDialogTitle(String dialogTitle) {mDialogTitle = dialogTitle;}

    private void notifyButtonSpecList() {
        // While the model is stopped, nothing is sent; onStart sends the current list later.
        if(isStarted()) {
            notifyObserver(o -> o.onButtonSpecListChanged(mButtonSpecList));
        }
    }

    public static class ButtonSpec extends tacx.unified.ui.base.ButtonSpec {
        private final ButtonType mType;

        /**
         * The title key is resolved once, at construction; the ButtonType is stored alongside it
         * for the view to read.
         */
        public ButtonSpec(tacx.unified.ui.base.ButtonSpec.ButtonAction action, String titleId, ButtonType type, boolean enabled, ResourceManager resourceManager) {
            super(action, enabled, resourceManager.getStringByKey(titleId));
            mType = type;
        }

        public ButtonType getType() {
            return mType;
        }
    }

    public abstract static class ButtonAction<O> extends tacx.unified.ui.base.ButtonSpec.ButtonAction<O> {
        protected ButtonAction(O owner) {
            super(owner);
        }
    }

    public enum ButtonOrientation {
        HORIZONTAL,
        VERTICAL
    }

    public enum ButtonType {
        NEGATIVE_DISCARD,
        NEGATIVE_CONFIRM,
        POSITIVE_DISCARD,
        POSITIVE_CONFIRM,
        SECONDARY_TEXT
    }
}
