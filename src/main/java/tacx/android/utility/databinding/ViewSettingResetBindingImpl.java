/*
 * Binds the reset setting layout to a ResettableSettingsFooterViewModel by attaching one click
 * listener to the reset button, which calls onResetPressed on whichever model is set when the
 * click happens. No observable fields are registered, so only setting the model or invalidating
 * the binding marks mDirtyFlags, with bit 0x1 for the model and 0x2 for a full invalidation.
 */
package tacx.android.utility.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tacx.android.utility.generated.callback.OnClickListener;

public class ViewSettingResetBindingImpl extends ViewSettingResetBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    private long mDirtyFlags = -1L;

    public ViewSettingResetBindingImpl(@NonNull final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final android.view.View root) {
        // mapBindings fills a 2-slot array: slot 0 is the root FrameLayout and slot 1 the reset
        // button; no views are looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ViewSettingResetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange can return false for every input.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
        );
        this.deviceSettingResetBtn.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new OnClickListener(this, 1);
        // Queues the first pass, in which bit 0x2 attaches the button listener; the id 1 on that
        // listener comes back as sourceId, but the click handler does not branch on it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit executeBindings tests, so only a full invalidation attaches the
            // listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 10 is the only one accepted; other ids return false, and a value of the
        // wrong type fails the cast.
        if (10 == variableId) {
            setResetSettingsViewModel((tacx.unified.utility.ui.setting.ResettableSettingsFooterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setResetSettingsViewModel(@Nullable tacx.unified.utility.ui.setting.ResettableSettingsFooterViewModel ResetSettingsViewModel) {
        this.mResetSettingsViewModel = ResetSettingsViewModel;
        synchronized (this) {
            // Bit 0x1 causes a pass that changes no view: the click handler reads
            // mResetSettingsViewModel at click time, so a new model takes effect without rewiring
            // the button.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are taken and cleared under the lock, so a change during the pass leaves fresh
            // bits that trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        tacx.unified.utility.ui.setting.ResettableSettingsFooterViewModel resetSettingsViewModel = mResetSettingsViewModel;

        if ((dirtyFlags & 0x2L) != 0) {
            this.deviceSettingResetBtn.setOnClickListener(mCallback21);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean resetSettingsViewModelJavaLangObjectNull = false;
        // Read into a local once so the null check and the call use the same instance; with no
        // model set the click is ignored.
        tacx.unified.utility.ui.setting.ResettableSettingsFooterViewModel resetSettingsViewModel = mResetSettingsViewModel;

        resetSettingsViewModelJavaLangObjectNull = (resetSettingsViewModel) != (null);
        if (resetSettingsViewModelJavaLangObjectNull) {
            resetSettingsViewModel.onResetPressed();
        }
    }
}
