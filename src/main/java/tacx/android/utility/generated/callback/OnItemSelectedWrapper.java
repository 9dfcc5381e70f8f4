/*
 * Adapts a spinner item selection into a call on one shared listener, tagged with the source id
 * given at construction. One listener can then handle many spinners and tell them apart by that
 * id.
 */
package tacx.android.utility.generated.callback;

import tacx.android.core.view.SpinnerSetting;

public final class OnItemSelectedWrapper extends SpinnerSetting.OnItemSelectedWrapper {
    final OnItemSelectedWrapper.Listener mListener;

    final int mSourceId;

    public OnItemSelectedWrapper(OnItemSelectedWrapper.Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onItemSelected(java.lang.Object callbackArg_0) {
        // Passes the selected item through unchanged, together with this wrapper's fixed source
        // id.
        this.mListener._internalCallbackOnItemSelected(this.mSourceId , callbackArg_0);
    }

    public interface Listener {
        public void _internalCallbackOnItemSelected(int sourceId , java.lang.Object callbackArg_0);
    }
}
