package tacx.unified.ui.base;

/**
 * Enabled and visible state, pushed to a weakly held observer on start and whenever the observer
 * is replaced while started.
 */
public abstract class ViewViewModel<O extends ViewViewModelObserver> extends ViewModel implements HasObserver<O> {
    private ObserverHolder<O> mObserverHolder;

    private boolean mIsEnabled = true;
    /**
     * Taken from the constructor; the no-arg constructor makes it visible.
     */
    private boolean mIsVisible;

    protected ViewViewModel(boolean isVisible) {
        // Starts with no observer, so notifications go nowhere until setObserver.
        mObserverHolder = ObserverHolder.empty();
        mIsVisible = isVisible;
    }

    protected ViewViewModel() {
        this(true);
    }

    /**
     * Disables the view and notifies the observer of the state change.
     */
    public void disable() {
        // Notifies only on a real change. Unlike setObserver, this notifies whether or not the
        // model is started.
        if (!isEnabled()) {
            return;
        }
        mIsEnabled = false;
        notifyState();
    }

    /**
     * Enables the view again and notifies the observer of the state change.
     */
    public void enable() {
        if (isEnabled()) {
            return;
        }
        mIsEnabled = true;
        notifyState();
    }

    /**
     * @return the {@link ViewViewModelObserver} that observes this viewmodel; it is only weakly referenced, so it might not exist.
     */
    @Override
    public O getViewModelObservable() {
        return mObserverHolder.getViewModelObservable();
    }

    public void hide() {
        // Hiding twice sends one notification.
        if (!isVisible()) {
            return;
        }
        mIsVisible = false;
        notifyVisibility();
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * Replaces the observer; when already started, the new observer gets the current state and visibility.
     */
    public void setObserver(O observable) {
        mObserverHolder = new ObserverHolder<>(observable);
        // Before start, the new observer gets nothing here; onStart sends both states.
        if (isStarted()) {
            notifyState();
            notifyVisibility();
        }
    }

    public void show() {
        // Showing twice sends one notification.
        if (isVisible()) {
            return;
        }
        mIsVisible = true;
        notifyVisibility();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pushes the current state so an observer set before start receives it.
        notifyState();
        notifyVisibility();
    }

    public abstract String getBackgroundResourceId();

    private void notifyState() {
        notifyObserver(o -> o.onStateChanged(isEnabled()));
    }

    private void notifyVisibility() {
        notifyObserver(o -> o.onVisibilityChanged(isVisible()));
    }
}
