/*
 * Binds the view_gear_indicator layout so that a click on gearIndicator calls onSelect on the
 * current SprocketViewModel. No observable fields are watched, so onFieldChange always returns
 * false and the only rebind work is attaching the click listener. mDirtyFlags uses 0x1 for a new
 * view model and 0x2 for a full rebind, and it is guarded by synchronized(this).
 */
package tacx.android.utility.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tacx.android.utility.R;

public class ViewGearIndicatorBindingImpl extends ViewGearIndicatorBinding implements tacx.android.utility.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slot 0, the root, and slot 1,
        // gearIndicator, are not listed in this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gear_container, 2);
        sViewsWithIds.put(R.id.gear_indicator_fill_edge, 3);
        sViewsWithIds.put(R.id.gear_text, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener gearIndicatorClickListener;
    private long mDirtyFlags = -1L;

    public ViewGearIndicatorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array length of 5 covers slots 0 to 4, as read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewGearIndicatorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots are needed. gearContainer comes from slot 2 and gearIndicator from
        // slot 1, so the argument order differs from the slot order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.gearIndicator.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        gearIndicatorClickListener = new tacx.android.utility.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings tests, so a full rebind is what attaches the
                // click listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 matches the id passed to notifyPropertyChanged in setViewModel; any other id returns
        // false.
        if (11 == variableId) {
            setViewModel((tacx.unified.utility.ui.virtualgear.SprocketViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable tacx.unified.utility.ui.virtualgear.SprocketViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // executeBindings never tests 0x1, so a new view model changes no view; clicks read
            // mViewModel at click time and so still reach the new model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        tacx.unified.utility.ui.virtualgear.SprocketViewModel viewModel = mViewModel;

        // Example: after setViewModel alone the flags are 0x1, this test fails and nothing is
        // reattached.
        if ((dirtyFlags & 0x2L) != 0) {
            this.gearIndicator.setOnClickListener(gearIndicatorClickListener);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        tacx.unified.utility.ui.virtualgear.SprocketViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // A click before any view model is set is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onSelect();
        }
    }
}
