/*
 * Plain mutable counters that getProgress hands out; for example, currentUpdate 2 with
 * totalUpdates 3 means the second of three updates.
 */
package tacx.unified.utility.firmware;

/**
 * Where a peripheral's run of firmware updates stands: update currentUpdate (from 1) of
 * totalUpdates.
 */
public class FirmwareManagerProgress {
    public int currentUpdate;
    public int totalUpdates;
}
