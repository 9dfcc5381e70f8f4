/*
 * Each callback names its updater, so one delegate can follow several updates; progress, state,
 * completion and errors arrive as separate calls.
 */
package tacx.unified.communication.firmware;

public interface FirmwareUpdaterDelegate {
    /**
     * @param progress in percent.
     */
    void firmwareUpdaterProgress(FirmwareUpdater firmwareUpdater, double progress);

    void firmwareUpdaterUploadDone(FirmwareUpdater firmwareUpdater);

    void firmwareUpdaterStatus(FirmwareUpdater firmwareUpdater, UpdateState state);

    void firmwareUpdaterUploadError(FirmwareUpdater firmwareUpdater, FirmUpdaterError error);
}
