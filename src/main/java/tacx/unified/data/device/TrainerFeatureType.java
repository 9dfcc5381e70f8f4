/*
 * Lists the trainer features the app knows about. Each constant carries the name string used when
 * parsing, plus an icon identifier and a title identifier. fromString goes through the constants
 * in declaration order and returns the first one whose name string equals the argument, using
 * CollectionUtils.firstOrNull.
 */
package tacx.unified.data.device;

import java.util.Arrays;

import tacx.unified.util.functional.CollectionUtils;

public enum TrainerFeatureType
{
    SHIFTING_MECHANISM("Shifters", "ic_trainer_settings_shifting_mechanism", "trainer_settings_title_shifting_mechanism"),
    VIRTUAL_GEARS("VirtualGears", "ic_trainer_settings_virtual_gears", "trainer_settings_title_virtual_gears"),
    FAN("Fan", "ic_trainer_settings_fan", "trainer_settings_title_fan"),
    ROAD_FEEL("Roadfeel", "ic_trainer_settings_road_feel", "trainer_settings_title_road_feel"),
    DISPLAY("Display", "ic_trainer_settings_display", "trainer_settings_title_display"),
    CRANK("Crank", "ic_trainer_settings_crank", "trainer_settings_title_crank"),
    DOWNHILL_SUPPORT("Downhill Support", "ic_trainer_settings_downhill_support", "trainer_settings_title_downhill_support");

    /**
     * Used only by fromString; it has no getter, and it keeps spaces, as in "Downhill Support".
     */
    private final String mName;
    private final String mIconID;
    private final String mTitleID;

    TrainerFeatureType(String name, String icon, String title) {
        mName = name;
        mIconID = icon;
        mTitleID = title;
    }

    public String getTitleID() {
        return mTitleID;
    }

    public String getIconID() {
        return mIconID;
    }

    public static TrainerFeatureType fromString(String name)
    {
        // The comparison is item.mName.equals(name), so a null argument matches no constant rather
        // than throwing an exception.
        return CollectionUtils.firstOrNull(Arrays.asList(values()), item -> item.mName.equals(name));
    }
}
