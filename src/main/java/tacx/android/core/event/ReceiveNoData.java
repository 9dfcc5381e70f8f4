package tacx.android.core.event;

/**
 * The app was started without data to open.
 */
public class ReceiveNoData {
}
