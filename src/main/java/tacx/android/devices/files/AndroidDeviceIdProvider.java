/*
 * Reads the Android secure setting ANDROID_ID once, in the constructor, and keeps that string so
 * every getDeviceId call returns the same value without querying settings again.
 */
package tacx.android.devices.files;

import android.content.Context;
import android.provider.Settings;

import tacx.unified.DeviceIdProvider;

/**
 * Android implementation of device id provider
 */
public class AndroidDeviceIdProvider implements DeviceIdProvider {

    private final String mDeviceId;

    public AndroidDeviceIdProvider(Context context) {
        mDeviceId = Settings.Secure.getString(context
                .getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }
}
