/*
 * Starts the activity class that the owning navigation maps a screen tag to, applying the flags
 * and extras from the options.
 */
package tacx.android.core.navigation;

import android.app.Activity;
import android.content.Intent;

public class ActivityNavigation {

    private final AbstractNavigation mAbstractNavigation;
    private final Activity mActivity;

    ActivityNavigation(AbstractNavigation abstractNavigation, Activity activity) {
        mAbstractNavigation = abstractNavigation;
        mActivity = activity;
    }

    void open(String screenTag, NavigationOptions navigationOptions) {
        Intent intent = getIntent(screenTag, navigationOptions);
        // A request code of 0 or more starts the activity for a result; the default -1 takes the
        // other branch, which also adds FLAG_ACTIVITY_NEW_TASK.
        if (navigationOptions.getRequestCode() >= 0) {
            mActivity.startActivityForResult(
                    intent, navigationOptions.getRequestCode(), navigationOptions.getStartOptions());
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent, navigationOptions.getStartOptions());
        }
    }

    private Intent getIntent(String tag, NavigationOptions navigationOptions) {
        Intent intent = new Intent(mActivity, mAbstractNavigation.getActivityByTag(tag));
        intent.addFlags(navigationOptions.getFlags());
        // Extras default to Bundle.EMPTY, so this is null only when the builder was given null.
        if (navigationOptions.getExtras() != null) {
            intent.putExtras(navigationOptions.getExtras());
        }
        return intent;
    }
}
