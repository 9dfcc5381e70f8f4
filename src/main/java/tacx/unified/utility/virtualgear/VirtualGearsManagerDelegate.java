/*
 * Told when the front Gear set or the cassette Gear set changes.
 */
package tacx.unified.utility.virtualgear;

import tacx.unified.virtualgear.Gear;

public interface VirtualGearsManagerDelegate {
    void onFrontGearsChanged(Gear gear);

    void onCassetteGearsChanged(Gear gear);
}
