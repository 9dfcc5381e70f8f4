/*
 * Collects the error entries one peripheral reports and turns them into UI state and a support
 * report. addError keeps every entry in a sorted set and also tracks the latest real-time entry
 * for each icon. getLastError falls back to a new neutral entry when an icon has none, so the
 * text, link and selection methods always get an object. The selected icon is held here and is
 * pushed to the brake peripheral each time it is set. createEmailToSupport casts the peripheral to
 * MagnumPeripheral, reads its device-specific profile, and joins that state with app settings and
 * the non-real-time history into the text that sendEmailToSupport passes to the resource manager.
 */
package tacx.unified.communication.peripherals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeSet;

import tacx.unified.InstanceManager;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumError;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumStatus1;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumStatus2;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.profiles.MagnumSpecificProfile;
import tacx.unified.event.error.ErrorIcon;
import tacx.unified.event.error.IconColor;
import tacx.unified.event.error.SelectedIconEvent;

public class PeripheralErrorLogger {
  public static final String ERROR         = "error";
  public static final String EMPTY_STRING  = "";
  public static final String NO_ERROR      = "ELT_NO_ERROR";

  /**
   * Current errors available
   */
  public TreeSet<ErrorLog> errors = new TreeSet<>();

  /**
   * Current last error for the icons
   */
  public HashMap<ErrorIcon, ErrorLog> lastError = new LinkedHashMap<>();

  /**
   * Keep track of the peripheral the error is for
   */
  PeripheralImpl peripheral;

  /**
   * The stored peripheral is later cast to MagnumPeripheral by createEmailToSupport, so report
   * creation only works when it is that subtype.
   */
  public PeripheralErrorLogger(PeripheralImpl peripheral) {
    this.peripheral = peripheral;
  }
  /**
   * When new error received from peripheral
   *
   * @param log complete error entry
   */
  public synchronized void addError(ErrorLog log) {
    // Looked up before the realTime check so that a real-time entry can be compared with the entry
    // already held for the same icon.
    ErrorLog lastLog = lastError.get(log.icon);

    if (log.realTime) {
      // A real-time entry whose text equals the icon's current one is dropped completely: it
      // neither replaces the current entry nor enters errors. The incoming errorText must be
      // non-null here whenever a previous entry exists, or equals throws.
      if (lastLog != null && log.errorText.equals(lastLog.errorText)) return;

      // LinkedHashMap keeps an icon's original insertion position when its entry is replaced.
      lastError.put(log.icon, log);
    }

    // Both real-time and non-real-time entries land here in ErrorLog's natural order, and an entry
    // that compares equal to an existing one is not added again.
    errors.add(log);
  }

  /**
   *
   * @param icon icon to check error for
   * @return errorlog for icon
   */
  public ErrorLog getLastError(ErrorIcon icon) {
    // Only real-time entries ever reach lastError, so this returns the newest non-duplicate
    // real-time entry for the icon.
    ErrorLog log = lastError.get(icon);
    if (log != null) {
      return log;
    }
    // The fallback is built on each call and never stored, so getErrorString and sendSelectedError
    // see empty text for an icon with no entries.
    return new ErrorLog(icon, IconColor.CORRECT, 0, "", null);
  }

  /**
   * Create email data containing all peripheral info
   */
  public synchronized EmailData createEmailToSupport() {
    // cast
    MagnumPeripheral magnumPeripheral = (MagnumPeripheral) peripheral;

    // throw exception when no device specific protocol
    if (magnumPeripheral.getFecProfile().getDeviceSpecificProtocol() == null) {
      // The unchecked exception carries no message and stops the report before any text is built;
      // a peripheral that is not a MagnumPeripheral fails earlier with a ClassCastException from
      // the cast above.
      throw new RuntimeException();
    }

    // get the magnum specific protocol
    MagnumSpecificProfile magnumSpecificProtocol =  (MagnumSpecificProfile)(magnumPeripheral.getFecProfile().getDeviceSpecificProtocol());
    // These are the profile's own fields, read directly, so the report reflects whatever the
    // profile holds at this moment.
    HashMap<MagnumStatus1.ParameterType, MagnumStatus1> magnumStatus1List =  magnumSpecificProtocol.magnumStatus1List;
    HashMap<MagnumError.BoardType, MagnumError>  activeErrorList = magnumSpecificProtocol.activeErrorList;
    MagnumStatus2 lastMagnumStatus2 = magnumSpecificProtocol.lastMagnumStatus2;

    // get all peripheral info
    StringBuilder buffer = new StringBuilder();
    String applicationVersion =  InstanceManager.settingsManager().getAppVersion();
    String applicationName = InstanceManager.settingsManager().getAppName();
    String osVersion = InstanceManager.settingsManager().getOsVersion();

    buffer.append("Application info\n");
    buffer.append("Application name: ");
    buffer.append(applicationName);
    buffer.append("\n");
    buffer.append("Version: ");
    buffer.append(applicationVersion);
    buffer.append("\n");
    buffer.append("Operating system: ");
    buffer.append(osVersion);
    buffer.append("\n");
    buffer.append("\nProduct info\n");
    buffer.append("Product name: ");
    // The product name is a fixed literal, not read from the peripheral.
    buffer.append("Tacx T9000");
    buffer.append("\n");
    buffer.append("Serial number: ");
    buffer.append(peripheral.serial());
    buffer.append("\n");
    buffer.append("Firmware pack: ");
    // Only the pack field is used here, while the Product parts section below prints whole Version
    // objects through their string form.
    buffer.append(peripheral.getVersion(Version.Type.DFU_NORDIC_APPLICATION).pack);
    buffer.append("\n");
    buffer.append("\nProduct statistics\n");
    buffer.append("Inactive hours: ");
    // A ParameterType with no received entry makes get return null and the field access throw, so
    // all four statistics must be present before a report can be made.
    buffer.append(magnumStatus1List.get(MagnumStatus1.ParameterType.INACTIVE).parameterValue);
    buffer.append("\n");
    buffer.append("Active hours: ");
    buffer.append(magnumStatus1List.get(MagnumStatus1.ParameterType.ACTIVE).parameterValue);
    buffer.append("\n");
    buffer.append("Active hours belt: ");
    buffer.append(magnumStatus1List.get(MagnumStatus1.ParameterType.ACTIVE_BELT).parameterValue);
    buffer.append("\n");
    buffer.append("Active hours elevation: ");
    buffer.append(magnumStatus1List.get(MagnumStatus1.ParameterType.ACTIVE_ELEVATION).parameterValue);
    buffer.append("\n");
    buffer.append("\nProduct state\n");
    buffer.append("Active training type: ");
    // Prints the raw code followed by the lowercase enum name, the same pattern used for active
    // state and board type.
    buffer.append(lastMagnumStatus2.activeTraining);
    buffer.append(" ");
    buffer.append(lastMagnumStatus2.getActiveTraining().name().toLowerCase());
    buffer.append("\n");

    buffer.append("Status flags: ");
    buffer.append("\n");
    buffer.append(" - Device needs calibration ");
    // The flags are numbers, and only exactly 1 prints true; any other value prints false.
    buffer.append(lastMagnumStatus2.deviceNeedsCalibration == 1);
    buffer.append("\n");
    buffer.append(" - Emergency switch activated ");
    buffer.append(lastMagnumStatus2.emergencySwitchActivated == 1);
    buffer.append("\n");

    buffer.append("Active state: ");
    buffer.append(lastMagnumStatus2.activeState);
    buffer.append(" ");
    buffer.append(lastMagnumStatus2.getActiveState().name().toLowerCase());
    buffer.append("\n");

    buffer.append("\nProduct parts\n");
    buffer.append("User Interface firmware: ");
    buffer.append(peripheral.getVersion(Version.Type.DFU_NORDIC_APPLICATION));
    buffer.append("\n");
    buffer.append("User Interface bootloader: ");
    buffer.append(peripheral.getVersion(Version.Type.DFU_NORDIC_BOOTLOADER));
    buffer.append("\n");
    buffer.append("Main Board firmware: ");
    buffer.append(peripheral.getVersion(Version.Type.MAIN_APPLICATION));
    buffer.append("\n");
    buffer.append("Main Board bootloader: ");
    buffer.append(peripheral.getVersion(Version.Type.MAIN_BOOTLOADER));
    buffer.append("\n");
    buffer.append("Motor Controller firmware: ");
    buffer.append(peripheral.getVersion(Version.Type.MOTOR_APPLICATION));
    buffer.append("\n");
    buffer.append("Motor Controller bootloader: ");
    buffer.append(peripheral.getVersion(Version.Type.MOTOR_BOOTLOADER));
    buffer.append("\n");
    buffer.append("Position Sensor firmware: ");
    buffer.append(peripheral.getVersion(Version.Type.SENSOR_APPLICATION));
    buffer.append("\n");
    buffer.append("Position Sensor bootloader: ");
    buffer.append(peripheral.getVersion(Version.Type.SENSOR_BOOTLOADER));
    buffer.append("\n");

    // One fault block is written per board whose entry is non-null with a nonzero activeFaultCode.
    // Blocks follow HashMap iteration order, not board order.
    for(MagnumError magnumError : activeErrorList.values()) {
      if (magnumError != null && magnumError.activeFaultCode != 0) {
        buffer.append("\nActive fault info \n");
        buffer.append("Board type: ");
        buffer.append(magnumError.boardType);
        buffer.append(" ");
        buffer.append(magnumError.getBoardType().toString().toLowerCase());
        buffer.append("\n");

        buffer.append("Active fault: ");
        buffer.append(magnumError.activeFaultCode);
        buffer.append("\n");

        buffer.append("Preceding critical fault code: ");
        buffer.append(magnumError.precedingCriticalFaultCode);
        buffer.append("\n");

        buffer.append("Recent Warning: ");
        buffer.append(magnumError.recentWarning);
        buffer.append("\n");
      }
    }

    buffer.append("\nLog info \n");
    // "%1$20s" right-aligns each column to 20 characters without truncating longer values, so
    // "timestamp" (9 characters) gets 11 leading spaces.
    buffer.append(String.format("%1$20s", "boot counter"));
    buffer.append(",");
    buffer.append(String.format("%1$20s", "timestamp"));
    buffer.append(",");
    buffer.append(String.format("%1$20s", "event source"));
    buffer.append(",");
    buffer.append(String.format("%1$20s", "error code"));
    buffer.append(",");
    buffer.append(String.format("%1$20s", "priority"));
    buffer.append(",");
    buffer.append(String.format("%1$20s", "firmware"));
    buffer.append("\n");

    for(ErrorLog error : errors) {
      // Real-time entries are left out, so the table lists only the non-real-time history, in
      // TreeSet order.
      if (error.realTime) continue;

      buffer.append(String.format("%1$20s", error.bootCounter));
      buffer.append(",");
      buffer.append(String.format("%1$20s", error.timeStamp));
      buffer.append(",");
      buffer.append(String.format("%1$20s", error.eventSource));
      buffer.append(",");
      buffer.append(String.format("%1$20s", error.errorCode));
      buffer.append(",");
      buffer.append(String.format("%1$20s", error.priority));
      buffer.append(",");

      // Unlike the other columns, toString is called explicitly, so a null version throws here
      // instead of printing "null".
      buffer.append(String.format("%1$20s", error.version.toString()));
      buffer.append("\n");
    }

    // get address and subject
    String id = new StringBuilder().append("support_email_address").toString();
    // The address and subject are resource strings looked up by key.
    String email_address = InstanceManager.resourceManager().getStringByKey(id);

    id = "support_email_subject";
    String email_subject = InstanceManager.resourceManager().getStringByKey(id);

    // The constructor takes the recipient first, then the subject and the body; sendEmailToSupport
    // reads them back through getters.
    return new EmailData(
            email_address,
            email_subject,
            buffer.toString());
  }

  /**
   * Send an email to support with all peripheral info
   */
  public synchronized void sendEmailToSupport() {
    // Both methods lock this logger, so the nested call re-enters the same monitor. An exception
    // from the report builder propagates and no email is sent. The resource manager's sendEmail
    // receives the subject first, then the recipient, then the body.
    EmailData emailData = createEmailToSupport();
    // Send email to support with all info
    InstanceManager.resourceManager().sendEmail(
            emailData.getSubject(),
            emailData.getTo(),
            emailData.getText());
  }

  /**
   * Open link of specified error
   *
   * @param icon which error to get link form
   */
  public void openLink(ErrorIcon icon) {
    // An icon without entries gets the fallback, and hasLink on it decides whether anything opens.
    ErrorLog log = getLastError(icon);

    if (log.hasLink()) {
      // log.link is a resource key, resolved to the real link string before it is opened.
      String link = InstanceManager.resourceManager().getStringByKey(log.link);
      InstanceManager.resourceManager().openLink(link);
    }
  }

  /**
   * @return Convert the currently selected icon info to a link string and returns it
   */
  public String getLink() {
    // Same lookup as openLink(ErrorIcon), but it returns the resolved string, or null when the
    // entry has no link.
    ErrorLog log = getLastError(getSelectedErrorIcon());

    if (log.hasLink()) {
      return InstanceManager.resourceManager().getStringByKey(log.link);
    }

    return null;
  }

  /**
   * Open link for last seen selected error
   */
  public void openLink() {
    // Uses whichever icon is selected at call time, which is EMERGENCY_STOP until something is
    // set.
    openLink(getSelectedErrorIcon());
  }

  ErrorIcon selectedErrorIcon = ErrorIcon.EMERGENCY_STOP;

  public ErrorIcon getSelectedErrorIcon() {
    return selectedErrorIcon;
  }

  public String getErrorString() {
    // Empty text comes back when the selected icon has no real-time entry.
    ErrorLog log = getLastError(getSelectedErrorIcon());
    return log.errorText;
  }

  /**
   * Set the specified icon as selected one
   *
   * @param selectedErrorIcon icon to select
   */
  public void setSelectedErrorIcon(ErrorIcon selectedErrorIcon) {
    // Every call resends to the brake, even when the same icon is selected again.
    this.selectedErrorIcon = selectedErrorIcon;
    sendSelectedError();
  }

  /**
   * Set the specified icon as selected one
   *
   * @param errorCode errorcode of icon to select
   */
  public void setSelectedErrorIcon(int errorCode) {
    // The peripheral maps the code to an icon, and the result is passed on without a check.
    setSelectedErrorIcon(peripheral.getErrorIcon(errorCode));
  }

  /**
   * Send the selected error (icon) to the brake
   */
  public void sendSelectedError() {
    // Uses the latest real-time text for the icon, or "" from the fallback.
    ErrorLog log = getLastError(selectedErrorIcon);
    // This local shadows the field: the event goes to the manager's brake peripheral, and nothing
    // is sent when there is none.
    Peripheral peripheral = InstanceManager.peripheralManager().brakePeripheral();
    if (peripheral != null) {
      peripheral.sendEvent(new SelectedIconEvent(selectedErrorIcon, log.errorText), null);
    }
  }

  /**
   *
   * @return amount of logged errors
   */
  public int size() {
    // Counts real-time and non-real-time entries alike.
    return errors.size();
  }

  /**
   * Get error with index
   *
   * @param index index to get
   * @return error at index
   */
  public ErrorLog getErrorLog(int index) {
    // Copies the whole set into a list on every call, so each lookup costs O(n). Indexes follow
    // TreeSet order, and an out-of-range index throws IndexOutOfBoundsException.
    return new ArrayList<>(errors).get(index);
  }
}
