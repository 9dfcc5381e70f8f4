package tacx.unified.communication.peripherals;

import java.util.HashSet;
import java.util.Set;

/**
 * List of all known peripherals with details on each of them.
 */
public enum PeripheralType {

  /********************************* BRAKES *************************************************/

  /**
   * Bushido Smart brake.
   */
  BUSHIDO(2780, 81, 80f, 160f, "BushidoSmartPeripheral"),

  /**
   * Bushido brake designed for tablets.
   */
  BUSHIDO_FOR_TABLETS(0, 80f, 160f),

  /**
   * Genius.
   */
  GENIUS(2080, 83, 60f, 90f, "GeniusPeripheral"),

  /**
   * Flux brake.
   */
  FLUX(2900, 86, true, "FluxPeripheral"),

  /**
   * Second Flux brake.
   */
  FLUX_2(2980, 87, true, "Flux2Peripheral"),

  /**
   * Flow.
   */
  FLOW(2240, 95, 0, 8, "FlowPeripheral"),

  /**
   * Vortex brake
   */
  VORTEX(2180, 61, -50f, 20f, "VortexPeripheral"),

  /**
   * Magnum brake
   */
  MAGNUM(9000, "MagnumPeripheral"),

  /**
   * Original Neo
   */
  NEO(2800, "NeoFECPeripheral"),

  /**
   * Second version of Neo
   */
  NEO_2(2850, "Neo2FECPeripheral"),

  /**
   * Neo 2T
   */
  NEO_2T(2875, "Neo2FECPeripheral"),

  /**
   * Neo Smart Bike
   */
  NEO_SMART_BIKE(8000, "NeoBikePeripheral"),

  /**
   * Satori brake
   */
  SATORI(2499, 10, 15f, "SatoriPeripheral"),

  /********************************* SENSORS *************************************************/

  /**
   * Smart Sensor
   */
  SMART_SENSOR(2030),

  /********************************* 3RD PARTY ****************************************************/

  /**
   * Any FE-C 3rd party trainer (that is not a Tacx trainer).
   */
  GENERIC_FEC,

  /**
   * Any 3rd party FTMS trainer.
   */
  GENERIC_FTMS(true),

  /**
   * Any 3rd party HR device.
   */
  GENERIC_HR,

  /**
   * Any 3rd party Speed and Cadence sensor
   */
  GENERIC_SPEED_AND_CADENCE,

  /********************************* OTHERS *******************************************************/

  /**
   * Pseudo-brake that can act as a brake based on speed sensor data.
   */
  VIRTUAL_TRAINER,

  DEMO,

  /**
   * Default unknown value when no data is known
   */
  UNKNOWN;

  /**
   * 0 for types without a model number. Lookups return the first match in declaration order, so 0
   * resolves to BUSHIDO_FOR_TABLETS.
   */
  public final int modelNumber;

  public final boolean supportCalibration;

  public final boolean supportCalibrationValue;

  public final double minCalibrationValue;

  public final double maxCalibrationValue;

  /**
   * 0 unless given. Lookup by device type 0 therefore also returns BUSHIDO_FOR_TABLETS.
   */
  public final int defaultAntDeviceType;

  /**
   * The class name of the legacy class.
   */
  public final String legacyClassName;

  PeripheralType() {
    modelNumber = 0;
    supportCalibration = false;
    supportCalibrationValue = false;
    minCalibrationValue = 0;
    maxCalibrationValue = 0;
    defaultAntDeviceType = 0;
    legacyClassName = null;
  }

  PeripheralType(int modelNumber) {
    this.modelNumber = modelNumber;
    legacyClassName = null;
    minCalibrationValue = 0;
    maxCalibrationValue = 0;
    supportCalibration = false;
    supportCalibrationValue = false;
    defaultAntDeviceType = 0;
  }

  PeripheralType(int modelNumber, String legacyClassName) {
    this.modelNumber = modelNumber;
    this.legacyClassName = legacyClassName;
    supportCalibration = false;
    supportCalibrationValue = false;
    minCalibrationValue = 0;
    maxCalibrationValue = 0;
    defaultAntDeviceType = 0;
  }

  /**
   * Used by GENERIC_FTMS: calibration without a model number or range.
   */
  PeripheralType(boolean supportCalibration) {
    this.modelNumber = 0;
    this.supportCalibration = supportCalibration;
    this.supportCalibrationValue = false;
    this.minCalibrationValue = 0;
    this.maxCalibrationValue = 0;
    legacyClassName = null;
    defaultAntDeviceType = 0;
  }

  /**
   * Used by FLUX and FLUX_2: calibration without a value range.
   */
  PeripheralType(int modelNumber, int defaultAntDeviceType, boolean supportCalibration, String legacyClassName) {
    this.modelNumber = modelNumber;
    this.supportCalibration = supportCalibration;
    this.supportCalibrationValue = false;
    this.minCalibrationValue = 0;
    this.maxCalibrationValue = 0;
    this.legacyClassName = legacyClassName;
    this.defaultAntDeviceType = defaultAntDeviceType;
  }

  PeripheralType(int modelNumber, boolean supportCalibration) {
    this.modelNumber = modelNumber;
    this.supportCalibration = supportCalibration;
    this.supportCalibrationValue = false;
    this.minCalibrationValue = 0;
    this.maxCalibrationValue = 0;
    this.legacyClassName = null;
    defaultAntDeviceType = 0;
  }

  /**
   * SATORI reaches this constructor through int-to-double widening, giving a range of 10 to 15 and
   * ANT device type 0.
   */
  PeripheralType(int modelNumber, double minCalibrationValue, double maxCalibrationValue, String legacyClassName) {
    this(modelNumber, 0, minCalibrationValue, maxCalibrationValue, legacyClassName);
  }

  /**
   * Any type given a range supports calibration. FLOW passes the int literals 0 and 8, which widen
   * to a 0 to 8 range. No constructor sets supportCalibrationValue to true.
   */
  PeripheralType(int modelNumber, int defaultAntDeviceType, double minCalibrationValue, double maxCalibrationValue, String legacyClassName) {
    this.modelNumber = modelNumber;
    this.supportCalibration = true;
    this.supportCalibrationValue = false;
    this.minCalibrationValue = minCalibrationValue;
    this.maxCalibrationValue = maxCalibrationValue;
    this.legacyClassName = legacyClassName;
    this.defaultAntDeviceType = defaultAntDeviceType;
  }

  PeripheralType(int modelNumber, double minCalibrationValue, double maxCalibrationValue) {
    this.modelNumber = modelNumber;
    this.supportCalibration = true;
    this.supportCalibrationValue = false;
    this.minCalibrationValue = minCalibrationValue;
    this.maxCalibrationValue = maxCalibrationValue;
    legacyClassName = null;
    defaultAntDeviceType = 0;
  }

  /**
   * This method gets a peripheral type from the corresponding modelNumber
   *
   * @param modelNumber Tacx modelNumber
   * @return peripheral type corresponding to the model Number
   */
  public static PeripheralType getByModelNumber(int modelNumber) {
    // 0 matches BUSHIDO_FOR_TABLETS first, never the later types with model number 0.
    for (PeripheralType peripheralType : PeripheralType.values()) {
      if (peripheralType.modelNumber == modelNumber) {
        return peripheralType;
      }
    }
    // Special Flux 2 case (alternative model number)
    if (2950 == modelNumber) {
      // 2950 is checked only after the loop, as a second number for FLUX_2.
      return FLUX_2;
    }
    return UNKNOWN;
  }

  /**
   * This method gets a peripheral type from the corresponding default ANT device type
   *
   * @return peripheral type corresponding to the ANT device type
   */
  public static PeripheralType getByAntDeviceType(int deviceType) {
    for (PeripheralType peripheralType : PeripheralType.values()) {
      if (peripheralType.defaultAntDeviceType == deviceType) {
        return peripheralType;
      }
    }
    return UNKNOWN;
  }

  /**
   * This method gets a peripheral type from the corresponding modelName with the T prefix added to the modelNumber
   * or from a few known model names
   * @param modelNumber "T" + Tacx Smart Trainer modelNumber
   * @return peripheral type corresponding to the model Number
   */
  public static PeripheralType getByModelNumber(String modelNumber) {
    for (PeripheralType peripheralType : PeripheralType.values()) {
      // Exact, case-sensitive match, for example "T2900" gives FLUX. "T0" gives
      // BUSHIDO_FOR_TABLETS, and null falls through to UNKNOWN.
      if (("T" + peripheralType.modelNumber).equals(modelNumber)) {
        return peripheralType;
      }
    }
    if ("Neo".equals(modelNumber)) {
      return PeripheralType.NEO;
    }
    // Special Flux 2 case (alternative model number)
    if ("T2950".equals(modelNumber)) {
      return FLUX_2;
    }
    if ("Magnum".equals(modelNumber)) {
      return PeripheralType.MAGNUM;
    }
    if ("Satori".equals(modelNumber)) {
      return PeripheralType.SATORI;
    }

    return UNKNOWN;
  }

  /**
   * Return peripheral types related to a legacy implementation.
   *
   * @param legacyClassName legacy class name
   * @return related peripheral types, empty if not part of a legacy one
   */
  public static Set<PeripheralType> getByLegacyClass(String legacyClassName) {
    // NEO_2 and NEO_2T share a legacy class, so one name can return several types. A null name
    // returns an empty set.
    Set<PeripheralType> peripheralTypes = new HashSet<>();
    for (PeripheralType peripheralType : PeripheralType.values()) {
      String typeClassName = peripheralType.legacyClassName;
      if (typeClassName != null && typeClassName.equals(legacyClassName)) {
        peripheralTypes.add(peripheralType);
      }
    }
    return peripheralTypes;
  }

  public static PeripheralType getByDfuName(String dfuName) {
    // A null name throws NullPointerException in the switch. Several names map to the same type.
    switch (dfuName) {
      case "DfuNrf":
      case "DfuDspB":
      case "DfuDspA":
        return NEO;
      case "TXSB_DFU":
        return NEO_SMART_BIKE;
      case "BTL Bush":
        return BUSHIDO;
      case "BTL Flux":
      case "BTL Bra3":
        return FLUX;
      case "BTL Bra2":
        return FLUX_2;
      case "BTL Flow":
        return FLOW;
      case "BTL Vrtx":
        return VORTEX;
      case "BTL Geni":
        return GENIUS;
      case "DfuMag":
      case "DfuExt":
        return MAGNUM;
      case "Tacx Dfu":
        return SATORI;
      case "TXN2_DFU":
        return NEO_2;
    }
    return UNKNOWN;
  }

  public boolean isSupportCalibration() {
    return supportCalibration;
  }

  public boolean isSupportCalibrationValue() {
    return supportCalibrationValue;
  }

  public double getMinCalibrationValue() {
    return minCalibrationValue;
  }

  public double getMaxCalibrationValue() {
    return maxCalibrationValue;
  }

  public String getSecureDFUName() {
    // Only these three types have a secure DFU name. "TXN2_DFU" maps back to NEO_2, never NEO_2T.
    switch (this) {
      case NEO_SMART_BIKE:
        return "TXSB_DFU";
      case NEO_2:
      case NEO_2T:
        return "TXN2_DFU";
    }
    return null;
  }

  public String getTacxModelNumber() {
    // Types without a model number give "T0".
    return "T" + modelNumber;
  }

}
