/*
 * Singleton pull condition with no state. isMet delegates to the peripheral's own
 * allVersionsDiscovered check each time it is asked.
 */
package tacx.android.utility.condition;

import lormetra.rs.when.TypedPullCondition;

import javax.inject.Singleton;

import tacx.unified.communication.peripherals.Peripheral;

/**
 * Met when the peripheral has reported every firmware version it has.
 */
@Singleton
public class AllVersionsDiscovered extends TypedPullCondition {
    public boolean isMet(Peripheral p) {
        return p.allVersionsDiscovered();
    }
}
