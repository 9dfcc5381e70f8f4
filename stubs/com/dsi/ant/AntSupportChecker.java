package com.dsi.ant;

import android.content.Context;

/**
 * Stand-in for the ANT Android SDK's support check (see {@link AntService}): ANT comes from the
 * stand-in radio service, an add-on, not from built-in hardware.
 */
public class AntSupportChecker {

    /**
     * These are fixed answers, whereas the SDK checks the phone for each.
     */
    public static boolean hasAntAddOn(Context context) {
        return true;
    }

    public static boolean hasAntFeature(Context context) {
        return false;
    }
}
