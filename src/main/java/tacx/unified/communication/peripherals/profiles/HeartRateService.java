/*
 * Bluetooth counterpart of the ANT heart-rate profile: on ready it subscribes to the Heart Rate
 * Measurement characteristic of the Heart Rate service, and each update of that characteristic is
 * decoded into a HeartRateMeasurement whose value is sent as an HrEvent. The peripheral is held by
 * weak reference, so each method returns early or false once it is gone.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.LeDefinedUUIDs;

import java.lang.ref.WeakReference;
import java.util.UUID;

import javax.annotation.Nonnull;

import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.datamessages.hr.HeartRateMeasurement;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.event.hr.HrEvent;

public class HeartRateService implements BluetoothService
{
  /**
   * No classes are registered; decoding names its target class explicitly through
   * instanceFromAntBytes.
   */
  private final AntBytes antBytes = new AntBytesImpl();
  private final WeakReference<PeripheralImpl> peripheralReference;

  public HeartRateService(@Nonnull final PeripheralImpl peripheral)
  {
    peripheralReference = new WeakReference<>(peripheral);
  }

  @Override
  public void onCharacteristicUpdated(@Nonnull UUID uuid, @Nonnull byte[] result)
  {
    final Peripheral peripheral = getPeripheral();
    if (peripheral == null)
    {
      return;
    }

    // Updates of any other characteristic are ignored.
    if (LeDefinedUUIDs.Characteristic.HEART_RATE_MEASUREMENT.equals(uuid))
    {
      HeartRateMeasurement heartRateMeasurement = antBytes.instanceFromAntBytes(HeartRateMeasurement.class, result);
      peripheral.sendEvent(new HrEvent(heartRateMeasurement.getHeartRateMeasurementValue()), this);
    }
  }

  @Override
  public void onReady()
  {
    final Peripheral peripheral = getPeripheral();
    if (peripheral == null)
    {
      return;
    }

    // Subscribing needs a Bluetooth wrapper; on any other transport onReady does nothing.
    if (!(peripheral.getRemoteDeviceWrapper() instanceof BluetoothRemoteDeviceWrapper))
    {
      return;
    }

    BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) peripheral
        .getRemoteDeviceWrapper();
    if (bluetoothRemoteDeviceWrapper.isSubscribed(LeDefinedUUIDs.Characteristic.HEART_RATE_MEASUREMENT))
    {
      // Already subscribed.
      return;
    }

    // The subscription is keyed by the characteristic and its service; the isSubscribed check
    // above keeps repeated onReady calls from subscribing twice.
    bluetoothRemoteDeviceWrapper.subscribeToCharacteristic(LeDefinedUUIDs.Characteristic.HEART_RATE_MEASUREMENT,
        LeDefinedUUIDs.Service.HEART_RATE);
  }

  @Override
  public boolean hasCapabilityEnabled(@Nonnull Capability capability)
  {
    return capability.equals(Capability.GET_HEART_RATE);
  }

  @Override
  public Peripheral getPeripheral()
  {
    return peripheralReference.get();
  }

  @Override
  public boolean isSupported()
  {
    PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
    if (peripheral == null)
    {
      return false;
    }

    RemoteDeviceWrapper remoteDeviceWrapper = peripheral.getRemoteDeviceWrapper();
    if (!(remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper))
    {
      return false;
    }
    // Supported only when the Bluetooth device exposes the measurement characteristic within the
    // Heart Rate service.
    return ((BluetoothRemoteDeviceWrapper) remoteDeviceWrapper).hasCharacteristic(
        LeDefinedUUIDs.Characteristic.HEART_RATE_MEASUREMENT, LeDefinedUUIDs.Service.HEART_RATE);
  }
}
