/*
 * Static helpers that derive row display data from a Peripheral. The id comes from a hash of the
 * connection identifier. Title and subtitle come from names, the serial and resource strings. Unit
 * type comes from the peripheral's class, and connection state from its ready, readying and
 * selected flags. Several checks simply delegate to PeripheralUtils.
 */
package tacx.unified.ui.peripherallist;

import tacx.unified.base.UnitType;
import tacx.unified.communication.peripherals.HrPeripheral;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralUtils;
import tacx.unified.communication.peripherals.SpeedCadencePeripheral;
import tacx.unified.communication.peripherals.VirtualTrainerPeripheral;
import tacx.unified.settings.ResourceManager;
import tacx.unified.util.TextUtils;

public class PeripheralItemViewModelUtils {

  /**
   * These two keys look up the localized connection suffix for the subtitle.
   */
  private static final String CONNECTED = "connected";
  private static final String CONNECTING = "connecting";

  public static long getId(Peripheral peripheral) {
    String identifier = peripheral.getConnectionIdentifierWithType();
    // String hash codes can collide, so two peripherals may share an id. A null identifier gives
    // 0. The int hash is widened to long.
    return identifier != null ? identifier.hashCode() : 0;
  }

  public static String getSubtitle(Peripheral peripheral, ResourceManager resourceManager) {
    // Demo peripherals are checked first here, so they always get the demo subtitle with no
    // connection suffix.
    if (isDemoPeripheral(peripheral)) {
      return resourceManager.getStringByKey("peripheral_item_view_model_demo_subtitle");
    }

    String subtitle;
    if (isVirtualTrainer(peripheral)) {
      subtitle = peripheral.getNameWithoutSerial();
    } else {
      subtitle = peripheral.serial();
    }

    // For example, serial "1234" on a ready peripheral gives "1234 - " followed by the connected
    // string, while a disconnected one gives just "1234".
    ConnectionState connectionState = getConnectionState(peripheral);
    switch (connectionState) {
      case CONNECTED:
        return styleSubtitle(subtitle, resourceManager.getStringByKey(CONNECTED));
      case CONNECTING:
        return styleSubtitle(subtitle, resourceManager.getStringByKey(CONNECTING));
      default:
        return subtitle;
    }
  }

  private static String styleSubtitle(String subtitle, String state) {
    // A null or empty subtitle is returned unchanged, without the state suffix.
    if (TextUtils.isEmpty(subtitle)) return subtitle;
    else return subtitle + " - " + state;
  }

  public static String getTitle(Peripheral peripheral, ResourceManager resourceManager) {
    // The virtual-trainer check comes first, so a peripheral that is both virtual trainer and demo
    // gets the sensor name, unlike getSubtitle, which checks demo first. The cast relies on
    // isVirtualTrainer matching only VirtualTrainerPeripheral instances.
    if (isVirtualTrainer(peripheral)) {
      return ((VirtualTrainerPeripheral) peripheral).getSensorName();
    } else if (isDemoPeripheral(peripheral)) {
      return resourceManager.getStringByKey("peripheral_item_view_model_demo_title");
    } else {
      return peripheral.getNameWithoutSerial();
    }
  }

  public static PeripheralItemViewModel.UnitType getUnitTypeFromPeripheral(Peripheral peripheral) {
    PeripheralItemViewModel.UnitType unitType;

    // Any peripheral that is neither heart-rate nor speed-and-cadence falls through to SPEED.
    if (peripheral instanceof HrPeripheral) {
      unitType = PeripheralItemViewModel.UnitType.HEARTRATE;
    } else if (peripheral instanceof SpeedCadencePeripheral) {
      unitType = PeripheralItemViewModel.UnitType.RPM;
    } else {
      unitType = PeripheralItemViewModel.UnitType.SPEED;
    }
    return unitType;
  }

  public static boolean unitTypeCorrespondsToViewModelUnitType(UnitType unitType,
      PeripheralItemViewModel.UnitType viewModelUnitType) {
    // True only when both enums hold the same named constant; any other base UnitType value gives
    // false.
    return (unitType == UnitType.RPM
        && viewModelUnitType == PeripheralItemViewModel.UnitType.RPM)
        || (unitType == UnitType.HEARTRATE
        && viewModelUnitType == PeripheralItemViewModel.UnitType.HEARTRATE)
        || (unitType == UnitType.SPEED
        && viewModelUnitType == PeripheralItemViewModel.UnitType.SPEED);
  }

  public static boolean isDemoPeripheral(Peripheral peripheral) {
    return PeripheralUtils.isDemoPeripheral(peripheral);
  }

  public static boolean isVirtualTrainer(Peripheral peripheral) {
    return PeripheralUtils.isVirtualTrainer(peripheral);
  }

  public static boolean canBeVirtualTrainer(Peripheral peripheral) {
    return PeripheralUtils.canBeVirtualTrainer(peripheral);
  }

  public static boolean isSpeedAndCadence(Peripheral peripheral) {
    return PeripheralUtils.isSpeedAndCadence(peripheral);
  }

  /**
   * Follows the same priority as the row's private state method: ready, then readying or selected,
   * else disconnected.
   */
  public static ConnectionState getConnectionState(Peripheral peripheral) {
    if (peripheral.isReady()) {
      return ConnectionState.CONNECTED;
    } else if (peripheral.isReadying()
        || peripheral.isSelected()) {
      return ConnectionState.CONNECTING;
    } else {
      return ConnectionState.DISCONNECTED;
    }
  }
}
