/*
 * Forwards each click to a shared listener together with a fixed source id, so one listener can
 * handle clicks from many views.
 */
package tacx.android.utility.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final OnClickListener.Listener mListener;

    /**
     * Set once in the constructor; it identifies this instance to the listener.
     */
    final int mSourceId;

    public OnClickListener(OnClickListener.Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        this.mListener._internalCallbackOnClick(this.mSourceId , callbackArg_0);
    }

    public interface Listener {
        public void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
