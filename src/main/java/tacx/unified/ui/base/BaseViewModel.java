/*
 * View model base that keeps its observable in an ObserverHolder, which holds it weakly.
 * setViewModelObservable only swaps in a new holder and notifies nobody. The no-argument
 * constructor starts with no observable.
 */
package tacx.unified.ui.base;

public abstract class BaseViewModel<T extends BaseViewModelObservable> extends ViewModel implements HasObserver<T> {

    private ObserverHolder<T> mObserverHolder;

    public BaseViewModel() {
        this(null);
    }

    public BaseViewModel(T viewModelObservable) {
        mObserverHolder = new ObserverHolder<>(viewModelObservable);
    }

    @Override
    public T getViewModelObservable() {
        return mObserverHolder.getViewModelObservable();
    }

    public void setViewModelObservable(T observable) {
        mObserverHolder = new ObserverHolder<>(observable);
    }
}
