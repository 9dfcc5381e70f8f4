package tacx.unified.ui.base;

/**
 * Marks the view side that a view model notifies.
 */
public interface BaseViewModelObservable {
}
