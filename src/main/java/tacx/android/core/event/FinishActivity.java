package tacx.android.core.event;

/**
 * Asks the main activity to finish.
 */
public class FinishActivity {
}
