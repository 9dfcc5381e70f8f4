/*
 * Turns each analytics call into a Firebase Analytics call through a single FirebaseAnalytics
 * instance taken from the injected Context. Singleton keeps this to one wrapper per injector.
 */
package tacx.android.core.unified.impl;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Map;

import tacx.unified.analytics.AnalyticsWrapper;

/**
 * Forwards analytics events to Firebase Analytics; each property value is sent as its text.
 */
@Singleton
public class AndroidAnalyticsWrapper implements AnalyticsWrapper {

  private final FirebaseAnalytics firebaseAnalytics;

  @Inject
  public AndroidAnalyticsWrapper(final Context context) {
    // getInstance returns Firebase's shared analytics instance for the app.
    firebaseAnalytics = FirebaseAnalytics.getInstance(context);
  }

  @Override
  public void logEvent(final String event, final Map<String, Object> properties) {
    final Bundle params = new Bundle();
    // With null properties, the event is still logged, with an empty Bundle.
    if (properties != null) {
      for (Map.Entry<String, Object> property : properties.entrySet()) {
        // String.valueOf turns a null value into the text "null" and 12.5 into "12.5", so numbers
        // arrive as string parameters.
        params.putString(property.getKey(), String.valueOf(property.getValue()));
      }
    }
    firebaseAnalytics.logEvent(event, params);
  }

  @Override
  public void setUserID(final String userID) {
    firebaseAnalytics.setUserId(userID);
  }
}
