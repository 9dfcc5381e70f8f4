/*
 * Drives a Genius brake over ANT: frames on one channel are decoded into brake, calibration,
 * serial and version messages and become speed, cadence, power, distance, error-icon and
 * calibration events on the peripheral, while the setter methods send live power, slope and
 * air-factor commands. Setpoints are cached so a command goes out only when its value differs, and
 * resetTrainingState puts one group back to the Integer.MIN_VALUE sentinel. Calibration is a loop:
 * startCalibration sends START and sets a flag, each BrakeData1 frame then requests calibration
 * info, and the replies step through handleCalibration until a result arrives or endCalibration
 * clears the flag.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import tacx.unified.InstanceManager;
import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.datamessages.genius.Alignment;
import tacx.unified.communication.datamessages.genius.BrakeData1;
import tacx.unified.communication.datamessages.genius.BrakeData2;
import tacx.unified.communication.datamessages.genius.BrakeData3;
import tacx.unified.communication.datamessages.genius.BrakeDataCalibration;
import tacx.unified.communication.datamessages.genius.GeniusSoftwareVersion;
import tacx.unified.communication.datamessages.genius.LiveCommand1Slope;
import tacx.unified.communication.datamessages.genius.LiveCommand1Watt;
import tacx.unified.communication.datamessages.genius.LiveCommand2;
import tacx.unified.communication.datamessages.genius.LiveCommandCalibration;
import tacx.unified.communication.datamessages.genius.SerialData;
import tacx.unified.communication.datamessages.genius.SerialRequest;
import tacx.unified.communication.datamessages.genius.SoftwareVersionRequest;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.GeniusAccessor;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.communication.peripherals.PeripheralMode;
import tacx.unified.event.AlignmentEvent;
import tacx.unified.event.CalibrationEvent;
import tacx.unified.event.DistanceEvent;
import tacx.unified.event.ResistanceChangedEvent;
import tacx.unified.event.error.ErrorIcon;
import tacx.unified.event.error.IconColor;
import tacx.unified.event.rpm.RpmEvent;
import tacx.unified.event.speed.SpeedEvent;
import tacx.unified.event.watt.WattEvent;

public class GeniusProfile implements AntProfile
{
  /**
   * Calibration progress, replaced as a whole on disconnect; calibrationActive gates INFO polling
   * and calibration handling, and calibrationValueReceived is cleared on STARTED so that a
   * CALIBRATED reply is reported only once per run.
   */
  public class State
  {
    boolean calibrationActive = false;
    boolean calibrationValueReceived = true;
  }

  private final PeripheralImpl peripheral;
  private final AntBytes antBytes;

  private State currentState = new State();
  /**
   * Last values sent to the brake; Integer.MIN_VALUE means nothing has been sent yet, so the next
   * setpoint compares as different and is transmitted.
   */
  private int airFactor = Integer.MIN_VALUE;
  private int slope = Integer.MIN_VALUE;
  private int weight = Integer.MIN_VALUE;
  private int power = Integer.MIN_VALUE;
  /**
   * Set by changeWeight and consumed by changeSlope, which then resends the slope command even
   * when the slope is unchanged, so the new weight reaches the brake.
   */
  private boolean weightChanged = false;

  private TimerTask alignmentTask;
  /**
   * Non-null only while a timed alignment stop is pending; startAlignment schedules only when this
   * is null, and stopAlignment clears it.
   */
  private Timer alignmentTimer;

  public GeniusProfile(final PeripheralImpl peripheral)
  {
    this.peripheral = peripheral;
    // Only these classes can be decoded; a frame of any other type matches no branch in
    // onAntReceived and is ignored.
    antBytes = new AntBytesImpl();
    antBytes.register(SerialData.class);
    antBytes.register(GeniusSoftwareVersion.class);
    antBytes.register(BrakeData1.class);
    antBytes.register(BrakeData2.class);
    antBytes.register(BrakeData3.class);
    antBytes.register(BrakeDataCalibration.class);
  }

  @Override
  public void onAntReceived(final int channel, final byte[] result)
  {
    // Frames on any other channel number are not for this profile.
    if (channel != 83)
    {
      return;
    }

    Object resultObject = antBytes.fromAntBytes(result);
    if (resultObject instanceof BrakeData1)
    {
      // Raw speed is divided by 36, so a value of 1080 becomes 30.0.
      peripheral.sendEvent(new SpeedEvent(((BrakeData1) resultObject).speed / 36d), this);
      peripheral.sendEvent(new RpmEvent(((BrakeData1) resultObject).cadence), this);
      peripheral.sendEvent(new WattEvent(((BrakeData1) resultObject).power), this);

      // While calibrating, each BrakeData1 frame triggers another INFO request, so calibration
      // status is polled at the rate brake data arrives.
      if (currentState.calibrationActive)
      {
        requestCalibrationInfo();
      }
    }
    else if (resultObject instanceof BrakeData2)
    {
      peripheral.sendEvent(new DistanceEvent(((BrakeData2) resultObject).distance), this);
    }
    else if (resultObject instanceof BrakeData3)
    {
      BrakeData3 brakeData3 = (BrakeData3) resultObject;

      // Every BrakeData3 frame sets the temperature icon either red or back to correct, so a
      // cleared condition is reported too.
      if (brakeData3.overTemperature > 0)
      {
        peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.RED);
      }
      else
      {
        peripheral.sendError(ErrorIcon.TEMPERATURE, IconColor.CORRECT);
      }

      // Over-voltage and both over-current flags share the over-voltage icon and take precedence
      // over under-current; each branch also resets the other icon, so at most one voltage icon is
      // red.
      if ((brakeData3.overVoltage == 1) || (brakeData3.mainOverCurrent == 1) || (brakeData3.motorOverCurrent == 1))
      {
        peripheral.sendError(ErrorIcon.OVER_VOLTAGE, IconColor.RED);
        peripheral.sendError(ErrorIcon.UNDER_VOLTAGE, IconColor.CORRECT);
      }
      else if (brakeData3.underCurrent == 1)
      {
        peripheral.sendError(ErrorIcon.UNDER_VOLTAGE, IconColor.RED);
        peripheral.sendError(ErrorIcon.OVER_VOLTAGE, IconColor.CORRECT);
      }
      else
      {
        peripheral.sendError(ErrorIcon.OVER_VOLTAGE, IconColor.CORRECT);
        peripheral.sendError(ErrorIcon.UNDER_VOLTAGE, IconColor.CORRECT);
      }
    }
    else if (resultObject instanceof BrakeDataCalibration)
    {
      BrakeDataCalibration brakeDataCalibration = (BrakeDataCalibration) resultObject;
      handleCalibration(brakeDataCalibration);
    }
    else if (resultObject instanceof SerialData)
    {
      SerialData serialData = (SerialData) resultObject;
      handleSerialNumberMessage(serialData);
    }
    else if (resultObject instanceof GeniusSoftwareVersion)
    {
      GeniusSoftwareVersion sw = (GeniusSoftwareVersion) resultObject;
      handleSoftwareMessage(sw);
    }
  }

  @Override
  public boolean allRequiredPagesRead()
  {
    return true;
  }

  @Override
  public boolean everyThingUpdated()
  {
    return true;
  }

  @Override
  public void onDisconnected()
  {
    // Drops any calibration in progress; the cached setpoints are kept.
    currentState = new State();
  }

  @Override
  public boolean hasCapabilityEnabled(Capability capability)
  {
    // Builds the capability array on every call and searches it linearly.
    return Arrays.asList(getCapabilities()).contains(capability);
  }

  public Capability[] getCapabilities()
  {
    // ANT connections get the list without UPDATABLE; any other connection type gets the same list
    // plus UPDATABLE.
    if (peripheral.getConnectionType().equals(ConnectionType.ANT))
    {
      return new Capability[] { Capability.SET_POWER, Capability.SET_SLOPE, Capability.GET_SPEED,
          Capability.GET_WATT, Capability.GET_RPM, Capability.CALIBRATE, Capability.ALIGN, Capability.CYCLING };
    }
    else
    {
      return new Capability[] { Capability.SET_POWER, Capability.SET_SLOPE, Capability.GET_SPEED, Capability.GET_WATT,
          Capability.GET_RPM, Capability.CALIBRATE, Capability.ALIGN, Capability.UPDATABLE, Capability.CYCLING };
    }
  }

  @Override
  public Accessor createAccessor(FECProfile fecProfile, TacxSpecificProfile tacxSpecificProfile)
  {
    return new GeniusAccessor(getPeripheral(), this, fecProfile, tacxSpecificProfile);
  }

  @Override
  public Peripheral getPeripheral()
  {
    return peripheral;
  }

  public void changeResistancePower(final int newPower)
  {
    // Clears the slope-mode cache, so that a later changeSlope resends slope and air factor.
    resetTrainingState(false);
    if (newPower != power)
    {
      LiveCommand1Watt liveCommand1Watt = new LiveCommand1Watt(newPower);
      // The log line and the ResistanceChangedEvent both depend on this result, so a failed send
      // produces neither.
      boolean result = peripheral.sendAntAcknowledge(peripheral.getDeviceType(), liveCommand1Watt, false);
      if (InstanceManager.logManager() != null && result)
      {
        InstanceManager.logManager().log("writing setPower " + newPower + " success " + result);
      }

      if (result)
      {
        peripheral.sendEvent(new ResistanceChangedEvent(newPower), this);
      }
    }
  }

  public void changeWeight(double bikeWeight, double bodyWeight)
  {
    // Example: body 70.5 and bike 9.0 give 79.5 minus 8, truncated to 71; the value is only cached
    // here and is sent with the next changeSlope.
    final int newWeight = (int) (bodyWeight + bikeWeight - 8.0);
    if (weight != newWeight)
    {
      weight = newWeight;
      weightChanged = true;
    }
  }

  public void changeSlope(final double slope, final double newAirFactor)
  {
    // Clears the cached power, so a later changeResistancePower compares against the sentinel.
    resetTrainingState(true);

    // Slope is scaled by ten and truncated toward zero: 2.35 becomes 23 and -1.25 becomes -12, so
    // two slopes within the same tenth send nothing new.
    int newSlope = (int) (slope * 10);

    if (this.slope != newSlope || weightChanged)
    {
      this.slope = newSlope;
      // The cache and the weight flag are updated whether or not the send below succeeds.
      weightChanged = false;

      LiveCommand1Slope liveCommand1Slope = new LiveCommand1Slope(newSlope, weight);
      boolean result = peripheral.sendAntAcknowledge(peripheral.getDeviceType(), liveCommand1Slope, false);
      if (InstanceManager.logManager() != null && result)
      {
        InstanceManager.logManager().log("writing changeSlope " + slope + " success " + result);
      }
    }

    // Air factor is scaled by 1000 and truncated, so 0.5 becomes 500; it is compared and sent
    // independently of the slope command.
    int newAirFact = (int) (newAirFactor * 1000);

    if (airFactor != newAirFact)
    {
      airFactor = newAirFact;

      LiveCommand2 liveCommand2 = new LiveCommand2(newAirFact, 0);
      peripheral.sendAntAcknowledge(peripheral.getDeviceType(), liveCommand2, false);
    }
  }

  public void startCalibration()
  {
    // Repeated calls while a calibration is active do nothing.
    if (!currentState.calibrationActive)
    {
      // After START is sent and the flag is set, incoming BrakeData1 frames start polling for
      // calibration status.
      sendStartCalibration();
      currentState.calibrationActive = true;
      peripheral.updateCalibrationState(CalibrationState.NOT_ACTIVE);
      peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_genius_wait")), this);
    }
  }

  private void sendStartCalibration()
  {
    LiveCommandCalibration liveCommandCalibration = new LiveCommandCalibration(
        LiveCommandCalibration.CalibrationCommand.START);
    peripheral.sendAntAcknowledge(peripheral.getDeviceType(), liveCommandCalibration, true);
  }

  @Override
  public void onReady()
  {
    // Serial and version requests and the cache reset happen only in APPLICATION mode.
    if (peripheral.getPeripheralMode().equals(PeripheralMode.APPLICATION))
    {
      requestSerialNumberMessage();
      requestVersionMessage();
      // Both calls are needed: false clears slope, weight and air factor, true clears power, so
      // the first setpoint of either kind is sent.
      resetTrainingState(false);
      resetTrainingState(true);
    }
  }

  private void resetTrainingState(boolean slopeTraining)
  {
    if (slopeTraining == false)
    {
      this.airFactor = Integer.MIN_VALUE;
      this.slope = Integer.MIN_VALUE;
      this.weight = Integer.MIN_VALUE;
    }
    else
    {
      this.power = Integer.MIN_VALUE;
    }
  }

  public void endCalibration()
  {
    LiveCommandCalibration liveCommandCalibration = new LiveCommandCalibration(
        LiveCommandCalibration.CalibrationCommand.STOP);
    peripheral.sendAntAcknowledge(peripheral.getDeviceType(), liveCommandCalibration, true);

    // Clearing the flag stops INFO polling and makes handleCalibration ignore any further status
    // replies.
    currentState.calibrationActive = false;
  }

  private void requestCalibrationInfo()
  {
    LiveCommandCalibration liveCommandCalibration = new LiveCommandCalibration(
        LiveCommandCalibration.CalibrationCommand.INFO);
    peripheral.sendAntAcknowledge(peripheral.getDeviceType(), liveCommandCalibration, true);
  }

  private void requestSerialNumberMessage()
  {
    peripheral.sendAntAcknowledge(peripheral.getDeviceType(), new SerialRequest(), true);
  }

  private void requestVersionMessage()
  {
    peripheral.sendAntAcknowledge(peripheral.getDeviceType(), new SoftwareVersionRequest(), true);
  }

  private void handleSerialNumberMessage(SerialData data)
  {
    peripheral.setSerial(data.serial());
  }

  private void handleSoftwareMessage(GeniusSoftwareVersion data)
  {
    // Reported with the APPLICATION type, one of the two types listed by supportVersionTypes.
    Version v = new Version(data.mayor, data.minor, data.build, Version.Type.APPLICATION);
    peripheral.setVersion(v);
  }

  private void handleCalibration(BrakeDataCalibration brakeStatus)
  {
    BrakeDataCalibration.CalibrationStatus status = brakeStatus.getCalibrationStatus();
    // Replies without a status, and replies that arrive when no calibration is active, are
    // ignored.
    if (status == null)
    {
      return;
    }

    if (!currentState.calibrationActive)
    {
      return;
    }

    switch (status)
    {
    case STOPPED:
      // A STOPPED reply during an active calibration is answered by resending START and telling
      // the user to wait.
      peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_genius_wait")), this);
      peripheral.updateCalibrationState(CalibrationState.NOT_ACTIVE);
      sendStartCalibration();
      break;
    case STARTED:
      // Arms the one-time report of the CALIBRATED result.
      currentState.calibrationValueReceived = false;
      peripheral.sendEvent(
          new CalibrationEvent(peripheral.getCalibrationText("calibration_genius_start"),
              CalibrationEvent.Action.ACCELERATE), this);
      peripheral.updateCalibrationState(CalibrationState.ACCELERATE);
      break;
    case RUNNING:
      peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_genius_calibrating")), this);
      peripheral.updateCalibrationState(CalibrationState.DECELERATE);
      break;
    case CALIBRATED:
      // Only the first CALIBRATED reply after STARTED is reported; clearing calibrationActive then
      // stops polling.
      if (!currentState.calibrationValueReceived)
      {
        peripheral.sendEvent(new CalibrationEvent(peripheral.normalizeCalibrationValue(brakeStatus.calibrationValue)),
            this);
        peripheral.updateCalibrationState(CalibrationState.DONE);
        currentState.calibrationValueReceived = true;
        currentState.calibrationActive = false;
      }
      break;
    case TIMEOUT_ERROR:
    case CADENCE_ERROR:
    case SPEED_ERROR:
    case TORQUE_ERROR:
    case VALUES_ERROR:
      // All error statuses share one message; calibrationActive stays set, so polling continues
      // until endCalibration or another status.
      peripheral.sendEvent(new CalibrationEvent(peripheral.getCalibrationText("calibration_error")), this);
      peripheral.updateCalibrationState(CalibrationState.ERROR);
      break;
    }
  }

  public synchronized void startAlignment()
  {
    // The alignment command is written straight to the brake characteristic rather than through
    // sendAntAcknowledge.
    peripheral.queuedWriteDataToCharacteristic(TacxUUIDs.ANT_CHANNEL0_INPUT, peripheral.getBrakeService(),
        antBytes.toAntBytes(new Alignment()), true, true);

    peripheral.sendEvent(new AlignmentEvent(AlignmentEvent.AlignmentStatus.RUNNING), this);
    // Alignment is always stopped after a fixed amount of time.
    alignmentTask = new TimerTask()
    {
      @Override
      public void run()
      {
        stopAlignment();
      }
    };

    // A timer and the ten-second stop are created only when no timer exists; if one is pending,
    // the new task is not scheduled and the earlier deadline applies.
    if (alignmentTimer == null)
    {
      alignmentTimer = new Timer();
      alignmentTimer.schedule(alignmentTask, 10 * 1000);
    }
  }

  public synchronized void stopAlignment()
  {
    if (alignmentTimer != null)
    {
      // Cancelling the timer discards its pending task, so a manual stop keeps the timed stop from
      // running later.
      alignmentTimer.cancel();
    }
    alignmentTask = null;
    alignmentTimer = null;

    // SUCCES is sent whether the stop came from the timer or from a caller.
    peripheral.sendEvent(new AlignmentEvent(AlignmentEvent.AlignmentStatus.SUCCES), this);
  }

  @Override
  public ArrayList<Version.Type> supportVersionTypes()
  {
    // A new list is built on each call.
    ArrayList<Version.Type> versionTypes = new ArrayList<Version.Type>();

    versionTypes.add(Version.Type.DFU_NORDIC_APPLICATION);
    versionTypes.add(Version.Type.APPLICATION);
    return versionTypes;
  }

  @Override
  public boolean isSupported()
  {
    // Returns false rather than failing when the peripheral or its remote-device wrapper is
    // missing; otherwise the wrapper decides from the device type.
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
    return remoteDeviceWrapper.isSupported(peripheral.getDeviceType());
  }
}
