/*
 * Takes events, each with a map of named properties, and the user ID they are logged under.
 */
package tacx.unified.analytics;

import java.util.Map;

/**
 * The platform's analytics service, which AnalyticsManager forwards to.
 */
public interface AnalyticsWrapper {
    void logEvent(String event, Map<String, Object> properties);

    void setUserID(String userID);
}
