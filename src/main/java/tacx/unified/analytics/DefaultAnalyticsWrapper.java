/*
 * No-op AnalyticsWrapper used until a real one is set; events and user IDs are discarded.
 */
package tacx.unified.analytics;

import java.util.Map;

public class DefaultAnalyticsWrapper implements AnalyticsWrapper {

    @Override
    public void logEvent(String event, Map<String, Object> properties) {
    }

    @Override
    public void setUserID(String userID) {
    }

}
