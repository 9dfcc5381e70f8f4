package lormetra.rs.when.robo.act.event;

/**
 * Asks for the options menu of the current activity to be built again.
 */
public class InvalidateMenus {
}
