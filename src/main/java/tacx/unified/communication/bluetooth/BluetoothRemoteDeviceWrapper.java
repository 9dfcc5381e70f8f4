/*
 * Wraps one Bluetooth LE remote device so the rest of the program can connect to it, discover and
 * subscribe to its GATT characteristics, queue writes, and carry ANT messages over BLE
 * characteristics. A connection moves through the RemoteDeviceState values: connect() moves it
 * from DISCONNECTED to CONNECTING, and the LE callbacks then drive onConnected, serviceDiscovered,
 * onServicesDiscovered and onServicesSubscribed until onReady notifies the delegates. Failures,
 * timeouts and disconnects all end in onDisconnected and onClosed, where
 * RemoteDeviceDisconnectionHandler decides whether a reconnect follows. The discovered services
 * map, the state field, the two timers and the per-connection subscription helper are shared by
 * the callbacks, the background connect task and the main-thread tasks.
 */
package tacx.unified.communication.bluetooth;

import lormetra.rs.le.LeCharacteristicListener;
import lormetra.rs.le.LeCharacteristicWriteListener;
import lormetra.rs.le.LeDefinedUUIDs;
import lormetra.rs.le.LeDevice;
import lormetra.rs.le.LeGattCharacteristic;
import lormetra.rs.le.LeGattService;
import lormetra.rs.le.LeGattStatus;
import lormetra.rs.le.LeRemoteDevice;
import lormetra.rs.le.LeRemoteDeviceListener;
import lormetra.rs.le.LeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import tacx.unified.InstanceManager;
import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.AbstractRemoteDeviceWrapper;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.datamessages.fec.FECUtil;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.PeripheralMode;
import tacx.unified.communication.peripherals.PeripheralModeFinder;
import tacx.unified.communication.peripherals.RemoteDeviceState;
import tacx.unified.communication.util.Rssi;

/**
 * The BluetoothRemoteDeviceWrapper wraps a remote device of the LE API and is used
 * to control the methods needed to detect service and characteristics and to connect, disconnect the remoteDevice.
 */
public class BluetoothRemoteDeviceWrapper extends AbstractRemoteDeviceWrapper implements
    RemoteDeviceWrapper, LeCharacteristicListener,
    LeRemoteDeviceListener, LeCharacteristicWriteListener {

  /**
   * Pending timeout for a disconnect request; created by startDisconnectTimer and cancelled and
   * nulled by stopDisconnectTimer, always under timerLock.
   */
  private Timer disconnectionTimer;
  /**
   * Wall-clock millis of the last state change or characteristic callback; getLastActivity turns
   * it into elapsed time.
   */
  private long lastActivity;
  protected PeripheralModeFinder peripheralModeFinder;

  public void setPeripheralModeFinder(PeripheralModeFinder peripheralModeFinder) {
    this.peripheralModeFinder = peripheralModeFinder;
  }

  /**
   * Registers the characteristic that ANT messages for this device type are written to; a later
   * call for the same type replaces the earlier one.
   */
  public void addAntOverBleInput(int deviceType, @Nonnull Characteristic characteristic) {
    antOverBleInput.put(deviceType, characteristic);
  }

  @Override
  public boolean sendAntAcknowledge(int deviceType, byte[] data, boolean resentAfterError, Class messageType) {
    if (wrapData.contains(deviceType)) {
      data = FECUtil.wrapDataMessage(data, 0x4F, 5);
    }

    if (antOverBleInput.containsKey(deviceType)) {
      Characteristic antTx = antOverBleInput.get(deviceType); // ANT TX

      return queuedWriteDataToCharacteristic(antTx.characteristicUUID, antTx.serviceUUID, data, true, resentAfterError, messageType);
    }

    return false;
  }

  @Override
  public boolean isSupported(int deviceType) {
    // True only if a characteristic is registered for the type and that characteristic was found
    // in the services discovered on this connection, so before discovery this always returns
    // false.
    boolean supported = false;
    if(antOverBleInput.containsKey(deviceType)) {
      Characteristic characteristic = antOverBleInput.get(deviceType);
      if(characteristic != null && hasCharacteristic(characteristic.characteristicUUID, characteristic.serviceUUID)) {
        supported = true;
      }
    }
    return supported;
  }

  @Override
  public boolean sendAntBroadcast(int deviceType, byte[] data, boolean resentAfterError, Class messageType) {
    if (wrapData.contains(deviceType)) {
      data = FECUtil.wrapDataMessage(data, 0x4E, 5);
    }

    if (antOverBleInput.containsKey(deviceType)) {
      Characteristic antTx = antOverBleInput.get(deviceType); // ANT TX

      return queuedWriteDataToCharacteristic(antTx.characteristicUUID, antTx.serviceUUID, data, true, resentAfterError, messageType);
    }

    return false;
  }

  public void addAntOverBleInputBurst(int deviceType, @Nonnull Characteristic characteristic) {
    antOverBleInputBurst.put(deviceType, characteristic);
  }

  /**
   * Adds the device type to the list kept for the characteristic without duplicates; for example
   * two calls with type 17 and one with type 11 on the same characteristic leave the list [17,
   * 11], and onCharacteristicUpdated then forwards each notification once per entry.
   */
  public void antOverBleOutput(@Nonnull Characteristic characteristic, int deviceType) {
    ArrayList<Integer> deviceTypeList = antOverBleOutput.get(characteristic.characteristicUUID);

    if (deviceTypeList == null) {
      deviceTypeList = new ArrayList<>();
    }

    if(!deviceTypeList.contains(deviceType)) {
      deviceTypeList.add(deviceType);
    }

    antOverBleOutput.put(characteristic.characteristicUUID, deviceTypeList);
  }

  /**
   * Characteristics that must all be present for serviceDiscovered to treat the device as being in
   * application mode.
   */
  public void addRequiredCharacteristic(Characteristic characteristic) {
    requiredCharacteristic.add(characteristic);
  }

  /**
   * Returns the live list, so changes made by the caller affect later discovery checks.
   */
  public ArrayList<Characteristic> getRequiredCharacteristic() {
    return requiredCharacteristic;
  }

  /**
   * Characteristics that must be present for the device to count as being in DFU mode when the
   * normal required set is missing.
   */
  public void addRequiredCharacteristicDfuMode(Characteristic characteristic) {
    requiredCharacteristicDfuMode.add(characteristic);
  }

  public ArrayList<Characteristic> getRequiredCharacteristicDfuMode() {
    return requiredCharacteristicDfuMode;
  }

  /**
   * Characteristics subscribed to after discovery in APPLICATION mode; the DFU list below is used
   * in every other mode.
   */
  public void addSubscribeToCharacteristic(Characteristic characteristic) {
    subscribeToCharacteristic.add(characteristic);
  }
  public void addSubscribeToCharacteristicDfuMode(Characteristic characteristic) {
    subscribeToCharacteristicDfuMode.add(characteristic);
  }

  protected final ArrayList<Characteristic> requiredCharacteristic = new ArrayList<>();
  protected final ArrayList<Characteristic> requiredCharacteristicDfuMode = new ArrayList<>();
  /**
   * Discovered GATT services keyed by service UUID; filled by serviceDiscovered and emptied on
   * disconnect or on a cache refresh, so all characteristic lookups fail while it is empty.
   */
  private final HashMap<UUID, LeGattService> services = new HashMap<>();
  private final ArrayList<Characteristic> subscribeToCharacteristic = new ArrayList<>();
  private final ArrayList<Characteristic> subscribeToCharacteristicDfuMode = new ArrayList<>();

  /**
   * LinkedHashMap keeps registration order when these maps are iterated.
   */
  private final HashMap<Integer, Characteristic> antOverBleInput = new LinkedHashMap<>();
  private final HashMap<Integer, Characteristic> antOverBleInputBurst = new LinkedHashMap<>();

  /**
   * characteristicUUID, list of device types
   */
  private final HashMap<UUID, ArrayList<Integer>> antOverBleOutput = new LinkedHashMap<>();

  /**
   * Returns the live list; callers add device types here to switch wrapping on for them.
   */
  public List<Integer> getWrapData() {
    return wrapData;
  }

  /**
   * Device types whose ANT payloads are wrapped before sending and unwrapped on receipt with
   * FECUtil.
   */
  private final List<Integer> wrapData = new ArrayList<>();

  /**
   * Count of connect attempts since the last ready state; it scales both the connect delay and the
   * discovery delay and is reset in onReady.
   */
  private int connectionTries = 0;

  private Timer connectionTimer;

  /**
   * Guards creation and cancellation of both timers, which are touched from timer threads, the
   * connect task and LE callbacks.
   */
  private Lock timerLock = new ReentrantLock();

  /**
   * RSSI is read only between onReady and onDisconnected.
   */
  private boolean allowUpdateRssi = false;

  /**
   * Volatile because it is read from background, main and timer threads; every write goes through
   * setRemoteDeviceState.
   */
  private volatile RemoteDeviceState remoteDeviceState = RemoteDeviceState.NONE;

  /**
   * Never null; stays empty until a non-empty name is set, and an empty name triggers reading
   * DEVICE_NAME after discovery.
   */
  @Nonnull private String cachedName = "";

  /**
   * Allows one cache refresh per connection when services do not match the peripheral mode;
   * onDisconnected resets it.
   */
  private boolean serviceCacheCleared = false;

  /**
   * Service UUIDs to limit discovery to; null means discover all services.
   */
  private UUID[] discoverServices = null;
  private PeripheralMode peripheralMode = PeripheralMode.UNKNOWN;
  /**
   * Extra wait before the next connect; connect() sets it back to 0 after sleeping, so it applies
   * to one attempt only.
   */
  private long connectionDelay = 0;
  private LeRemoteDevice remoteDevice;
  @Nullable
  private volatile RemoteDeviceCharacteristicsSubscriptionHelper remoteDeviceCharacteristicsSubscriptionHelper;
  private final String remoteDeviceAddress;
  private final RemoteDeviceDisconnectionHandler remoteDeviceDisconnectionHandler;

  /**
   * The address and disconnection handler are set before setRemoteDevice because that call already
   * uses the handler to clear the reconnection count.
   */
  public BluetoothRemoteDeviceWrapper(LeRemoteDevice remoteDevice, String name) {
    remoteDeviceAddress = remoteDevice.getAddress();
    remoteDeviceDisconnectionHandler =
        new RemoteDeviceDisconnectionHandler(InstanceManager.configurationValues().getBluetoothConnectionRetries(), this,
            InstanceManager.threadManager());
    setRemoteDevice(remoteDevice);
    setName(name);
  }

  /**
   * Checks the characteristic against the discovered services before queueing, so a write to an
   * unknown characteristic is logged and rejected at once instead of failing later in the queue.
   */
  public boolean queuedWriteDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data, boolean withResponse, boolean resentAfterError, Class messageType) {
    if (!hasCharacteristic(characteristicUUID, serviceUUID)) {
      if (InstanceManager.logManager() != null) {
        InstanceManager.logManager().logError(
            "failed try to write to " + characteristicUUID.toString() + " on " + serviceUUID.toString());
      }
      return false;
    }

    return addToQueue(new WriteCharacteristic(characteristicUUID,serviceUUID, data, withResponse, resentAfterError, messageType));
  }

  /**
   * Takes the trailing number after a space or a zero: "Trainer 4" gives 4, "Trainer 01234" fails
   * at the space (next char is 0) but matches at the 0 and gives 1234, and "Trainer4" or "Trainer
   * 0" give 0.
   */
  @Override public int getDeviceNumber() {
    String pattern = "[\\s0]([1-9]\\d*$)";

    Pattern r = Pattern.compile(pattern);
    Matcher m = r.matcher(getName());

    if (m.find()) {

      return Integer.parseInt(m.group(1));
    }

    return 0;
  }

  @Override public String getAddress() {
    return remoteDeviceAddress;
  }

  @Override public String getName() {
    return  cachedName;
  }

  public void setName(String name) {
    // Null or empty names are ignored, so a later empty advertisement name cannot erase a name
    // already known.
    if (name != null && !name.equals("")) {
      cachedName = name;
    }
  }

  @Override
  public String getConnectionIdentifierWithType() {
    // Prefixes the device address with "bluetooth:" so it cannot collide with identifiers of other
    // connection types.
    return ("bluetooth" + ':' + getAddress());
  }

  /**
   * Run on the connection timer's thread when the device is not ready within the configured
   * connecting timeout.
   */
  public void connectingTimeout() {
    onDidFailToConnect();
  }

  @Override
  synchronized public void connect() {

    InstanceManager.crashReporterManager().log("bluetoothRemoteDeviceWrapper connect() " + getName() + " " +connectionDelay);

    if (!remoteDeviceState.equals(RemoteDeviceState.DISCONNECTED)) {
      onDidFailToConnect();
      return;
    }

    // Drops writes left from an earlier connection so they are not sent to the new one.
    clearQueue();

    connectionTries++;

    setRemoteDeviceState(RemoteDeviceState.CONNECTING);

    LeRemoteDevice leRemoteDevice = getRemoteDevice();

    if (leRemoteDevice != null) {
      // Reconnection handling is enabled only when there is a device to connect to; without one
      // the attempt fails at once.
      remoteDeviceDisconnectionHandler.enable();
    } else {
      onDidFailToConnect();
      return;
    }

    if (InstanceManager.threadManager() != null) {
      Runnable runnableBackground = () -> {
        delegates(d -> d.onConnecting(BluetoothRemoteDeviceWrapper.this));
        try {
          // Retries wait longer: with connectionDelay 0 and a configured delay of 500, the second
          // try sleeps 1000 ms and the third 1500 ms, while the first uses only connectionDelay.
          long delay = connectionDelay;
          if (connectionTries > 1) {
            delay = delay + (long) (InstanceManager.configurationValues().getBluetoothConnectionDelay() * connectionTries);
          }

          if (delay > 0) {
            Thread.sleep(delay);
          }
          setConnectionDelay(0);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        // On iOS the connection timer is started in onConnected instead of here.
        if (!InstanceManager.isIos()) {
          startConnectionTimer();
        }

        if (InstanceManager.threadManager() != null) {
          Runnable runnable = () -> {
            // The device is read again on the main thread because release() may have cleared it
            // during the sleep.
            if (getRemoteDevice() != null) {
              getRemoteDevice().connect();
            }
          };
          InstanceManager.threadManager().runOnMain(runnable);
        }
      };
      InstanceManager.threadManager().runInBackground(runnableBackground);
    }
  }

  /**
   * Starts the connecting timeout only if none is pending, so repeated calls keep the first
   * deadline.
   */
  private void startConnectionTimer() {

    timerLock.lock();

    try {
      TimerTask connectionTask = new TimerTask() {
        @Override
        public void run() {
          connectingTimeout();
        }
      };
      if (connectionTimer == null) {
        connectionTimer = new Timer();
        connectionTimer.schedule(connectionTask, InstanceManager.configurationValues().getConnectingTimeout());
      }
    } finally {
      timerLock.unlock();
    }
  }

  private void stopConnectionTimer() {

    timerLock.lock();
    try {
      // Nulling the field lets the next startConnectionTimer create a fresh Timer, since a
      // cancelled Timer cannot schedule again.
      if (connectionTimer != null) {
        connectionTimer.cancel();
        connectionTimer = null;
      }
    } finally {
      timerLock.unlock();
    }
  }

  private void startDisconnectTimer() {

    timerLock.lock();

    try {
      TimerTask disconnectionTask = new TimerTask() {
        @Override
        public void run() {
          disconnectingTimeout();
        }
      };
      if (disconnectionTimer == null) {
        disconnectionTimer = new Timer();
        disconnectionTimer.schedule(disconnectionTask, InstanceManager.configurationValues().getDisconnectingTimeout());
      }
    } finally {
      timerLock.unlock();
    }
  }
  private void stopDisconnectTimer() {
    timerLock.lock();
    try {
      if (disconnectionTimer != null) {
        disconnectionTimer.cancel();
        disconnectionTimer = null;
      }
    } finally {
      timerLock.unlock();
    }
  }

  /**
   * Fires when the LE layer has not confirmed a disconnect in time; it reports the case and runs
   * the same local teardown the disconnect callbacks would.
   */
  private void disconnectingTimeout() {

    InstanceManager.crashReporterManager().log("name: " + getName());

    InstanceManager.crashReporterManager()
        .report(new RemoteDeviceWrapperException("disconnecting timeout()"));

    onDisconnected();
    onClosed();
  }

  /**
   * A user disconnect also disables automatic reconnection.
   */
  @Override public void disconnect() {
    disconnectImpl(true);
  }

  public boolean readCharacteristic(UUID characteristicUUID, UUID serviceUUID) {
    if (remoteDevice != null) {
      final LeGattService leGattService = services.get(serviceUUID);
      // False when the service or characteristic was not discovered on this connection.
      if (leGattService == null) {
        return false;
      }

      final LeGattCharacteristic leGattCharacteristic;
      leGattCharacteristic = leGattService.getCharacteristic(characteristicUUID);

      if (leGattCharacteristic != null) {
        leGattCharacteristic.read();
      } else {
        return false;
      }
    }

    return true;
  }

  @Override
  public void writeQueuedCharacteristic(BaseWriteData baseWriteData) {
    if (baseWriteData instanceof WriteCharacteristic) {
      writeQueuedCharacteristic((WriteCharacteristic)baseWriteData);
    }
  }
  private void writeQueuedCharacteristic(WriteCharacteristic writeCharacteristic) {
    writeDataToCharacteristic(writeCharacteristic.characteristicUUID, writeCharacteristic.serviceUUID, writeCharacteristic.data, writeCharacteristic.withResponse);
  }

  /**
   * Looks up only the services discovered on this connection, so it is false before discovery and
   * after a disconnect.
   */
  public boolean hasCharacteristic(UUID characteristicUUID, UUID serviceUUID) {
    final LeGattService leGattService = services.get(serviceUUID);

    if (leGattService == null) {
      return false;
    }

    final LeGattCharacteristic leGattCharacteristic;
    leGattCharacteristic = leGattService.getCharacteristic(characteristicUUID);
    return leGattCharacteristic != null;


  }

  public boolean isSubscribed(UUID characteristicUUID) {
    // Local copy of the volatile helper so a concurrent onConnected cannot replace it between the
    // null check and the call.
    final RemoteDeviceCharacteristicsSubscriptionHelper remoteDeviceCharacteristicsSubscriptionHelper = this.remoteDeviceCharacteristicsSubscriptionHelper;
    return remoteDeviceCharacteristicsSubscriptionHelper != null && remoteDeviceCharacteristicsSubscriptionHelper.isSubscribed(characteristicUUID);
  }

  public boolean writeDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data) {
    return writeDataToCharacteristic(characteristicUUID,serviceUUID, data, true);
  }


  /**
   * Writes are refused until every subscription has completed; true means the value was handed to
   * the characteristic, and completion arrives later through leCharacteristicWritten.
   */
  public boolean writeDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data, boolean withResponse) {
    if (remoteDeviceState != RemoteDeviceState.SERVICES_SUBSCRIBED) {
      return false;
    }

    if (InstanceManager.logManager() != null) {
      InstanceManager.logManager().log("writeDataToCharacteristic " + characteristicUUID
          + " service " + serviceUUID
          + LeUtil.bytesToHexString(data)
          + " withResponse " + withResponse);
    }

    if (remoteDevice != null) {
      final LeGattService leGattService = services.get(serviceUUID);

      if (leGattService == null) {
        return false;
      }

      final LeGattCharacteristic leGattCharacteristic;
      leGattCharacteristic = leGattService.getCharacteristic(characteristicUUID);
      if (leGattCharacteristic != null) {
        leGattCharacteristic.setValue(data, withResponse);
      } else {
        return false;
      }
    }else {
      return false;
    }

    return true;
  }

  /**
   * Matches the write callback against the head of the queue under the write lock; callbacks for
   * other characteristics leave the queue unchanged.
   */
  public void onCharacteristicWritten(UUID uuid, LeGattCharacteristic characteristic, Boolean succes) {
    queueReadWriteLock.writeLock().lock();
    try {
      if (writeQueue.size() > 0) {
        BaseWriteData baseWriteData = writeQueue.peek();
        if (baseWriteData instanceof WriteCharacteristic) {
          WriteCharacteristic wc = (WriteCharacteristic) baseWriteData;


          if (wc.characteristicUUID.equals(uuid)) {
            // The head is removed on success, or on failure when it was not queued with
            // resentAfterError; a failed entry flagged for resend stays at the head and sendFirst
            // writes it again.
            if ((!succes && !wc.resent) || succes) {
              writeQueue.remove();
              delegates(d -> d.onCharacteristicWritten(BluetoothRemoteDeviceWrapper.this, uuid,
                  wc.data,
                  succes));
              onQueueChanged();
            }

            // Sends the next entry, or the retained failed one, so the queue keeps one write in
            // flight at a time.
            if (writeQueue.size() > 0) {
              sendFirst();
            }
          }
        }
      }
    } finally {
      queueReadWriteLock.writeLock().unlock();
    }
  }

  /**
   * Last step of the connection sequence; state must be SERVICES_DISCOVERED first or the change is
   * reported as unexpected.
   */
  public void onServicesSubscribed() {
    setRemoteDeviceState(RemoteDeviceState.SERVICES_SUBSCRIBED);
    InstanceManager.analyticsManager().bluetoothServiceSubscribed(this);
    onReady();
  }

  public void onServicesDiscovered() {

    // Reads the name from the Generic Access service only when none is known yet;
    // onCharacteristicUpdated stores the value.
    if (hasCharacteristic(LeDefinedUUIDs.Characteristic.DEVICE_NAME, LeDefinedUUIDs.Service.GENERIC_ACCESS) && getName().equals("")) {
      readCharacteristic(LeDefinedUUIDs.Characteristic.DEVICE_NAME, LeDefinedUUIDs.Service.GENERIC_ACCESS);
    }
    setRemoteDeviceState(RemoteDeviceState.SERVICES_DISCOVERED);
    InstanceManager.analyticsManager().bluetoothServiceDiscovered(this);
    // Only APPLICATION mode uses the normal subscription list; UNKNOWN and every other mode use
    // the DFU list.
    if (getPeripheralMode() == PeripheralMode.APPLICATION) {
      subscribeToCharacteristics(subscribeToCharacteristic);
    } else {
      subscribeToCharacteristics(subscribeToCharacteristicDfuMode);
    }
  }

  /**
   * Resets the attempt count so later retries start from the base delay, and stops the connection
   * timer so a successful connection is not timed out.
   */
  public void onReady() {
    connectionTries = 0;
    lastActivity();
    stopConnectionTimer();
    delegates(d -> d.onReady(BluetoothRemoteDeviceWrapper.this));
    allowUpdateRssi = true;

    remoteDeviceDisconnectionHandler.clearReconnectionAttemptsCount();
  }

  @Override
  public boolean isConnected() {
    // Counts every state other than DISCONNECTED and NONE, so CONNECTING already reports as
    // connected.
    return remoteDeviceState != RemoteDeviceState.DISCONNECTED && remoteDeviceState != RemoteDeviceState.NONE;
  }

  @Override
  public boolean isConnecting() {
    // Also true while disconnected if the handler still allows a reconnect; && binds tighter than
    // ||, so the reconnect check only applies to DISCONNECTED.
    return remoteDeviceState == RemoteDeviceState.CONNECTING
        || remoteDeviceState == RemoteDeviceState.DISCONNECTED && remoteDeviceDisconnectionHandler.reconnectAllowed();
  }

  private boolean isReadying() {
    // True for in-progress states such as CONNECTING and CONNECTED, where release() must not tear
    // the device down.
    return remoteDeviceState != RemoteDeviceState.DISCONNECTED && remoteDeviceState != RemoteDeviceState.SERVICES_SUBSCRIBED
        && remoteDeviceState != RemoteDeviceState.SERVICES_DISCOVERED && remoteDeviceState != RemoteDeviceState.NONE;
  }

  @Override
  public boolean isReady() {
    // SERVICES_DISCOVERED already counts as ready even though subscriptions may still be pending.
    return remoteDeviceState == RemoteDeviceState.SERVICES_SUBSCRIBED || remoteDeviceState == RemoteDeviceState.SERVICES_DISCOVERED;
  }

  public LeRemoteDevice getRemoteDevice() {
    return remoteDevice;
  }

  /**
   * Setting the same device again is a no-op; passing null detaches the current device and leaves
   * the state at NONE.
   */
  public void setRemoteDevice(LeRemoteDevice remoteDevice) {
    if (remoteDevice != null && remoteDevice.equals(this.remoteDevice)) {
      return;
    }

    // State is set to NONE before release() so that release does not skip the teardown as readying
    // or ready.
    setRemoteDeviceState(RemoteDeviceState.NONE);

    if (this.remoteDevice != null) {
      release();
    }

    this.remoteDevice = remoteDevice;
    if (remoteDevice != null) {
      remoteDevice.addListener(this);
      this.remoteDevice.setCharacteristicListener(this);
      this.remoteDevice.setCharacteristicWriteListener(this);
      // DISCONNECTED is the only state from which connect() proceeds.
      setRemoteDeviceState(RemoteDeviceState.DISCONNECTED);
      remoteDeviceDisconnectionHandler.clearReconnectionAttemptsCount();
    }
  }

  @Override
  synchronized public void leDevicesConnected(LeDevice leDevice, LeRemoteDevice leRemoteDevice) {
    InstanceManager.crashReporterManager().log("bluetoothRemoteDeviceWrapper leDevicesConnected " + getName());
    onConnected();
  }

  @Override
  synchronized public void leDevicesDisconnected(LeDevice leDevice, LeRemoteDevice leRemoteDevice) {
    InstanceManager.crashReporterManager().log("bluetoothRemoteDeviceWrapper leDevicesDisconnected " + getName());
    onDisconnected();
  }

  @Override
  synchronized public void leDevicesClosed(LeDevice leDevice, LeRemoteDevice leRemoteDevice) {
    InstanceManager.crashReporterManager().log("bluetoothRemoteDeviceWrapper leDevicesClosed");
    onClosed();
  }

  public void onClosed() {
    // Reads reconnectAllowed before handle() runs; delegates hear about the disconnect here only
    // when no reconnect is allowed, while onDisconnected notifies them in the opposite case.
    boolean sendDisconnect = !remoteDeviceDisconnectionHandler.reconnectAllowed();
    remoteDeviceDisconnectionHandler.handle();
    if (sendDisconnect) {
      sendDisconnected();
    }
  }

  /**
   * A null or empty list counts as satisfied, and the loop stops at the first missing service or
   * characteristic.
   */
  boolean hasRequired(ArrayList<Characteristic> requiredCharacteristic) {
    boolean res = true;

    if (requiredCharacteristic != null) {
      for (Characteristic characteristic : requiredCharacteristic) {
        final LeGattService leGattService = services.get(characteristic.serviceUUID);
        if ((leGattService == null) || (leGattService.getCharacteristic(characteristic.characteristicUUID) == null)) {
          res = false;
          break;
        }
      }
    }
    return res;
  }

  @Override
  public void serviceDiscovered(LeDevice leDevice, LeRemoteDevice leRemoteDevice, LeGattStatus status, LeGattService[] gatts) {

    // A failed discovery is handled as a failed connection.
    if (status == LeGattStatus.FAILURE) {
      InstanceManager.crashReporterManager().report(new RemoteDeviceWrapperException("failure with service discovery"));
      onDidFailToConnect();
      return;
    }
    synchronized (services) {
      boolean dfuMode = false;
      // Discovered services are added to the map without clearing it first, so services from an
      // earlier discovery on the same connection stay in it.
      for (LeGattService leGattService : gatts) {
        InstanceManager.crashReporterManager().log("serviceDiscovered " + leGattService.getUuid());
        services.put(leGattService.getUuid(), leGattService);
      }
      RemoteDeviceCharacteristicsSubscriptionHelper remoteDeviceCharacteristicsSubscriptionHelper = this.remoteDeviceCharacteristicsSubscriptionHelper;
      if (remoteDeviceCharacteristicsSubscriptionHelper != null) {
        remoteDeviceCharacteristicsSubscriptionHelper.updateServices(services);
      }

      boolean allServicesFound = hasRequired(requiredCharacteristic);

      // Mode decision: the normal set found means application mode; otherwise a non-empty DFU set
      // decides, and with an empty DFU set the presence of the boot or secure boot service means
      // DFU mode. For example, with the normal set missing, an empty DFU list and the boot service
      // present, allServicesFound is true because the empty list passes and dfuMode becomes true.
      if (allServicesFound) {
        // if normal allServicesFounded then require services in normal mode
        dfuMode = false;
      } else {
        // if no normal then check if someone uses required in reflash mode
        allServicesFound = hasRequired(requiredCharacteristicDfuMode);
        if (requiredCharacteristicDfuMode.size() > 0) {
          //if someone ues requiredCharacteristicReflash in reflashmode then check if that is allServicesFounded
          if (allServicesFound) {
            // if reflash allServicesFounded, then require services in reflash mode
            dfuMode = true;
          }
        } else {
          //If reflash is not used in setup and no normal allServicesFound then check
          // whether the boot or secure boot service is found.
          if (services.containsKey(TacxUUIDs.SECURE_BOOT_SERVICE) || services.containsKey(TacxUUIDs.BOOT_SERVICE)) {
            dfuMode = true;
          }
        }
      }

      //Check if someone uses peripheral mode
      if (peripheralModeFinder != null) {
        // Without a peripheralModeFinder, or when the required services are not found, discovery
        // ends here with no subscription and the state stays CONNECTED.
        setPeripheralMode(peripheralModeFinder.findMode(getName()));

        if (allServicesFound) {
          boolean correctService = true;

          // Services that contradict the mode derived from the name are treated as a stale GATT
          // cache; in application services mode this is only checked when a DFU set is configured.
          if (dfuMode) {
            // Found services in dfu mode, so all services in WRONG mode (application := aplication modes)
            if (getPeripheralMode().equals((PeripheralMode.APPLICATION)) || getPeripheralMode().equals(PeripheralMode.BOOTLOADER)) {
              correctService = false;
            }
          } else{
            if (requiredCharacteristicDfuMode.size() > 0) {
              if (getPeripheralMode().equals(PeripheralMode.DFU_COMMUNICATION) || getPeripheralMode().equals(PeripheralMode.DFU_DSP_APPLICATION) || getPeripheralMode().equals(PeripheralMode.DFU_DSP_BOOTLOADER) || getPeripheralMode().equals(PeripheralMode.DFU_EXT)) {
                correctService = false;
              }
            }
          }

          if (!correctService) {
            // The first mismatch refreshes the device cache and reruns onConnected, which is
            // allowed because the state is still CONNECTED and starts a new discovery; a second
            // mismatch is reported and the connection continues anyway.
            if (!this.serviceCacheCleared) {
              leRemoteDevice.refreshDeviceCache();
              services.clear();
              serviceCacheCleared = true;
              onConnected();
            } else {
              InstanceManager.crashReporterManager().report(new RemoteDeviceWrapperException("wrong dfuMode " + getPeripheralMode()));
              onServicesDiscovered();
            }
          } else {
            onServicesDiscovered();
          }
        }
      }
    }
  }

  @Override public void rssiRead(LeDevice leDevice, LeRemoteDevice leRemoteDevice, int rssi) {
    // Converts the raw RSSI into one of 6 signal levels before notifying delegates.
    setRssi(Rssi.calculateSignalLevel(rssi, 6));
  }

  /**
   * Returns milliseconds elapsed since the last activity, not the timestamp itself.
   */
  public long getLastActivity() {
    return System.currentTimeMillis() - lastActivity;
  }

  public void lastActivity() {
    lastActivity = System.currentTimeMillis();
  }

  /**
   * Every LE callback refreshes lastActivity before it is handled.
   */
  @Override public void leCharacteristicWritten(UUID uuid, LeRemoteDevice leRemoteDevice, LeGattCharacteristic leGattCharacteristic, boolean success) {
    lastActivity();
    onCharacteristicWritten(uuid, leGattCharacteristic, success);
  }

  @Override public void leCharacteristicChanged(UUID uuid, LeRemoteDevice leRemoteDevice, LeGattCharacteristic leGattCharacteristic) {
    lastActivity();
    byte[] data = leGattCharacteristic.getValue();

    // Callbacks without a UUID or value are dropped before any delegate sees them.
    if (uuid != null && data != null) {
      onCharacteristicUpdated(uuid, data, leGattCharacteristic);
    }
  }

  public void onCharacteristicUpdated(@Nonnull UUID uuid, @Nonnull byte[] data, final LeGattCharacteristic leGattCharacteristic) {
    // The name bytes are decoded with the platform default charset and used only if no name is
    // known yet.
    if (getName().equals("") && LeDefinedUUIDs.Characteristic.DEVICE_NAME.equals(uuid)) {
      setName(new String(data));
    }

    delegates(d -> {
      d.leCharacteristicChanged(uuid, remoteDevice, leGattCharacteristic);
      d.onCharacteristicUpdated(BluetoothRemoteDeviceWrapper.this, uuid, data);
    });

    // Fans the notification out as ANT data to each registered device type, unwrapping separately
    // per type: with types [17, 11] and only 17 in wrapData, type 17 gets the unwrapped message
    // and type 11 the raw bytes.
    if (antOverBleOutput.containsKey(uuid)) {
      List<Integer> deviceTypeList = antOverBleOutput.get(uuid);
      for(Integer deviceTypeValue: deviceTypeList) {
        int deviceType = deviceTypeValue;
        byte[] dataToDelegate = data;
        if (wrapData.contains(deviceType)) {
          dataToDelegate = FECUtil.unwrapDataMessage(data);
        }
        // Effectively final copy required for capture in the lambda.
        byte[] finalDataToDelegate = dataToDelegate;
        delegates(d -> d.onAntRxReceived(BluetoothRemoteDeviceWrapper.this, finalDataToDelegate, deviceType));
      }
    }
  }

  @Override
  public void leCharacteristicNotificationChanged(UUID uuid, LeRemoteDevice leRemoteDevice, LeGattCharacteristic leGattCharacteristic, boolean success) {

    InstanceManager.crashReporterManager().log("bluetoothRemoteDeviceWrapper leCharacteristicNotificationChanged");
    lastActivity();
    if (!success) {
      handleFailedSubscription(uuid, null);
      return;
    }

    RemoteDeviceCharacteristicsSubscriptionHelper remoteDeviceCharacteristicsSubscriptionHelper = this.remoteDeviceCharacteristicsSubscriptionHelper;
    if (remoteDeviceCharacteristicsSubscriptionHelper != null) {
      if (remoteDeviceCharacteristicsSubscriptionHelper.handleSubscribedToCharacteristic(uuid)) {
        onServicesSubscribed();
      }
    }
  }

  private void handleFailedSubscription(UUID characteristicUUID, UUID serviceUUID) {
    unableToSubscribe(characteristicUUID, serviceUUID);
    onDidFailToConnect();
  }

  @Override
  public void updateRssi() {
    LeRemoteDevice remoteDevice = this.remoteDevice;
    if (remoteDevice != null && allowUpdateRssi){
      remoteDevice.readRssi();
    }
  }

  /**
   * False when no connection has created the helper yet.
   */
  public boolean subscribeToCharacteristic(UUID characteristicUUID, UUID serviceUUID) {
    RemoteDeviceCharacteristicsSubscriptionHelper remoteDeviceCharacteristicsSubscriptionHelper = this.remoteDeviceCharacteristicsSubscriptionHelper;
    if (remoteDeviceCharacteristicsSubscriptionHelper != null) {
      return remoteDeviceCharacteristicsSubscriptionHelper.subscribeToCharacteristic(characteristicUUID, serviceUUID);
    }
    return false;
  }

  /**
   * An empty list completes subscription at once; otherwise the helper returns the first
   * characteristic it could not subscribe to, which fails the connection.
   */
  private void subscribeToCharacteristics(List<Characteristic> characteristics) {

    if (characteristics.isEmpty()){
      onServicesSubscribed();
      return;
    }
    Characteristic failedCharacteristic = null;
    RemoteDeviceCharacteristicsSubscriptionHelper remoteDeviceCharacteristicsSubscriptionHelper = this.remoteDeviceCharacteristicsSubscriptionHelper;
    if (remoteDeviceCharacteristicsSubscriptionHelper != null) {
      failedCharacteristic = remoteDeviceCharacteristicsSubscriptionHelper.subscribeToCharacteristics(characteristics);
    }

    if (failedCharacteristic != null) {
      handleFailedSubscription(failedCharacteristic.characteristicUUID, failedCharacteristic.serviceUUID);
    }
  }

  /**
   * Reports the failure and notifies delegates; the service may be null when the failure came from
   * a notification callback.
   */
  private void unableToSubscribe(UUID characteristic, UUID service) {
    InstanceManager.crashReporterManager().report(new RemoteDeviceWrapperException(
        "unableToSubscribe characteristic: " + characteristic
            + " service: " + (service != null ? service.toString() : "")));
    delegates(d -> d.onUnableToSubscribe(BluetoothRemoteDeviceWrapper.this, characteristic, service));
  }
  
  public UUID[] getDiscoverServices() {
    return discoverServices;
  }

  /**
   * Takes effect at the next onConnected, when discovery starts.
   */
  public void setDiscoverServices(UUID[] discoverServices) {
    this.discoverServices = discoverServices;
  }

  /**
   * A fresh subscription helper is created for every connection, so subscriptions from an earlier
   * link are not reused.
   */
  public void onConnected() {
    InstanceManager.analyticsManager().bluetoothConnected(this);
    remoteDeviceCharacteristicsSubscriptionHelper = new RemoteDeviceCharacteristicsSubscriptionHelper();

    if (InstanceManager.isIos()) {
      startConnectionTimer();
    }

    // A connect callback that does not follow connect() is answered with a disconnect that keeps
    // reconnection enabled.
    if (getRemoteDeviceState() != RemoteDeviceState.CONNECTING && getRemoteDeviceState() != RemoteDeviceState.CONNECTED) {
      InstanceManager.crashReporterManager().log("Connected without Connecting");
      disconnectImpl(false);
      return;
    }

    setRemoteDeviceState(RemoteDeviceState.CONNECTED);
    delegates(d -> {
      d.onConnected(BluetoothRemoteDeviceWrapper.this);
    });

    // Discovery waits longer on retries: with a configured delay of 200, the first attempt sleeps
    // 200 ms and the third 600 ms; the sleep blocks the thread running this callback.
    long delay = InstanceManager.configurationValues().getBluetoothDiscoveryDelay() * connectionTries;
    if (delay > 0) {
      try {
        Thread.sleep(delay);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    // release() may have cleared the device during the sleep.
    if (remoteDevice == null) {
      return;
    }

    UUID[] discoverServices = getDiscoverServices();

    if (discoverServices != null) {
      remoteDevice.startServicesDiscovery(discoverServices);
    } else {
      remoteDevice.startServicesDiscovery();
    }
  }

  /**
   * Common teardown for every disconnect path; the cleared services make all later writes and
   * lookups fail until the next discovery.
   */
  public void onDisconnected() {
    clearQueue();
    setRemoteDeviceState(RemoteDeviceState.DISCONNECTED);
    // Allows the cache refresh again on the next connection.
    serviceCacheCleared = false;
    if (!remoteDeviceDisconnectionHandler.reconnectAllowed()) {
      setRssi(0);
    } else {
      sendDisconnected();
    }
    stopDisconnectTimer();
    stopConnectionTimer();
    services.clear();

    allowUpdateRssi = false;
  }

  /**
   * Does nothing once ready, so late timeouts or failures cannot tear down a working connection.
   */
  private void onDidFailToConnect() {
    InstanceManager.crashReporterManager().log("bluetoothRemoteDeviceWrapper onDidFailToConnect " + getName() + " " + getRemoteDeviceState());
    if (!isReady()) {
      delegates(d -> d.onFailToConnect(BluetoothRemoteDeviceWrapper.this, connectionTries));

      // When the link is already down the local teardown runs directly; otherwise the device is
      // asked to disconnect without disabling reconnection.
      if (remoteDeviceState.equals(RemoteDeviceState.DISCONNECTED)) {
        onDisconnected();
        onClosed();
      } else {
        disconnectImpl(false);
      }
    }
  }

  /**
   * Only notifies delegates; no RSSI value is stored here.
   */
  public void setRssi(int rssi) {
    delegates(d -> d.onRssi(BluetoothRemoteDeviceWrapper.this, rssi));
  }

  private void unexpectedStateChange(RemoteDeviceState newState) {
    InstanceManager.crashReporterManager().report(new RemoteDeviceWrapperException(
        " unexpectedStateChange peripheralState: " + newState.toString() + " previous state: " + remoteDeviceState.toString()));
  }

  private RemoteDeviceState getRemoteDeviceState(){
    return remoteDeviceState;
  }

  /**
   * Checks the transition against the expected previous state and reports unexpected ones, but
   * still applies them; NONE and DISCONNECTED are accepted from any state.
   */
  public void setRemoteDeviceState(RemoteDeviceState remoteDeviceState) {
    lastActivity();
    InstanceManager.crashReporterManager().log(
        "peripheralState: " + remoteDeviceState.toString() + " previous state: " + this.remoteDeviceState.toString() + " " + getName());

    switch (remoteDeviceState) {
      case CONNECTING: {
        if (this.remoteDeviceState != RemoteDeviceState.DISCONNECTED) {
          unexpectedStateChange(remoteDeviceState);
        }
        break;
      }
      case CONNECTED: {
        if (this.remoteDeviceState != RemoteDeviceState.CONNECTING
            && this.remoteDeviceState != RemoteDeviceState.CONNECTED) {
          unexpectedStateChange(remoteDeviceState);
        }
        break;
      }
      case SERVICES_DISCOVERED: {
        if (this.remoteDeviceState != RemoteDeviceState.CONNECTED) {
          // A late discovery result after subscribing keeps SERVICES_SUBSCRIBED instead of moving
          // the state back.
          if (this.remoteDeviceState == RemoteDeviceState.SERVICES_SUBSCRIBED) {
            // already subscribed, keep the current state
            return;
          }
          unexpectedStateChange(remoteDeviceState);
        }
        break;
      }
      case SERVICES_SUBSCRIBED: {
        if (this.remoteDeviceState != RemoteDeviceState.SERVICES_DISCOVERED) {
          unexpectedStateChange(remoteDeviceState);
        }
        break;
      }
    }
    this.remoteDeviceState = remoteDeviceState;
  }

  @Override
  public PeripheralMode getPeripheralMode() {
    return peripheralMode;
  }

  /**
   * Logs only when the mode actually changes.
   */
  public void setPeripheralMode(PeripheralMode peripheralMode) {
    if (peripheralMode != this.peripheralMode) {
      this.peripheralMode = peripheralMode;
      InstanceManager.crashReporterManager().log("peripheralMode:" + peripheralMode.toString() + " " + getName());
    }
  }

  @Override
  public ConnectionType getConnectionType(){
    return ConnectionType.BLUETOOTH;
  }

  @Override
  synchronized public void release() {
    InstanceManager.crashReporterManager().log("bluetoothRemoteDeviceWrapper release() " + getName());

    if (isReadying() || isReady()) {
      // we are ready or will be ready very soon just dont release now
      return;
    }

    setRemoteDeviceState(RemoteDeviceState.NONE);

    if (remoteDevice != null) {
      clearQueue();
      remoteDevice.close();
      remoteDevice.removeListener(this);
      remoteDevice.setCharacteristicListener(null);
      remoteDevice.setCharacteristicWriteListener(null);
      remoteDevice = null;
      remoteDeviceDisconnectionHandler.disable();
    }
  }

  @Override
  public void setConnectionDelay(long connectionDelay) {
    this.connectionDelay = connectionDelay;
  }

  /**
   * fromUser disables reconnection; internal callers pass false so the disconnection handler may
   * still reconnect.
   */
  private void disconnectImpl(boolean fromUser) {
    InstanceManager.crashReporterManager().log("bluetoothRemoteDeviceWrapper disconnect() " + getName());
    if (fromUser) {
      remoteDeviceDisconnectionHandler.disable();
    }
    LeRemoteDevice leRemoteDevice = getRemoteDevice();
    if (leRemoteDevice != null) {
      // Starts the timeout that forces a local teardown if the LE layer never reports the
      // disconnect.
      startDisconnectTimer();
      // While still connecting, the local disconnected and closed path runs at once instead of
      // waiting for the LE callback.
      if (remoteDeviceState.equals(RemoteDeviceState.CONNECTING)) {
        onDisconnected();
        onClosed();
      }

      if (InstanceManager.threadManager() != null) {
        // The device is read again on the main thread because it may have been released in the
        // meantime.
        Runnable runnable = () -> {
          if (getRemoteDevice() != null) {
            getRemoteDevice().disconnect();
          }
        };
        InstanceManager.threadManager().runOnMain(runnable);
      } else {
        getRemoteDevice().disconnect();
      }
    } else {
      // If we are no longer connected, there will be no disconnect, but we are still disconnected
      onDisconnected();
      onClosed();
    }
  }

  private void sendDisconnected() {
    delegates(d -> d.onDisconnected(BluetoothRemoteDeviceWrapper.this));
  }

  @Override
  public void setReconnectEnabled(boolean reconnectEnabled) {
    super.setReconnectEnabled(reconnectEnabled);
    if (!reconnectEnabled) {
      remoteDeviceDisconnectionHandler.disable();
    }
  }

  /**
   * Queue entry for one characteristic write; the resent flag decides in onCharacteristicWritten
   * whether a failed write is retried.
   */
  public class WriteCharacteristic extends AbstractRemoteDeviceWrapper.BaseWriteData{
    public final UUID characteristicUUID, serviceUUID;

    WriteCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data, boolean withResponse, boolean resent, Class messageType) {
      super(data, withResponse, resent, messageType);
      this.characteristicUUID = characteristicUUID;
      this.serviceUUID = serviceUUID;
    }
  }
}
