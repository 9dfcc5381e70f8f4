/*
 * Guice module for the core layer: it binds the logic and menu collections to their
 * implementations, builds assisted factories for menu components and unified dialogs, and binds
 * one Otto bus that enforces main-thread use. It also provides the app version, a cached system
 * locale and the DialogManager taken from InstanceManager. CoreLogic is bound as an eager
 * singleton, so its injected methods run when the injector is built, registering the core logic
 * and the store review manager.
 */
package tacx.android.core.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.Locale;

import javax.inject.Inject;

import tacx.android.core.R;
import tacx.android.core.annotation.AppVersion;
import tacx.android.core.annotation.MainMenu;
import tacx.android.core.data.dialog.UnifiedDialogFactory;
import tacx.android.core.data.logic.Logics;
import tacx.android.core.data.logic.LogicsArray;
import tacx.android.core.data.logic.LogicsUtils;
import tacx.android.core.data.menu.MenuComponents;
import tacx.android.core.data.menu.MenuComponentsArrayList;
import tacx.android.core.provider.AddOrMoveMenuComponents;
import tacx.android.core.review.AndroidStoreReviewManager;
import tacx.unified.InstanceManager;
import tacx.unified.communication.dialogs.DialogManager;

public class Core extends AbstractModule
{
	Locale locale;

	@Override
	protected void configure()
	{
		bind(CoreLogic.class).asEagerSingleton();
		install(new FactoryModuleBuilder().build(AddOrMoveMenuComponents.class));
		install(new FactoryModuleBuilder().build(UnifiedDialogFactory.class));
		bind(Logics.class).to(LogicsArray.class);
		bind(MenuComponents.class).to(MenuComponentsArrayList.class);
		// A single Bus instance serves every injection; with ThreadEnforcer.MAIN, using it from
		// another thread throws.
		bind(Bus.class).toInstance(new Bus(ThreadEnforcer.MAIN));
		bind(Integer.class).annotatedWith(MainMenu.class).toInstance(R.menu.global);
	}

	@Provides
	@AppVersion
	String version(final Context context)
	{
		try
		{
			final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			// Returned when the package manager cannot find this app's own package.
			return "Undetermined";
		}
	}

	@Provides
	Locale getLocale(final Context context)
	{
		// Cached in the module, so the first lookup is kept even if the system locale changes
		// later; it is read from the system configuration, not from the given context.
		if (locale == null)
		{
			locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
		}

		return locale;
	}

	@Provides
	DialogManager dialogManager()
	{
		return InstanceManager.dialogManager();
	}

	public static class CoreLogic
	{
		/**
		 * Guice injects fields before it calls methods, so coreLogic is already set when setLogic
		 * runs; addIfNotNull skips it if it is null.
		 */
		@Inject
		tacx.android.core.logic.Core coreLogic;

		@Inject
		public void setLogic(final LogicsUtils logics)
		{
			logics.addIfNotNull(coreLogic);
		}

		/**
		 * Hands the unified layer the store review manager that asks for a rating after a
		 * firmware update.
		 */
		@Inject
		public void setStoreReviewManager(final SharedPreferences preferences, final Context context, @AppVersion final String versionName)
		{
			InstanceManager.sharedInstance().setStoreReviewManager(new AndroidStoreReviewManager(preferences, context, versionName));
		}
	}
}
