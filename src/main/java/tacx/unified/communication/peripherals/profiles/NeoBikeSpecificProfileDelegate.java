/*
 * Callback interface through which NeoBikeSpecificProfile pushes bike settings, gear tables and
 * active gears to listeners. Every method has an empty default, so an implementer overrides only
 * the ones it needs.
 */
package tacx.unified.communication.peripherals.profiles;

import tacx.unified.communication.datamessages.fec.specific.neo.NeoCrankPosition;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoCrankType;
import tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging;
import tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed;
import tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue;
import tacx.unified.settings.Unit;

public interface NeoBikeSpecificProfileDelegate extends NeoSpecificProfileDelegate {


    /**
     * Receives activeFrontSprocket and activeRearSprockets from the bike page.
     */
    default void onActiveGearChanged(int frontGear, int rearGear) {
    }

    /**
     * gears always holds three slots; numberOfGears tells how many are in use.
     */
    default void onFrontGearsChanged(int numberOfGears, int[] gears) {
    }

    /**
     * gears always holds twelve slots joined from two pages; numberOfGears tells how many are in
     * use.
     */
    default void onRearGearsChanged(int numberOfGears, int[] gears) {
    }

    default void onVentilationChanged(VentilationSpeed ventilationSpeed, VentilationValue ventilationValue) {
    }

    default void onPowerAveragingChanged(PowerAveraging powerAveraging) {
    }

    default void onMeasurementUnitChanged(Unit units) {
    }

    default void onCrankSettingsChanged(NeoCrankType neoCrankType, NeoCrankPosition neoCrankPosition) {
    }

}
