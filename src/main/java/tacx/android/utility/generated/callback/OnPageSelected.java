/*
 * Turns a page selection callback into a call on one shared listener, tagged with the fixed source
 * id given at construction. Several pagers can then report to the same listener.
 */
package tacx.android.utility.generated.callback;

import tacx.android.core.view.ViewPagerBindingAdapter;

public final class OnPageSelected implements ViewPagerBindingAdapter.OnPageSelected {
    final OnPageSelected.Listener mListener;

    final int mSourceId;

    public OnPageSelected(OnPageSelected.Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onPageSelected(int callbackArg_0) {
        // The page position is forwarded as given, with the id identifying which pager fired.
        this.mListener._internalCallbackOnPageSelected(this.mSourceId , callbackArg_0);
    }

    public interface Listener {
        public void _internalCallbackOnPageSelected(int sourceId , int position);
    }
}
