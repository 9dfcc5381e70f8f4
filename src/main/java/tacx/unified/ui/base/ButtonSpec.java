/*
 * Describes one button: the action it runs, its title, an optional title colour resource id, a
 * background resource id, and the enabled state inherited from ViewViewModel.
 */
package tacx.unified.ui.base;

public class ButtonSpec extends ViewViewModel<ViewViewModelObserver> {
    private final ButtonAction mAction;
    private final String mTitle;
    private final String mTitleColorResId;
    private String mBackgroundResourceId;

    public ButtonSpec(ButtonAction action, boolean enabled, String title, String titleColorResourceId) {
        mAction = action;
        mTitle = title;
        mTitleColorResId = titleColorResourceId;

        // ViewViewModel starts enabled, so true changes nothing. False flips the state before any
        // observer has been set.
        if (enabled) {
            enable();
        } else {
            disable();
        }
    }

    public ButtonSpec(ButtonAction action, boolean enabled, String title) {
        this(action, enabled, title, null);
    }

    public ButtonAction getAction() {
        return mAction;
    }

    @Override
    public String getBackgroundResourceId() { return mBackgroundResourceId; }
    public String getTitle() { return mTitle; }

    public void setBackgroundResourceId(String backgroundResourceId) {
        mBackgroundResourceId = backgroundResourceId;
    }

    public String getTitleColorResourceId() { return mTitleColorResId; }

    /**
     * Actions are Runnables that reach their owner only through the weak reference in
     * BaseInnerClass.
     */
    public abstract static class ButtonAction<O> extends BaseInnerClass<O> implements Runnable {
        protected ButtonAction(O owner) {
            super(owner);
        }
    }
}
