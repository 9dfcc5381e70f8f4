/*
 * Lets a view model notify its view without its own null checks.
 */
package tacx.unified.ui.base;

import tacx.unified.util.functional.Consumer;
import tacx.unified.util.functional.Optional;

/**
 * Holds an observer that may be gone (it is weakly referenced).
 */
public interface HasObserver<O extends BaseViewModelObservable> {
    O getViewModelObservable();

    /**
     * Runs the consumer on the observer, if there is one.
     */
    default void notifyObserver(Consumer<O> consumer) {
        // getViewModelObservable is read only once, so the consumer gets that same instance, and
        // the consumer is skipped when the observer is gone or was never set.
        Optional.ofNullable(getViewModelObservable()).ifPresent(consumer);
    }
}
