/*
 * Pager adapter that shows each string of a list as one page. It inflates a text layout for each
 * position and uses the same list for page titles and page count.
 */
package tacx.android.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import tacx.android.core.R;

public class ViewsPagerAdapter extends PagerAdapter {

    private List<String> mAdapterItems;
    private Context mContext;
    /**
     * Holds only the label of the page instantiated most recently.
     */
    private TextView mLabelView;

    public ViewsPagerAdapter(List<String> adapterItems, Context context) {
        this.mAdapterItems = adapterItems;
        this.mContext = context;
    }

    /**
     * Replaces the list and notifies the pager so that pages and count are read again.
     */
    private void setAdapterItems(final List<String> adapterItems) {
        this.mAdapterItems = adapterItems;
        this.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.view_tacx_slider_text, container, false);
        mLabelView = layout.findViewById(R.id.fragment_title);
        mLabelView.setText(mAdapterItems.get(position));
        container.addView(layout);
        // The inflated layout serves as the page's key object, which isViewFromObject matches by
        // identity and destroyItem removes.
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mAdapterItems.get(position);
    }

    @Override
    public int getCount() {
        return mAdapterItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
