/*
 * Adapter that forwards afterTextChanged to one shared listener, adding the source id fixed at
 * construction so that listener can tell which source fired.
 */
package tacx.android.utility.generated.callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class AfterTextChanged implements TextViewBindingAdapter.AfterTextChanged {
    final AfterTextChanged.Listener mListener;

    /**
     * Fixed per instance and passed unchanged as the first argument of every forwarded call.
     */
    final int mSourceId;

    public AfterTextChanged(AfterTextChanged.Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void afterTextChanged(android.text.Editable callbackArg_0) {
        this.mListener._internalCallbackAfterTextChanged(this.mSourceId , callbackArg_0);
    }

    public interface Listener {
        public void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0);
    }
}
