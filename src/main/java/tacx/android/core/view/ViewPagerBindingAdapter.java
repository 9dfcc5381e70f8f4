package tacx.android.core.view;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.ListenerUtil;
import androidx.viewpager.widget.ViewPager;

import tacx.android.core.R;

/**
 * Static helpers that connect a ViewPager's page-change callbacks and current page to data
 * binding.
 */
public final class ViewPagerBindingAdapter {

    public static int getCurrentPage(ViewPager pager) {
        return pager.getCurrentItem();
    }

    /**
     * Sets a page change listener on the <code>ViewPager</code> that forwards to the given callbacks,
     * replacing the listener set by a previous call.
     *
     * @param pager <code>ViewPager</code>
     * @param onPageScrolled gives callback with <code>position</code>, <code>positionOffset</code>,
     *                       <code>positionOffsetPixels</code>.
     * @param onPageSelected gives callback with <code>position</code>.
     * @param onPageScrollStateChanged gives callback with <code>state</code>.
     * @param currentPageAttrChanged inverse binding to handle changes on e.g. swiping.
     */
    public static void onSetAdapter(ViewPager pager, final OnPageScrolled onPageScrolled,
                                    final OnPageSelected onPageSelected,
                                    final OnPageScrollStateChanged onPageScrollStateChanged,
                                    final InverseBindingListener currentPageAttrChanged) {
        final ViewPager.OnPageChangeListener newListener;
        // With every callback null, no listener is made, so the previously tracked one is just
        // removed.
        if (onPageScrolled == null && onPageSelected == null &&
                onPageScrollStateChanged == null && currentPageAttrChanged == null) {
            newListener = null;
        } else {
            newListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (onPageScrolled != null) {
                        onPageScrolled.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (onPageSelected != null) {
                        onPageSelected.onPageSelected(position);
                    }
                    // The inverse binding fires only on page selection, after the user callback,
                    // not during scrolling.
                    if (currentPageAttrChanged != null) {
                        currentPageAttrChanged.onChange();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (onPageScrollStateChanged != null) {
                        onPageScrollStateChanged.onPageScrollStateChanged(state);
                    }
                }
            };
        }
        // trackListener stores newListener under this view id and returns the one stored before.
        // Repeated calls therefore replace the listener instead of stacking them. The id must not
        // be reused for other listeners on the pager.
        final ViewPager.OnPageChangeListener oldListener = ListenerUtil.trackListener(pager, newListener, R.id.view_page_change_listener);
        if (oldListener != null) {
            pager.removeOnPageChangeListener(oldListener);
        }
        if (newListener != null) {
            pager.addOnPageChangeListener(newListener);
        }
    }

    /**
     * Listener for <code>ViewPager</code> - onPageScrolled.
     */
    public interface OnPageScrolled {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }

    /**
     * Listener for <code>ViewPager</code> - onPageSelected.
     */
    public interface OnPageSelected {

        void onPageSelected(int position);
    }

    /**
     * Listener for <code>ViewPager</code> - onPageScrollStateChanged.
     */
    public interface OnPageScrollStateChanged {

        void onPageScrollStateChanged(int state);
    }

    /**
     * Static-only class. Reflective instantiation fails loudly.
     */
    private ViewPagerBindingAdapter() {
        throw new UnsupportedOperationException();
    }
}
