/*
 * Supplies app and device facts to the shared settings layer on Android: the package name, the
 * version name and code, the injected locale, the device brand and model, and the OS release and
 * SDK level. The constructor hands the BasicSettingsManager to the superclass and registers the
 * instance for preference changes. The getters read fields filled by field injection, which Guice
 * performs only after the constructor returns, so they work once injection is complete.
 */
package tacx.android.devices.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.inject.Inject;

import java.util.Locale;

import javax.inject.Singleton;

import tacx.android.core.util.TacxVersionHelper;
import tacx.unified.settings.AbstractSettingsManager;
import tacx.unified.settings.BasicSettingsManager;

@Singleton
public class AndroidSettingsManager extends AbstractSettingsManager implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Inject
	Application application;

	@Inject
	TacxVersionHelper tacxVersionHelper;

	@Inject
	Locale locale;

	@Inject
	public AndroidSettingsManager(SharedPreferences sharedPreferences, BasicSettingsManager basicSettingsManager) {
		setBasicSettingsManager(basicSettingsManager);
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public synchronized void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

	}

	@Override
	public Locale getLocale() {
		return locale;
	}

	@Override
	public String getAppName() {
		return application.getPackageName();
	}

	@Override
	public String getAppVersion() {
		return tacxVersionHelper.getVersionName();
	}

	@Override
	public String getAppBuild() {
		return tacxVersionHelper.getVersionCode();
	}

	@Override
	public String getDeviceName() {
		return Build.BRAND + " " + Build.MODEL;
	}

	@Override
	public String getOsVersion() {
		return "android: " + Build.VERSION.RELEASE;
	}

	@Override
	public int getOsVersionInt() {
		return Build.VERSION.SDK_INT;
	}

}
