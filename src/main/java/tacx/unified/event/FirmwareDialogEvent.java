/*
 * The shorter constructors chain to the full one with false for each missing flag, so a plain
 * dialog is neither a start warning nor a completion notice.
 */
package tacx.unified.event;

import tacx.unified.communication.peripherals.Peripheral;

/**
 * Asks the platform to show a firmware dialog with the texts of the given keys.
 */
public class FirmwareDialogEvent extends BaseEvent {
    public final String titleKey;
    public final String textKey;
    /** The dialog warns before an update starts. */
    public final boolean startWarning;
    /** The dialog tells that an update completed. */
    public final boolean completed;

    public FirmwareDialogEvent(Peripheral peripheral, String titleKey, String textKey) {
        this(peripheral, titleKey, textKey, false);
    }

    public FirmwareDialogEvent(Peripheral peripheral, String titleKey, String textKey, boolean startWarning) {
        this(peripheral, titleKey, textKey, startWarning, false);
    }

    /**
     * The only constructor that assigns the fields; the peripheral goes into the field inherited
     * from BaseEvent.
     */
    public FirmwareDialogEvent(Peripheral peripheral, String titleKey, String textKey, boolean startWarning, boolean completed) {
        this.peripheral = peripheral;
        this.titleKey = titleKey;
        this.textKey = textKey;
        this.startWarning = startWarning;
        this.completed = completed;
    }
}
