/*
 * Application base that sets up the injection configuration at startup and starts the app logic
 * when WorkingOn begins. onCreate initialises Joda time, gathers override module classes from the
 * subclass, installs the Android resource manager and then calls WorkingOn.configuration.
 * startWorkingOn later starts the default mock session if one is injected, then each Logic, then
 * the selected peripherals. The class also handles layout click callbacks by passing them to
 * EventHelper or posting them on the bus.
 */
package tacx.android.ui.base;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.multidex.MultiDexApplication;

import com.google.inject.Inject;
import com.squareup.otto.Bus;

import lormetra.rs.le.mock.LeSessionController;
import lormetra.rs.when.logic.Logic;
import lormetra.rs.when.robo.EventHelper;
import lormetra.rs.workingon.WorkingOn;
import lormetra.rs.workingon.WorkingOnApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

import tacx.android.core.R;
import tacx.android.core.annotation.DefaultSessionSource;
import tacx.android.core.data.logic.Logics;
import tacx.android.core.event.Popup;
import tacx.android.core.unified.impl.AndroidResourceManager;
import tacx.unified.InstanceManager;

public abstract class BaseTacxApplication extends MultiDexApplication
		implements WorkingOnApplication {

	@Inject
	EventHelper eventHelper;

	@Inject
    Bus bus;

	@Inject
	Logics logics;

	/**
	 * Optional injections stay null when no binding exists, and startWorkingOn checks for that
	 * before starting a session.
	 */
	@Inject(optional = true)
	@DefaultSessionSource
	String defaultSessionSource;

	@Inject(optional = true)
	LeSessionController leSessionController;

	public void onClick(View v) {
		// No activity is available at application level, so null is passed.
		eventHelper.onClick(v, null);
	}

	public void onOverflowClick(View v) {
		// The overflow tag must hold an Integer, which becomes the menu resource that PopupBuilder
		// inflates; views without one post nothing.
		if (v.getTag(R.id.tag_overflow) instanceof Integer) {
            bus.post(new Popup(v, (Integer) v.getTag(R.id.tag_overflow)));
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.i("Tacx", "Application created");

        JodaTimeAndroid.init(this);

		List<Class<? extends com.google.inject.Module>> overrideModules = new ArrayList<>();
		addModules(overrideModules);

		// The modules load DialogType, which reads its button labels once: texts before keys.
		InstanceManager.sharedInstance().setResourceManager(new AndroidResourceManager(this));

		WorkingOn.configuration(getWorkingOnConfig(), this, shouldOnlyOverrideWhenInDebugMode(), overrideModules.toArray(new Class[overrideModules.size()]));
	}

	protected abstract boolean shouldOnlyOverrideWhenInDebugMode();

	protected abstract String getWorkingOnConfig();

	public void start() {

	}

	@Override
	public void stopWorkingOn() {
		Log.i("Tacx", "Application stopping");
	}

	@Override
	public void startWorkingOn() {
		Log.i("Tacx", "starting logic");

		// Both optional values must be present, so a mock controller without a configured source
		// starts no session.
		if (leSessionController != null && defaultSessionSource != null) {
			leSessionController.startSession(defaultSessionSource);
		}

		for (Logic l : logics) {
			l.start();
		}

		// The trainers selected before the last stop are selected again and scanned for.
		InstanceManager.peripheralManager().createdSelectedPeripherals();
	}

	protected abstract void addModules(List<Class<? extends com.google.inject.Module>> overrideModules);

	@Override
	protected void attachBaseContext(Context base) {
		try {
			super.attachBaseContext(base);
		} catch (RuntimeException re) {
			// Only multidex failures are swallowed: the message is lower-cased and its spaces
			// removed, so "Multi Dex error" becomes "multidexerror" and matches, while any other
			// exception is rethrown.
			if (re.getMessage() != null && re.getMessage().toLowerCase(Locale.ENGLISH)
					.replaceAll(" ", "").contains("multidex")) {
				Log.w("Tacx", "Error setting up multidex", re);
			} else {
				throw re;
			}
		}
	}

}
