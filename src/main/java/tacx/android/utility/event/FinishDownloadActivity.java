package tacx.android.utility.event;

/**
 * Asks the Download screen to close its activity.
 */
public class FinishDownloadActivity {
}
