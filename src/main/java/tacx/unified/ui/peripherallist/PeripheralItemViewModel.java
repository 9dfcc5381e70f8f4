/*
 * Row model for one peripheral. Title, subtitle, id, unit type and connection type are computed
 * once in the constructor through PeripheralItemViewModelUtils. Connection state, RSSI and event
 * value can change through package-private setters. Selection actions act directly on the
 * peripheral, and updateConnectionStatePeripheralItemState recomputes the state from it. Because
 * the subtitle is built only once, its connection suffix does not follow later state changes.
 */
package tacx.unified.ui.peripherallist;

import tacx.unified.InstanceManager;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.settings.ResourceManager;

public class PeripheralItemViewModel {
  private final ConnectionType mConnectionType;
  private final long mId;
  private final Peripheral mPeripheral;
  private final String mSubtitle;
  private final String mTitle;
  private final UnitType mUnitType;
  /**
   * This initial value is always replaced in the constructor.
   */
  private ConnectionState mConnectionState = ConnectionState.DISCONNECTED;
  private int mRssi;
  private String mEventValue;

  public PeripheralItemViewModel(Peripheral peripheral) {
    this(peripheral, InstanceManager.resourceManager());
  }

  public PeripheralItemViewModel(Peripheral peripheral, ResourceManager resourceManager) {
    mConnectionType = peripheral.getConnectionType();
    mId = PeripheralItemViewModelUtils.getId(peripheral);
    mPeripheral = peripheral;
    mSubtitle = PeripheralItemViewModelUtils.getSubtitle(peripheral, resourceManager);
    mTitle = PeripheralItemViewModelUtils.getTitle(peripheral, resourceManager);
    mUnitType = PeripheralItemViewModelUtils.getUnitTypeFromPeripheral(peripheral);
    // This must run after mPeripheral is assigned, because getConnectionStateFromPeripheral reads
    // it.
    mConnectionState = getConnectionStateFromPeripheral();
    mRssi = peripheral.getRssi();
  }

  /**
   * Disconnecting is done purely by deselecting the peripheral.
   */
  public void disconnect() {
    mPeripheral.deselect();
  }

  public ConnectionState getConnectionState() {
    return mConnectionState;
  }

  public ConnectionType getConnectionType() {
    return mConnectionType;
  }

  public String getEventValue() {
    return mEventValue;
  }

  public long getId() {
    return mId;
  }

  public int getRssi() {
    return mRssi;
  }

  public String getSerial() {
    return mPeripheral.serial();
  }

  public String getSubtitle() {
    return mSubtitle;
  }

  public String getTitle() {
    return mTitle;
  }

  public UnitType getUnitType() {
    return mUnitType;
  }

  public boolean isDemoPeripheral() {
    return PeripheralItemViewModelUtils.isDemoPeripheral(mPeripheral);
  }

  public boolean canBeVirtualTrainer() {
    return PeripheralItemViewModelUtils.canBeVirtualTrainer(mPeripheral);
  }

  public boolean isVirtualTrainer() {
    return PeripheralItemViewModelUtils.isVirtualTrainer(mPeripheral);
  }

  public boolean canCalibrate() {
    return mPeripheral.hasCapability(Capability.CALIBRATE);
  }

  /**
   * Flips the peripheral's selection; the row's own connection state is not changed here.
   */
  public void toggleSelection() {
    if (mPeripheral.isSelected()) {
      mPeripheral.deselect();
    } else {
      mPeripheral.select();
    }
  }

  void setConnectionState(ConnectionState connection) {
    mConnectionState = connection;
  }

  void setEventValue(String eventValue) {
    mEventValue = eventValue;
  }

  void setRssi(int rssi) {
    mRssi = rssi;
  }

  public void updateConnectionStatePeripheralItemState() {
    mConnectionState = getConnectionStateFromPeripheral();
  }

  /**
   * Ready takes priority: a ready peripheral is CONNECTED even if it is also selected. Selected or
   * readying but not ready gives CONNECTING.
   */
  private ConnectionState getConnectionStateFromPeripheral() {
    if (mPeripheral.isReady()) {
      return ConnectionState.CONNECTED;
    } else if (mPeripheral.isReadying()
        || mPeripheral.isSelected()) {
      return ConnectionState.CONNECTING;
    } else {
      return ConnectionState.DISCONNECTED;
    }
  }

  /**
   * Separate from tacx.unified.base.UnitType. PeripheralItemViewModelUtils matches the two enums
   * value by value.
   */
  public enum UnitType {
    HEARTRATE, RPM, SPEED
  }
}
