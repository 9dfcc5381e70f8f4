/*
 * Static predicates that classify a Peripheral by its type, exact class or capabilities, plus
 * serial-number formatting. Two checks ask the peripheral manager which peripheral currently
 * supplies speed or heart rate. isRealTrainer combines the capability test with the
 * virtual-trainer and demo exclusions.
 */
package tacx.unified.communication.peripherals;

import tacx.unified.InstanceManager;
import tacx.unified.base.UnitType;

public class PeripheralUtils {

  public static boolean isCurrentSpeedPeripheral(Peripheral peripheral) {
    // The manager returns a single peripheral for the unit type; when there is none, the result is
    // false.
    Peripheral speedPeripheral = InstanceManager.peripheralManager().getPeripheralsForUnitType(UnitType.SPEED);
    return speedPeripheral != null && speedPeripheral.equals(peripheral);
  }

  public static boolean isCurrentHrPeripheral(Peripheral peripheral) {
    Peripheral hrPeripheral = InstanceManager.peripheralManager().getPeripheralsForUnitType(UnitType.HEARTRATE);
    return hrPeripheral != null && hrPeripheral.equals(peripheral);
  }

  public static boolean isDemoPeripheral(Peripheral peripheral) {
    // An exact class comparison, so subclasses of BushidoDemoPeripheral do not count as demo.
    return peripheral.getClass() == BushidoDemoPeripheral.class;
  }

  public static boolean isVirtualTrainer(Peripheral peripheral) {
    if (peripheral instanceof VirtualTrainerPeripheral) {
      // Being a VirtualTrainerPeripheral is not enough; the instance's own flag decides.
      return ((VirtualTrainerPeripheral) peripheral).isVirtualTrainer();
    }
    return false;
  }

  public static boolean isRealTrainer(Peripheral peripheral) {
    // A peripheral with trainer capabilities counts as real only if it is neither an active
    // virtual trainer nor the exact demo class.
    return isTrainer(peripheral) && !isVirtualTrainer(peripheral) && !isDemoPeripheral(peripheral);
  }

  public static boolean isTrainer(Peripheral peripheral) {
    // Any one of these five capabilities is enough to count as a trainer.
    return peripheral.hasCapability(Capability.IS_VIRTUAL_TRAINER) || peripheral.hasCapability(Capability.GET_WATT) ||
            peripheral.hasCapability(Capability.SET_FORCE) || peripheral.hasCapability(Capability.SET_POWER) ||
            peripheral.hasCapability(Capability.SET_SLOPE);
  }

  public static boolean isHeartRateMonitor(Peripheral peripheral) {
    // Calling equals on the constant means a null peripheral type yields false instead of
    // throwing.
    return PeripheralType.GENERIC_HR.equals(peripheral.getPeripheralType());
  }

  public static boolean canBeVirtualTrainer(Peripheral peripheral) {
    if (!(peripheral instanceof VirtualTrainerPeripheral)) {
      return false;
    }
    VirtualTrainerPeripheral virtualTrainerPeripheral = (VirtualTrainerPeripheral) peripheral;
    // This asks whether the peripheral could act as a virtual trainer, which isVirtualTrainer
    // keeps separate from whether it currently does.
    return virtualTrainerPeripheral.canBeVirtualTrainer();
  }

  public static boolean isSpeedAndCadence(Peripheral peripheral) {
    return PeripheralType.GENERIC_SPEED_AND_CADENCE.equals(peripheral.getPeripheralType());
  }

  public static boolean isSpeedAndCadenceOrVirtual(Peripheral peripheral) {
    return isSpeedAndCadence(peripheral) || isVirtualTrainer(peripheral);
  }

  /**
   * Format the given serial number to a five digits number.
   *
   * @param serialNumber raw serial number
   * @return five digits number
   */
  public static String formatSerialNumber(int serialNumber) {
    // %05d zero-pads to at least five characters: 42 gives "00042", 123456 stays "123456", and -42
    // gives "-0042" because the sign counts toward the width.
    return String.format("%05d", serialNumber);
  }

}
