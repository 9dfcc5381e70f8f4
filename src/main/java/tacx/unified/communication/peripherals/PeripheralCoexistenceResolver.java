/*
 * Decides whether two peripherals may be used together. It orders them by selection time and then
 * runs five pairwise rules, any one of which can veto the pair. Each rule receives the
 * earlier-selected peripheral first, which matters for the one asymmetric rule about an older
 * speed-and-cadence sensor meeting a newer trainer.
 */
package tacx.unified.communication.peripherals;

import java.util.EnumSet;

public class PeripheralCoexistenceResolver {
    public static boolean canCoexist(Peripheral oldPeripheral, Peripheral newPeripheral) {
        // Equal select times give false and cause a swap, so on a tie the peripheral passed as old
        // is treated as the newer one.
        boolean newIsNewer = newPeripheral.getSelectTime() > oldPeripheral.getSelectTime();

        // order the pair by select time: the later selected one is the new peripheral
        if (!newIsNewer) {
            Peripheral temp = oldPeripheral;
            oldPeripheral = newPeripheral;
            newPeripheral = temp;
        }

        if (!checkHeartRateSensorsCoexistence(oldPeripheral, newPeripheral)) {
            return false;
        }

        if (!checkSensorsCoexistence(oldPeripheral, newPeripheral)) {
            return false;
        }

        if (!checkTrainersCoexistence(oldPeripheral, newPeripheral)) {
            return false;
        }

        if (!checkTrainerSensorCoexistence(oldPeripheral, newPeripheral)) {
            return false;
        }

        if (!checkDemoCoexistence(oldPeripheral, newPeripheral))
        {
            return false;
        }

        return true;
    }

    /**
     * Fails only when both peripherals are heart-rate monitors.
     */
    private static boolean checkHeartRateSensorsCoexistence(Peripheral oldPeripheral, Peripheral newPeripheral) {
        if (!PeripheralUtils.isHeartRateMonitor(oldPeripheral)) {
            return true;
        }

        if (!PeripheralUtils.isHeartRateMonitor(newPeripheral)) {
            return true;
        }

        return false;
    }

    /**
     * Fails only when the earlier one is a speed-and-cadence sensor and the later one is a trainer
     * reporting GET_RPM; the reverse order passes here.
     */
    private static boolean checkTrainerSensorCoexistence(Peripheral oldPeripheral, Peripheral newPeripheral) {
        if (!PeripheralUtils.isSpeedAndCadence(oldPeripheral)) {
            return true;
        }

        if (!PeripheralUtils.isTrainer(newPeripheral)) {
            return true;
        }

        if (!newPeripheral.hasCapability(Capability.GET_RPM))
        {
            return true;
        }

        return false;
    }

    /**
     * Fails only when both are trainers.
     */
    private static boolean checkTrainersCoexistence(Peripheral oldPeripheral, Peripheral newPeripheral) {
        if (!PeripheralUtils.isTrainer(oldPeripheral)) {
            return true;
        }

        if (!PeripheralUtils.isTrainer(newPeripheral)) {
            return true;
        }

        return false;
    }

    private static boolean checkSensorsCoexistence(Peripheral oldPeripheral, Peripheral newPeripheral) {
        // no duplicate sensors of the same type

        // virtual sensor(s)
        if (PeripheralUtils.isVirtualTrainer(oldPeripheral) && PeripheralUtils.isVirtualTrainer(newPeripheral)) {
            return false;
        }

        // cadence sensor(s)
        if (PeripheralUtils.isSpeedAndCadenceOrVirtual(oldPeripheral) && PeripheralUtils.isSpeedAndCadenceOrVirtual(newPeripheral)) {
            SpeedCadencePeripheral first = (SpeedCadencePeripheral) oldPeripheral;
            SpeedCadencePeripheral second = (SpeedCadencePeripheral) newPeripheral;

            EnumSet<Capability> capFirst = first.getCapabilitiesSet();
            EnumSet<Capability> capSecond = second.getCapabilitiesSet();

            // The newer sensor is rejected only once its capabilities are discovered and include
            // all of the older one's. For example, older {GET_RPM} and newer discovered {GET_RPM,
            // ROAD_FEEL} fails, while an undiscovered newer sensor passes. An older sensor with no
            // capabilities makes containsAll true.
            if (second.areCapabilitiesDiscovered() && capSecond.containsAll(capFirst)) {
                return false;
            }
        }

        return true;
    }

    private static boolean checkDemoCoexistence(Peripheral oldPeripheral, Peripheral newPeripheral)
    {
        // Although this check runs last, a demo peripheral on either side fails the pair whatever
        // the other one is.
        if (PeripheralUtils.isDemoPeripheral(oldPeripheral))
        {
            return false;
        }

        if (PeripheralUtils.isDemoPeripheral(newPeripheral))
        {
            return false;
        }

        return true;
    }
}
