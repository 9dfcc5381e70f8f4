/*
 * Forwards crash-reporting calls to the Firebase Crashlytics singleton, passing log messages,
 * recorded exceptions and the user identifier straight through while keeping no state of its own.
 */
package tacx.android.core.unified.impl;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.inject.Singleton;

import tacx.unified.logging.CrashReporterWrapper;

@Singleton
public class AndroidCrashReporterWrapper implements CrashReporterWrapper {

  @Override
  public void log(final String message) {
    FirebaseCrashlytics.getInstance().log(message);
  }

  @Override
  public void report(final Exception e) {
    FirebaseCrashlytics.getInstance().recordException(e);
  }

  @Override
  public void setUserIdentifier(final String userIdentifier) {
    FirebaseCrashlytics.getInstance().setUserId(userIdentifier);
  }
}
