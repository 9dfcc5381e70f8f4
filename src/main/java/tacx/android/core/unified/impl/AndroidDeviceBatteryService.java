/*
 * Tracks the device's charging state and battery level from system battery-changed broadcasts and
 * pushes changes to at most one subscribed callback. The constructor registers an inner receiver,
 * whose broadcasts flow through handleBatteryChanged into updateAndNotifyState. That method
 * compares each reading with the cached fields and notifies only about what changed. The getters
 * return the cached values, which keep their defaults of not charging and full until the first
 * broadcast arrives.
 */
package tacx.android.core.unified.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import tacx.unified.battery.DeviceBatteryService;
import tacx.unified.battery.DeviceBatteryServiceCallback;
import tacx.unified.util.functional.Optional;

public class AndroidDeviceBatteryService implements DeviceBatteryService {

	private final BatteryChangedBroadcastReceiver mBatteryChangedBroadcastReceiver = new BatteryChangedBroadcastReceiver();
	/**
	 * Holds a single callback; subscribing again replaces the previous one.
	 */
	private Optional<DeviceBatteryServiceCallback> mDeviceBatteryServiceCallback = Optional.empty();

    private boolean mIsCharging = false;
	private float  mLevel      = 1f;

	public AndroidDeviceBatteryService(Context context){
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		context.registerReceiver(mBatteryChangedBroadcastReceiver, intentFilter);
	}

	@Override
	public float getBatteryLevel() {
		return mLevel;
	}

	@Override
	public boolean isCharging() {
		return mIsCharging;
	}

	@Override
	public void subscribe(DeviceBatteryServiceCallback callback) {
		mDeviceBatteryServiceCallback = Optional.of(callback);
		// Sends both current values at once, so a new subscriber does not have to wait for the
		// next change.
		notifyCallback(true, true);
	}

	@Override
	public void unsubscribe() {
		mDeviceBatteryServiceCallback = Optional.empty();
	}

	void handleBatteryChanged(Intent intent) {
		updateAndNotifyState(intent);
	}

	private float getBatteryLevelImpl(Intent batteryChangedIntent) {
		int level = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
		// The level is a fraction of the scale; for example, level 45 on scale 100 gives 0.45, and
		// missing extras give 0 over 1, which is 0.
		return (float) level / scale;
	}

	private boolean isChargingImpl(Intent batteryChangedIntent) {
		int pluggedIn = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		// The plugged extra is zero when the device runs on battery, and any power source gives a
		// positive value.
		return pluggedIn > 0;
	}

	private void notifyCallback(boolean notifyCharging, boolean notifyLevel) {
		if (notifyCharging) {
			mDeviceBatteryServiceCallback.ifPresent(deviceBatteryServiceCallback -> deviceBatteryServiceCallback.onChargingStateChanged(mIsCharging));
		}

		if (notifyLevel) {
			mDeviceBatteryServiceCallback.ifPresent(deviceBatteryServiceCallback -> deviceBatteryServiceCallback.onLevelChanged(mLevel));
		}
	}

	private void updateAndNotifyState(final Intent batteryChangedIntent) {
		boolean sendChargingCallback = false;
		boolean sendLevelCallback = false;

		boolean isCharging = isChargingImpl(batteryChangedIntent);
		if (isCharging != mIsCharging) {
            mIsCharging = isCharging;
            sendChargingCallback = true;
		}

        float level = getBatteryLevelImpl(batteryChangedIntent);
        // Equal level and scale readings produce the same quotient, so repeated broadcasts with
        // unchanged values notify nobody.
        if (level != mLevel) {
            mLevel = level;
            sendLevelCallback = true;
        }

		notifyCallback(sendChargingCallback, sendLevelCallback);
	}

	private class BatteryChangedBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			handleBatteryChanged(intent);
		}
	}
}
