/*
 * Keeps a text key, not a text. The counts tell how many downloads are done out of the total, e.g.
 * 2 of 5, and closeDialog travels alongside them.
 */
package tacx.unified.event;

/**
 * Progress of the firmware download. With showProgress and no total the progress is
 * indeterminate.
 */
public class FirmwareDownloadDialogEvent extends BaseEvent {
    private final String textKey;
    private final int downloaded;
    private final int totalDownloads;
    private final boolean showProgress;
    private final boolean closeDialog;

    public FirmwareDownloadDialogEvent(String textKey, int downloaded, int totalDownloads, boolean showProgress, boolean closeDialog) {
        this.textKey = textKey;
        this.downloaded = downloaded;
        this.totalDownloads = totalDownloads;
        this.showProgress = showProgress;
        this.closeDialog = closeDialog;
    }

    /**
     * Resolves the stored key through BaseEvent on each call, not at construction.
     */
    public String getText() {
        return getStringByKey(textKey);
    }

    public int getDownloaded() {
        return downloaded;
    }

    public int getTotalDownloads() {
        return totalDownloads;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isCloseDialog() {
        return closeDialog;
    }
}
