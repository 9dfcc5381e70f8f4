/*
 * Sends the user to the system location-settings screen when device location is off, using the
 * current activity. isLocationServicesAvailable chooses between two system settings by API level
 * and is also usable on its own.
 */
package tacx.android.core.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import lormetra.rs.when.robo.act.AndroidTypedAct;

import tacx.android.ui.base.CurrentBaseActivityUtil;

@Singleton
public class RequestLocation extends AndroidTypedAct {

    @Inject CurrentBaseActivityUtil currentActivityUtil;

    @Override
    public void act(Object... vars) {
        Activity activity = currentActivityUtil.getCurrentActivity();
        if (activity == null) {
            return;
        }

        boolean locServicesAvailable = isLocationServicesAvailable(activity);

        if (!locServicesAvailable) { // If not location enabled, send user to setting menu
            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Started for a result with request code 1 on the current activity.
            activity.startActivityForResult(i, 1);
        }
    }

    public static boolean isLocationServicesAvailable(Context ctx) {
        int locationMode = 0;
        String locationProviders;
        boolean isAvailable = false;
        // From KitKat on, availability is read from the location mode; a missing setting leaves
        // locationMode at 0, which equals LOCATION_MODE_OFF, so the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(ctx.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            isAvailable = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        }
        else {
            // Before KitKat, location counts as available when the allowed-providers list is
            // non-empty.
            locationProviders = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isAvailable = !TextUtils.isEmpty(locationProviders);
        }

        return isAvailable;
    }
}
