/*
 * Decodes heart-rate frames that arrive on channel number 120 and forwards the computedHeartRate
 * of the matching page as an HrEvent on the peripheral. Ten page classes are registered, a plain
 * and a toggled variant for pages 0 to 4, and every branch reads the same field. The peripheral is
 * held weakly, so each entry point first checks that it still exists, and does nothing or reports
 * unsupported once it is gone.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.lang.ref.WeakReference;

import javax.annotation.Nonnull;

import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.datamessages.hr.HrPage0;
import tacx.unified.communication.datamessages.hr.HrPage0Toggled;
import tacx.unified.communication.datamessages.hr.HrPage1;
import tacx.unified.communication.datamessages.hr.HrPage1Toggled;
import tacx.unified.communication.datamessages.hr.HrPage2;
import tacx.unified.communication.datamessages.hr.HrPage2Toggled;
import tacx.unified.communication.datamessages.hr.HrPage3;
import tacx.unified.communication.datamessages.hr.HrPage3Toggled;
import tacx.unified.communication.datamessages.hr.HrPage4;
import tacx.unified.communication.datamessages.hr.HrPage4Toggled;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.event.hr.HrEvent;

public class HeartRateProfile implements AntProfile
{
  private AntBytes antBytes = new AntBytesImpl();

  /**
   * Weak, so the profile does not keep its peripheral alive and getPeripheral may return null.
   */
  private final WeakReference<PeripheralImpl> peripheralReference;

  public HeartRateProfile(@Nonnull final PeripheralImpl peripheral)
  {
    peripheralReference = new WeakReference<>(peripheral);
    antBytes.register(HrPage0.class);
    antBytes.register(HrPage0Toggled.class);
    antBytes.register(HrPage1.class);
    antBytes.register(HrPage1Toggled.class);
    antBytes.register(HrPage2.class);
    antBytes.register(HrPage2Toggled.class);
    antBytes.register(HrPage3.class);
    antBytes.register(HrPage3Toggled.class);
    antBytes.register(HrPage4.class);
    antBytes.register(HrPage4Toggled.class);
  }

  @Override
  public void onAntReceived(final int channel, @Nonnull byte[] result)
  {
    final Peripheral peripheral = getPeripheral();
    if (peripheral == null)
    {
      return;
    }

    if (channel == 120)
    {
      Object resultObject = antBytes.fromAntBytes(result);
      // When no registered page matches, the first byte of the caller's array is overwritten with
      // zero and decoding is retried once; if that also fails, no event is sent.
      if (resultObject == null)
      {
        result[0] = 0;
        resultObject = antBytes.fromAntBytes(result);
      }

      // Any other decoded type, including null, falls through without an event.
      if (resultObject instanceof HrPage0)
      {
        peripheral.sendEvent(new HrEvent(((HrPage0) resultObject).computedHeartRate), this);
      }
      else if (resultObject instanceof HrPage0Toggled)
      {
        peripheral.sendEvent(new HrEvent(((HrPage0Toggled) resultObject).computedHeartRate), this);
      }
      else if (resultObject instanceof HrPage1)
      {
        peripheral.sendEvent(new HrEvent(((HrPage1) resultObject).computedHeartRate), this);
      }
      else if (resultObject instanceof HrPage1Toggled)
      {
        peripheral.sendEvent(new HrEvent(((HrPage1Toggled) resultObject).computedHeartRate), this);
      }
      else if (resultObject instanceof HrPage2)
      {
        peripheral.sendEvent(new HrEvent(((HrPage2) resultObject).computedHeartRate), this);
      }
      else if (resultObject instanceof HrPage2Toggled)
      {
        peripheral.sendEvent(new HrEvent(((HrPage2Toggled) resultObject).computedHeartRate), this);
      }
      else if (resultObject instanceof HrPage3)
      {
        peripheral.sendEvent(new HrEvent(((HrPage3) resultObject).computedHeartRate), this);
      }
      else if (resultObject instanceof HrPage3Toggled)
      {
        peripheral.sendEvent(new HrEvent(((HrPage3Toggled) resultObject).computedHeartRate), this);
      }
      else if (resultObject instanceof HrPage4)
      {
        peripheral.sendEvent(new HrEvent(((HrPage4) resultObject).computedHeartRate), this);
      }
      else if (resultObject instanceof HrPage4Toggled)
      {
        peripheral.sendEvent(new HrEvent(((HrPage4Toggled) resultObject).computedHeartRate), this);
      }
    }
  }

  @Override
  public boolean allRequiredPagesRead()
  {
    // Always true: this profile has no pages it must collect before it counts as complete.
    return true;
  }

  /**
   * Nothing is sent or subscribed when the connection becomes ready.
   */
  @Override
  public void onReady()
  {
  }

  @Override
  public boolean hasCapabilityEnabled(@Nonnull Capability capability)
  {
    // Only the heart-rate capability is reported.
    return capability.equals(Capability.GET_HEART_RATE);
  }

  @Override
  public Peripheral getPeripheral()
  {
    return peripheralReference.get();
  }

  @Override
  public boolean everyThingUpdated()
  {
    return true;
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
    if (remoteDeviceWrapper == null)
    {
      return false;
    }
    // Support is checked with the same value 120 that filters incoming channels.
    return remoteDeviceWrapper.isSupported(120);
  }
}
