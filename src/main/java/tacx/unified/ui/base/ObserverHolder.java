/*
 * Wraps an observer in a weak reference, so getViewModelObservable returns null once the observer
 * is collected. empty() builds a holder that returns null from the start.
 */
package tacx.unified.ui.base;

import java.lang.ref.WeakReference;

public class ObserverHolder<O extends BaseViewModelObservable> implements HasObserver<O>{
    private final WeakReference<O>  mObserver;

    public static <O extends BaseViewModelObservable> ObserverHolder<O> empty() {
        return new ObserverHolder<>(null);
    }

    public ObserverHolder(O observer) {
        this.mObserver = new WeakReference<>(observer);
    }

    public O getViewModelObservable() {
        return mObserver.get();
    }
}
