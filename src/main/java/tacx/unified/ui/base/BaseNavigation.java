package tacx.unified.ui.base;

/**
 * Marks the platform side that a view model asks to open or close screens.
 */
public interface BaseNavigation {
}
