/*
 * Pull condition keyed by a String, met when the settings manager's show-again flag for that key
 * is set.
 */
package tacx.android.condition;

import com.google.inject.Singleton;

import lormetra.rs.when.TypedPullCondition;

import javax.inject.Inject;

import tacx.android.devices.util.AndroidSettingsManager;

@Singleton
public class ShowDialogAgain extends TypedPullCondition<String> {

    @Inject
    AndroidSettingsManager androidSettingsManager;

    @Override
    public boolean isMet(String key) {
        return androidSettingsManager.getShowAgain(key);
    }
}
