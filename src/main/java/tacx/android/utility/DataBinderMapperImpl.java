/*
 * Resolves this module's data-binding layouts to their generated binding classes. A layout
 * resource id is first translated into a small internal index, 1 to 11. The switch then checks
 * that the root view's tag exactly matches the expected "layout/<name>_0" string before building
 * the matching binding. getLayoutId does the reverse mapping from tag to resource id, and
 * convertBrIdToString maps binding variable ids to names. collectDependencies returns the mappers
 * of the base adapters, calibration, core and devices modules, so layouts from those modules can
 * be resolved as well.
 */
package tacx.android.utility;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tacx.android.utility.databinding.ActivityGearsBindingImpl;
import tacx.android.utility.databinding.FragmentDeviceSettingsListBindingImpl;
import tacx.android.utility.databinding.FragmentUtilityFeatureBindingImpl;
import tacx.android.utility.databinding.ViewGearIndicatorBindingImpl;
import tacx.android.utility.databinding.ViewSettingCardAlignmentBindingImpl;
import tacx.android.utility.databinding.ViewSettingCardConnectionBindingImpl;
import tacx.android.utility.databinding.ViewSettingCardDefaultsBindingImpl;
import tacx.android.utility.databinding.ViewSettingCardDisplayBindingImpl;
import tacx.android.utility.databinding.ViewSettingCardFanBindingImpl;
import tacx.android.utility.databinding.ViewSettingCardGearsBindingImpl;
import tacx.android.utility.databinding.ViewSettingResetBindingImpl;

@SuppressWarnings("WeakerAccess")
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is reserved
     * to mean "not a layout of this module".
     */
    private static final int LAYOUT_ACTIVITYGEARS = 1;
    private static final int LAYOUT_FRAGMENTDEVICESETTINGSLIST = 2;
    private static final int LAYOUT_FRAGMENTUTILITYFEATURE = 3;
    private static final int LAYOUT_VIEWGEARINDICATOR = 4;
    private static final int LAYOUT_VIEWSETTINGCARDALIGNMENT = 5;
    private static final int LAYOUT_VIEWSETTINGCARDCONNECTION = 6;
    private static final int LAYOUT_VIEWSETTINGCARDDEFAULTS = 7;
    private static final int LAYOUT_VIEWSETTINGCARDDISPLAY = 8;
    private static final int LAYOUT_VIEWSETTINGCARDFAN = 9;
    private static final int LAYOUT_VIEWSETTINGCARDGEARS = 10;
    private static final int LAYOUT_VIEWSETTINGRESET = 11;

    /**
     * Maps each R.layout id to its internal index; the initial capacity matches the 11 entries put
     * below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gears, LAYOUT_ACTIVITYGEARS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_settings_list, LAYOUT_FRAGMENTDEVICESETTINGSLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_utility_feature, LAYOUT_FRAGMENTUTILITYFEATURE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_gear_indicator, LAYOUT_VIEWGEARINDICATOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_setting_card_alignment, LAYOUT_VIEWSETTINGCARDALIGNMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_setting_card_connection, LAYOUT_VIEWSETTINGCARDCONNECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_setting_card_defaults, LAYOUT_VIEWSETTINGCARDDEFAULTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_setting_card_display, LAYOUT_VIEWSETTINGCARDDISPLAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_setting_card_fan, LAYOUT_VIEWSETTINGCARDFAN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_setting_card_gears, LAYOUT_VIEWSETTINGCARDGEARS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_setting_reset, LAYOUT_VIEWSETTINGRESET);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        // For example, R.layout.view_setting_card_fan yields 9. An id from another module yields
        // 0, which skips the switch and returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The root tag tells which layout variant produced the view, so a view without one
            // cannot be matched and is rejected outright.
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYGEARS: {
                    // Only an exact tag match builds the binding; any other tag for this layout id
                    // throws instead of returning a binding for the wrong view structure.
                    if ("layout/activity_gears_0".equals(tag)) {
                        return new ActivityGearsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_gears is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDEVICESETTINGSLIST: {
                    if ("layout/fragment_device_settings_list_0".equals(tag)) {
                        return new FragmentDeviceSettingsListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_device_settings_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTUTILITYFEATURE: {
                    if ("layout/fragment_utility_feature_0".equals(tag)) {
                        return new FragmentUtilityFeatureBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_utility_feature is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWGEARINDICATOR: {
                    if ("layout/view_gear_indicator_0".equals(tag)) {
                        return new ViewGearIndicatorBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_gear_indicator is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWSETTINGCARDALIGNMENT: {
                    if ("layout/view_setting_card_alignment_0".equals(tag)) {
                        return new ViewSettingCardAlignmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_setting_card_alignment is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWSETTINGCARDCONNECTION: {
                    if ("layout/view_setting_card_connection_0".equals(tag)) {
                        return new ViewSettingCardConnectionBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_setting_card_connection is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWSETTINGCARDDEFAULTS: {
                    if ("layout/view_setting_card_defaults_0".equals(tag)) {
                        return new ViewSettingCardDefaultsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_setting_card_defaults is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWSETTINGCARDDISPLAY: {
                    if ("layout/view_setting_card_display_0".equals(tag)) {
                        return new ViewSettingCardDisplayBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_setting_card_display is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWSETTINGCARDFAN: {
                    if ("layout/view_setting_card_fan_0".equals(tag)) {
                        return new ViewSettingCardFanBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_setting_card_fan is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWSETTINGCARDGEARS: {
                    if ("layout/view_setting_card_gears_0".equals(tag)) {
                        return new ViewSettingCardGearsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_setting_card_gears is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWSETTINGRESET: {
                    if ("layout/view_setting_reset_0".equals(tag)) {
                        return new ViewSettingResetBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_setting_reset is invalid. Received: " + tag);
                }
            }
        }
        // Null signals that this mapper does not handle the layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        // Multi-root variant: a null or empty array returns null at once.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For a layout of this module the first root must carry a tag, or this throws. No layout
        // here has a multi-root binding, so even a tagged view ends in null.
        if(localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Reverse lookup, for example "layout/view_setting_reset_0" gives
        // R.layout.view_setting_reset; a null or unknown tag gives 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id with no entry, so unknown ids yield null rather
        // than throwing.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 4 matches the four mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new tacx.android.calibration.DataBinderMapperImpl());
        result.add(new tacx.android.core.DataBinderMapperImpl());
        result.add(new tacx.android.devices.DataBinderMapperImpl());
        return result;
    }

    /**
     * Binding variable id to name, ids 0 through 12, with "_all" at 0; the capacity of 13 matches
     * the entries.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(13);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "alignmentSettingViewModel");
            sKeys.put(2, "connectionSettingViewModel");
            sKeys.put(3, "defaultsSettingViewModel");
            sKeys.put(4, "deviceSettingsList");
            sKeys.put(5, "deviceSettingsViewModel");
            sKeys.put(6, "displaySettingViewModel");
            sKeys.put(7, "fanSettingViewModel");
            sKeys.put(8, "featureViewModel");
            sKeys.put(9, "gearsSettingViewModel");
            sKeys.put(10, "resetSettingsViewModel");
            sKeys.put(11, "viewModel");
            sKeys.put(12, "virtualGearsViewModel");
        }
    }

    /**
     * Tag string to layout resource id, used by getLayoutId; each tag is the same string the
     * switch in getDataBinder expects.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

        static {
            sKeys.put("layout/activity_gears_0", R.layout.activity_gears);
            sKeys.put("layout/fragment_device_settings_list_0", R.layout.fragment_device_settings_list);
            sKeys.put("layout/fragment_utility_feature_0", R.layout.fragment_utility_feature);
            sKeys.put("layout/view_gear_indicator_0", R.layout.view_gear_indicator);
            sKeys.put("layout/view_setting_card_alignment_0", R.layout.view_setting_card_alignment);
            sKeys.put("layout/view_setting_card_connection_0", R.layout.view_setting_card_connection);
            sKeys.put("layout/view_setting_card_defaults_0", R.layout.view_setting_card_defaults);
            sKeys.put("layout/view_setting_card_display_0", R.layout.view_setting_card_display);
            sKeys.put("layout/view_setting_card_fan_0", R.layout.view_setting_card_fan);
            sKeys.put("layout/view_setting_card_gears_0", R.layout.view_setting_card_gears);
            sKeys.put("layout/view_setting_reset_0", R.layout.view_setting_reset);
        }
    }
}
