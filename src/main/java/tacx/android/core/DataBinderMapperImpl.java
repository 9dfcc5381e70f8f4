/*
 * Maps four data-binding layouts of this module to their binding classes. getDataBinder turns a
 * layout resource id into an internal constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks
 * that the view's tag equals the expected "layout/<name>_0" string before building the matching
 * BindingImpl. getLayoutId does the reverse lookup from tag to layout id, and convertBrIdToString
 * maps binding ids to names. collectDependencies adds the base-adapters mapper as a further
 * mapper.
 */
package tacx.android.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tacx.android.core.databinding.SeekBarSettingBindingImpl;
import tacx.android.core.databinding.SpinnerSettingBindingImpl;
import tacx.android.core.databinding.SwitchSettingBindingImpl;
import tacx.android.core.databinding.TextSettingBindingImpl;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The internal constants start at 1 because SparseIntArray.get returns 0 for a missing key. 0
   * therefore means a layout that is not one of these four.
   */
  private static final int LAYOUT_SEEKBARSETTING = 1;

  private static final int LAYOUT_SPINNERSETTING = 2;

  private static final int LAYOUT_SWITCHSETTING = 3;

  private static final int LAYOUT_TEXTSETTING = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(tacx.android.calibration.R.layout.seek_bar_setting, LAYOUT_SEEKBARSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(tacx.android.calibration.R.layout.spinner_setting, LAYOUT_SPINNERSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(tacx.android.calibration.R.layout.switch_setting, LAYOUT_SWITCHSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(tacx.android.calibration.R.layout.text_setting, LAYOUT_TEXTSETTING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from outside this module yields 0, skips the whole branch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag fails here rather than in the tag comparison.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SEEKBARSETTING: {
          // Only this exact tag is accepted; any other tag on a seek_bar_setting view throws
          // instead of returning null.
          if ("layout/seek_bar_setting_0".equals(tag)) {
            return new SeekBarSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for seek_bar_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_SPINNERSETTING: {
          if ("layout/spinner_setting_0".equals(tag)) {
            return new SpinnerSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for spinner_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_SWITCHSETTING: {
          if ("layout/switch_setting_0".equals(tag)) {
            return new SwitchSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for switch_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTSETTING: {
          if ("layout/text_setting_0".equals(tag)) {
            return new TextSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_setting is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout this only checks that the first view has a tag, and it still returns
    // null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag gives 0, the same result as an unknown tag.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The boxed result is checked for null, so an unknown tag gives 0 instead of throwing on
    // unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name ("_all"); any other id gives null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base-adapters mapper is listed with a capacity of 1 and is the only dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder class, its static table is built only on the first call to
   * convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Holds the same four layouts as INTERNAL_LAYOUT_ID_LOOKUP, keyed by the tag strings that
     * getDataBinder accepts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/seek_bar_setting_0", tacx.android.calibration.R.layout.seek_bar_setting);
      sKeys.put("layout/spinner_setting_0", tacx.android.calibration.R.layout.spinner_setting);
      sKeys.put("layout/switch_setting_0", tacx.android.calibration.R.layout.switch_setting);
      sKeys.put("layout/text_setting_0", tacx.android.calibration.R.layout.text_setting);
    }
  }
}
