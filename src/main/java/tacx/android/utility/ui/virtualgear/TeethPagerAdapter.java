/*
 * Turns a list of GearTeeth into ViewPager pages. getCount and getPageTitle read the list, and
 * instantiateItem builds each page through SprocketPagerAdapter.addPage with that page's title, so
 * a page shows only the teeth name.
 */
package tacx.android.utility.ui.virtualgear;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import tacx.unified.virtualgear.GearTeeth;

/**
 * One page per teeth value a sprocket can take, showing its name ("Off" for the first).
 */
public class TeethPagerAdapter extends PagerAdapter {
  private final List<GearTeeth> mTeeth;
  private final Context mContext;

  public TeethPagerAdapter(List<GearTeeth> teeth, Context context) {
    mTeeth = teeth;
    mContext = context;
  }

  @Override public int getCount() {
    return mTeeth.size();
  }

  @Override public CharSequence getPageTitle(int position) {
    return mTeeth.get(position).getName();
  }

  /**
   * The object addPage returns is the page's key. destroyItem casts it back to View and
   * isViewFromObject compares by identity, so it must be the very view added to the container.
   */
  @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
    return SprocketPagerAdapter.addPage(mContext, container, getPageTitle(position));
  }

  @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }
}
