/*
 * Connects the device settings list layout to its view model. It watches three values of the
 * model's observable: the observable itself, its loading flag and its loading text. These feed the
 * list adapter, the visibility of two views and a text view. Callbacks and the setter only raise
 * bits in a dirty mask; executeBindings later takes and clears that mask and updates only the
 * views whose bits are set. The bits are 0x1 loading, 0x2 whole observable, 0x4 loading text, 0x8
 * view model, 0x10 observable property 4 and 0x20 full invalidation.
 */
package tacx.android.utility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.android.utility.ui.setting.AndroidDeviceSettingsObservable;

public class FragmentDeviceSettingsListBindingImpl extends FragmentDeviceSettingsListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the progress bar is found by its id, at slot 5. The other views are located through
        // binding tags in the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 5);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    public FragmentDeviceSettingsListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the indices 0 to 5 read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceSettingsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of three matches the observable slots 0 (loading), 1 (observable)
        // and 2 (loading text) used in onFieldChange and executeBindings.
        super(bindingComponent, root, 3
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[2]
            );
        // The layout tags served only to locate the views, so they are reset to null once each
        // view is captured.
        this.deviceSettingsList.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.textView4.setTag(null);
        this.view.setTag(null);
        setRootTag(root);
        // Schedules the first bind of every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is included in every mask that executeBindings checks, so each view is
                // refreshed.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x20 of a fresh binding, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the variable id of the device settings view model. Any other id is reported with
        // false. A value of the wrong type throws ClassCastException at the cast.
        if (5 == variableId) {
            setDeviceSettingsViewModel((tacx.unified.utility.ui.setting.DeviceSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDeviceSettingsViewModel(@Nullable tacx.unified.utility.ui.setting.DeviceSettingsViewModel DeviceSettingsViewModel) {
        this.mDeviceSettingsViewModel = DeviceSettingsViewModel;
        synchronized(this) {
            // 0x8 is part of every update mask, so replacing the model refreshes the list, the
            // visibility and the text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true tells the base
        // class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeAndroidDeviceSettingsObservableDeviceSettingsViewModelViewModelObservableLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeAndroidDeviceSettingsObservableDeviceSettingsViewModelViewModelObservable((tacx.android.utility.ui.setting.AndroidDeviceSettingsObservable) object, fieldId);
            case 2 :
                return onChangeAndroidDeviceSettingsObservableDeviceSettingsViewModelViewModelObservableLoadingText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAndroidDeviceSettingsObservableDeviceSettingsViewModelViewModelObservableLoading(androidx.databinding.ObservableBoolean AndroidDeviceSettingsObservableDeviceSettingsViewModelViewModelObservableLoading, int fieldId) {
        // Property id 0 means the ObservableBoolean's value changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAndroidDeviceSettingsObservableDeviceSettingsViewModelViewModelObservable(tacx.android.utility.ui.setting.AndroidDeviceSettingsObservable AndroidDeviceSettingsObservableDeviceSettingsViewModelViewModelObservable, int fieldId) {
        // Id 0 signals that any property of the observable may have changed, so 0x2 refreshes all
        // three outputs. Id 4 sets 0x10, which only the list mask 0x3a includes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAndroidDeviceSettingsObservableDeviceSettingsViewModelViewModelObservableLoadingText(androidx.databinding.ObservableField<java.lang.String> AndroidDeviceSettingsObservableDeviceSettingsViewModelViewModelObservableLoadingText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and cleared under the lock. Changes that arrive while views are being
        // updated raise new bits and schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelObservableLoadingGet = false;
        int viewModelObservableLoadingViewVISIBLEViewGONE = 0;
        tacx.unified.utility.ui.setting.DeviceSettingsViewModel deviceSettingsViewModel = mDeviceSettingsViewModel;
        tacx.unified.utility.ui.setting.DeviceSettingsViewModelObservable viewModelObservable = null;
        java.util.List<tacx.unified.utility.ui.setting.BaseDeviceSettingsViewModel> viewModelObservableDeviceSettingsList = null;
        androidx.databinding.ObservableBoolean viewModelObservableLoading = null;
        java.lang.String viewModelObservableLoadingTextGet = null;
        AndroidDeviceSettingsObservable androidViewModelObservable = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelObservableLoadingText = null;

        // 0x3f covers all six input bits. With a null model every value below keeps its default:
        // the list gets null, both views become GONE and the text is null.
        if ((dirtyFlags & 0x3fL) != 0) {

                if (deviceSettingsViewModel != null) {
                    // read deviceSettingsViewModel.viewModelObservable
                    viewModelObservable = deviceSettingsViewModel.getViewModelObservable();
                }

                if (viewModelObservable != null) {
                    // This cast throws ClassCastException if the model returns a different
                    // DeviceSettingsViewModelObservable type.
                    androidViewModelObservable = (AndroidDeviceSettingsObservable) viewModelObservable;
                }
            // Moves the slot 1 listener to the current observable; passing null drops it.
            updateRegistration(1, androidViewModelObservable);

            // 0x3a is 0x20, 0x10, 0x8 and 0x2, so a change to the loading flag or loading text
            // alone does not reload the list.
            if ((dirtyFlags & 0x3aL) != 0) {

                    if (androidViewModelObservable != null) {
                        // read deviceSettingsViewModel.viewModelObservable.deviceSettingsList
                        viewModelObservableDeviceSettingsList = androidViewModelObservable.getDeviceSettingsList();
                    }
            }
            // 0x2b is 0x20, 0x8, 0x2 and 0x1. For example, when loading flips to true, slot 0 sets
            // 0x1, so only this branch and the visibility update run, giving 0 (VISIBLE) in place
            // of 8 (GONE).
            if ((dirtyFlags & 0x2bL) != 0) {

                    if (androidViewModelObservable != null) {
                        // read deviceSettingsViewModel.viewModelObservable.loading
                        viewModelObservableLoading = androidViewModelObservable.loading;
                    }
                // Re-registers on the current loading flag so that its later changes reach
                // onFieldChange through slot 0.
                updateRegistration(0, viewModelObservableLoading);

                    if (viewModelObservableLoading != null) {
                        // read deviceSettingsViewModel.viewModelObservable.loading.get()
                        viewModelObservableLoadingGet = viewModelObservableLoading.get();
                    }
                if((dirtyFlags & 0x2bL) != 0) {
                    if(viewModelObservableLoadingGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                    // read deviceSettingsViewModel.viewModelObservable.loading.get() ? View.VISIBLE : View.GONE
                    viewModelObservableLoadingViewVISIBLEViewGONE = ((viewModelObservableLoadingGet) ? (0) : (8));
            }
            // 0x2e is 0x20, 0x8, 0x4 and 0x2; the text is read only when one of these bits is set.
            if ((dirtyFlags & 0x2eL) != 0) {

                    if (androidViewModelObservable != null) {
                        // read deviceSettingsViewModel.viewModelObservable.loadingText
                        viewModelObservableLoadingText = androidViewModelObservable.loadingText;
                    }
                // Registering on loadingText lets its updates arrive through slot 2.
                updateRegistration(2, viewModelObservableLoadingText);

                    if (viewModelObservableLoadingText != null) {
                        // read deviceSettingsViewModel.viewModelObservable.loadingText.get()
                        viewModelObservableLoadingTextGet = viewModelObservableLoadingText.get();
                    }
            }
        }
        if ((dirtyFlags & 0x3aL) != 0) {

            // The list goes to the adapter's static binder. It is null when there is no model or
            // observable.
            tacx.android.utility.data.adapter.DeviceSettingsAdapter.setDeviceSettingsList(this.deviceSettingsList, viewModelObservableDeviceSettingsList);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            // The container and the separate view share the same loading visibility.
            this.mboundView3.setVisibility(viewModelObservableLoadingViewVISIBLEViewGONE);
            this.view.setVisibility(viewModelObservableLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2eL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView4, viewModelObservableLoadingTextGet);
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x20 before any
     * binding runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
