/*
 * PagerAdapter over a fixed list of sprocket view models. The count and titles come from the list,
 * and each page is a TextView inflated from view_gear_page, added to the container, and used as
 * its own key object.
 */
package tacx.android.utility.ui.virtualgear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import tacx.android.utility.R;
import tacx.unified.utility.ui.virtualgear.SprocketViewModel;

/**
 * One page per sprocket, showing its name; the page index is the sprocket position.
 */
public class SprocketPagerAdapter extends PagerAdapter {
  /**
   * The list is not copied, so changes to it show only after notifyDataSetChanged is called.
   */
  private final List<SprocketViewModel> mSprockets;
  private final Context mContext;

  public SprocketPagerAdapter(List<SprocketViewModel> sprockets, Context context) {
    mSprockets = sprockets;
    mContext = context;
  }

  @Override public int getCount() {
    return mSprockets.size();
  }

  @Override public CharSequence getPageTitle(int position) {
    return mSprockets.get(position).getName();
  }

  @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
    // The page shows the same text that getPageTitle returns for this position.
    return addPage(mContext, container, getPageTitle(position));
  }

  @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    // The object is the page view that instantiateItem returned, hence the cast.
    container.removeView((View) object);
  }

  @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // Identity holds because each page view is its own key.
    return view == object;
  }

  /**
   * Adds a page with the text to the pager and returns it; the teeth pager uses the same page.
   */
  static View addPage(Context context, ViewGroup container, CharSequence text) {
    // attachToRoot is false so the container's layout params apply but the view is added only
    // once, explicitly on the next lines.
    TextView page = (TextView) LayoutInflater.from(context).inflate(R.layout.view_gear_page, container, false);
    page.setText(text);
    container.addView(page);
    return page;
  }
}
