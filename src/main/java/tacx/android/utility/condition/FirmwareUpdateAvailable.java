/*
 * Singleton pull condition that is met for a peripheral exactly when the injected firmware manager
 * reports an available update for it.
 */
package tacx.android.utility.condition;

import com.google.inject.Inject;

import lormetra.rs.when.TypedPullCondition;

import javax.inject.Singleton;

import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.utility.firmware.FirmwareManager;

@Singleton
public class FirmwareUpdateAvailable extends TypedPullCondition {
    @Inject
    FirmwareManager firmwareManager;

    public boolean isMet(Peripheral p) {
        return firmwareManager.updateAvailable(p);
    }
}
