/*
 * Ties an Otto bus subscription to the view's window lifecycle: the view registers on attach and
 * unregisters on detach. As a result, the @Subscribe methods of subclasses run only while the view
 * is attached.
 */
package tacx.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * A BaseView that is registered on the bus while it is attached to a window.
 */
public class BaseBusView extends BaseView {

    /**
     * The bus can still be null when attach or detach runs, so both hooks check it before use.
     */
    @Inject
    protected Bus bus;

    public BaseBusView(Context context, AttributeSet attrs, LayoutInflater inflater) {
        super(context, attrs, inflater);
    }

    public BaseBusView(Context context, AttributeSet attrs, int defStyle, LayoutInflater inflater) {
        super(context, attrs, defStyle, inflater);
    }

    public BaseBusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        // super runs first, so the view is fully attached before any subscriber method can be
        // called on it.
        super.onAttachedToWindow();
        if (bus != null) {
            bus.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The view unregisters before super, so no event reaches it while it is being detached.
        if (bus != null) {
            bus.unregister(this);
        }
        super.onDetachedFromWindow();
    }
}
