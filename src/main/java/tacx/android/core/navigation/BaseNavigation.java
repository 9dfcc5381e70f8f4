package tacx.android.core.navigation;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * The no-argument form passes container id 0, so fragment and webview screens never open. Tag
 * lookups here return no screen.
 */
public class BaseNavigation extends AbstractNavigation { //TODO it is necessary to implement retrieving (DialogFrag/Frag/Activity) (recognizable) ID from TAG
    public BaseNavigation() {
        this(0);
    }

    public BaseNavigation(int containerViewId) {
        super(containerViewId);
    }

    @Override
    protected Class<? extends Activity> getActivityByTag(final String tag) {
        return null; //not yet supported
    }

    @Override
    protected DialogFragment getDialogByTag(final String tag) {
        return null; //not yet supported
    }

    @Override
    protected Fragment getFragmentByTag(final String tag) {
        return null; //not yet supported
    }
}
