package tacx.android.core.event;

/**
 * The menu components changed; the navigation drawer rebuilds its list.
 */
public class UpdateMenu {
}
