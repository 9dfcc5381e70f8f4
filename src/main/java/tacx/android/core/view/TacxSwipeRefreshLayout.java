/*
 * Swipe-to-refresh layout that sets a fixed color scheme and a fixed progress end position when it
 * is constructed.
 */
package tacx.android.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import tacx.android.core.R;

public class TacxSwipeRefreshLayout extends SwipeRefreshLayout {
    public TacxSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.tacx_blue);
        final float density = getResources().getDisplayMetrics().density;
        // 48 dp converted to pixels; for example, density 2 gives 96.
        setProgressViewEndTarget(true, (int) (48 * density)); // in px.
    }
}
