/*
 * The three activity methods share their names with the lifecycle callbacks and take the activity
 * concerned. canGiveFeedback decides whether giveFeedback is offered at all. DummyBuildManager
 * fulfils the contract by doing nothing.
 */
package tacx.android.core.util;

import android.app.Activity;

/**
 * Hooks a build-distribution service into the activity lifecycle and offers user feedback.
 */
public interface LifecycleManager {
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    /**
     * True when the menu should offer a "feedback" item.
     */
    boolean canGiveFeedback();

    void giveFeedback(Activity activity);

    /**
     * For builds without such a service: does nothing and offers no feedback.
     */
    class DummyBuildManager implements LifecycleManager {
        @Override
        public void onCreate(Activity activity) {
        }

        @Override
        public void onResume(Activity activity) {
        }

        @Override
        public void onPause(Activity activity) {
        }

        @Override
        public boolean canGiveFeedback() {
            // Because this returns false, a menu that follows canGiveFeedback never offers the
            // item that would call the empty giveFeedback.
            return false;
        }

        @Override
        public void giveFeedback(Activity activity) {
        }
    }
}
