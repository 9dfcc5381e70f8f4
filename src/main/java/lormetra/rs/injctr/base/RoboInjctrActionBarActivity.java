/*
 * Adds layout lookup and view-field injection to the RoboGuice activity.
 */
package lormetra.rs.injctr.base;

import android.os.Bundle;

import com.google.inject.Inject;

import lormetra.rs.injctr.InjctrUtil;

/**
 * A RoboAppCompatActivity that shows its layout (see Layout, prefix "activity") in onCreate and
 * sets its @View fields whenever its content changes.
 */
public class RoboInjctrActionBarActivity extends RoboAppCompatActivity {

    @Inject
    InjctrUtil injctrUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come first, because super.onCreate injects injctrUtil, which is null until
        // then.
        super.onCreate(savedInstanceState);
        int layout = injctrUtil.getLayout(this, "activity");
        if (layout != 0) {
            // This leads to onContentChanged, so the fields are set before onCreate returns; with
            // layout 0 they wait for the subclass's own setContentView.
            setContentView(layout);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        injctrUtil.injctrViews(this, getWindow().getDecorView());
    }
}
