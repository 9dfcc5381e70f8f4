/*
 * Each name maps to a string key by lowercasing with Locale.ROOT; e.g. STUCK_IN_DFU gives
 * firmware_manager_state_stuck_in_dfu.
 */
package tacx.unified.event;

import java.util.Locale;

/**
 * The states of the firmware check and update of a peripheral.
 */
public enum FirmwareManagerState {
    DISCOVERING,
    DISCOVERED,
    UP_TO_DATE,
    UPDATE_AVAILABLE,
    STUCK_IN_DFU,
    STARTED,
    COMPLETED,
    CANCELED,
    ERROR;

    /**
     * The text shown for the state, e.g. the string "firmware_manager_state_up_to_date".
     */
    public String getText() {
        return BaseEvent.getStringByKey("firmware_manager_state_" + name().toLowerCase(Locale.ROOT));
    }
}
