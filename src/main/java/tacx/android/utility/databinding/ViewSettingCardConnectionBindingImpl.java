/*
 * Binds the connection settings card to a ConnectionSettingViewModel in both directions: the
 * antEnabled ObservableBoolean on the view model's observable sets the switch's checked state, and
 * toggling the switch calls setANTConnection on the view model. Setting the view model, or a
 * change reported by antEnabled, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits, walks viewModel → getViewModelObservable() → antEnabled again,
 * moves the change registration to that ObservableBoolean and pushes its value to the switch. The
 * icon and the checked-change listener are attached only on the pass that carries the initial-bind
 * bit.
 */
package tacx.android.utility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;

/**
 * Passes itself as the Listener of mCallback1, so switch toggles arrive in
 * _internalCallbackOnCheckedChanged with source id 1.
 */
public class ViewSettingCardConnectionBindingImpl extends ViewSettingCardConnectionBinding implements tacx.android.utility.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps view ids to slots of the bindings array read by the private constructor: slot 2
        // becomes the placeholder TextView and slot 3 the explanation TextView given to the
        // superclass.
        sViewsWithIds.put(R.id.setting_item_placeholder, 2);
        sViewsWithIds.put(R.id.connection_setting_explanation_text, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final tacx.android.core.view.SwitchSetting mboundView1;
    // listeners
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback1;
    // dirty flag bits: 0x1 antEnabled, 0x2 view model, 0x4 initial bind
    private long mDirtyFlags = -1L;

    public ViewSettingCardConnectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 sizes the bindings array that mapBindings fills; slots 0 to 3 are all read by the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewSettingCardConnectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 is antEnabled, which matches
        // updateRegistration(0, ...) and case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (tacx.android.core.view.SwitchSetting) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new tacx.android.utility.generated.callback.OnCheckedChangeListener(this, 1);
        // Sets the initial-bind bit, so the first executeBindings also sets the icon and attaches
        // mCallback1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces any pending bits, but 0x4 alone still passes
                // the 0x7 mask in executeBindings, so the checked state is refreshed as well.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the -1 that the field starts with
            // before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted; for any other id the method returns false and stores
        // nothing.
        if (2 == variableId) {
            setConnectionSettingViewModel((tacx.unified.utility.ui.setting.ConnectionSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConnectionSettingViewModel(@Nullable tacx.unified.utility.ui.setting.ConnectionSettingViewModel ConnectionSettingViewModel) {
        this.mConnectionSettingViewModel = ConnectionSettingViewModel;
        synchronized(this) {
            // Only records that the view model changed; its value is read later in
            // executeBindings, after the property notification and the rebind request.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the antEnabled ObservableBoolean registered in executeBindings;
                // any other id is ignored.
                return onChangeConnectionSettingViewModelViewModelObservableAntEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConnectionSettingViewModelViewModelObservableAntEnabled(androidx.databinding.ObservableBoolean ConnectionSettingViewModelViewModelObservableAntEnabled, int fieldId) {
        // Only a change reported with field id 0 sets the antEnabled bit; returning true tells the
        // base class that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the bits and clears them under the lock, so a change that arrives during the
            // rest of this pass sets new bits and is handled on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidUtilityUiSettingConnectionSettingViewModelViewModelObservableAntEnabledGet = false;
        tacx.unified.utility.ui.setting.ConnectionSettingViewModel connectionSettingViewModel = mConnectionSettingViewModel;
        androidx.databinding.ObservableBoolean connectionSettingViewModelViewModelObservableAntEnabled = null;
        tacx.android.utility.ui.setting.AndroidConnectionSettingObservable connectionSettingViewModelViewModelObservable = null;
        tacx.unified.utility.ui.setting.ConnectionSettingViewModelObservable connectionSettingViewModelViewModelObservableBase = null;


        // 0x7 covers all three bits, so a view model swap, an antEnabled change or the first bind
        // each re-read the whole chain.
        if ((dirtyFlags & 0x7L) != 0) {


                if (connectionSettingViewModel != null) {
                    // read connectionSettingViewModel.viewModelObservable
                    connectionSettingViewModelViewModelObservableBase = connectionSettingViewModel.getViewModelObservable();
                }


                // The cast requires the view model's observable to be an
                // AndroidConnectionSettingObservable; any other implementation throws
                // ClassCastException here.
                if (connectionSettingViewModelViewModelObservableBase != null) {
                    // cast connectionSettingViewModel.viewModelObservable to the Android observable
                    connectionSettingViewModelViewModelObservable = (tacx.android.utility.ui.setting.AndroidConnectionSettingObservable) connectionSettingViewModelViewModelObservableBase;
                }
                if (connectionSettingViewModelViewModelObservable != null) {
                    // read connectionSettingViewModel.viewModelObservable.antEnabled
                    connectionSettingViewModelViewModelObservableAntEnabled = connectionSettingViewModelViewModelObservable.antEnabled;
                }

                // Points local field 0 at the current ObservableBoolean, or at null when any link
                // of the chain is missing, so only the current view model's antEnabled reports
                // changes.
                updateRegistration(0, connectionSettingViewModelViewModelObservableAntEnabled);


                if (connectionSettingViewModelViewModelObservableAntEnabled != null) {
                    // read connectionSettingViewModel.viewModelObservable.antEnabled.get()
                    androidUtilityUiSettingConnectionSettingViewModelViewModelObservableAntEnabledGet = connectionSettingViewModelViewModelObservableAntEnabled.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // When the view model, its observable or antEnabled is null, the default false is kept
            // and the switch shows unchecked.
            this.mboundView1.setChecked(androidUtilityUiSettingConnectionSettingViewModelViewModelObservableAntEnabledGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only when 0x4 is set; for example, flags of 0x1 from an antEnabled change
            // update the checked state but skip these two calls.
            this.mboundView1.setIcon("ic_ant_24dp");
            this.mboundView1.setOnCheckedChangeListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // connectionSettingViewModel != null
        boolean connectionSettingViewModelJavaLangObjectNull = false;
        // connectionSettingViewModel
        tacx.unified.utility.ui.setting.ConnectionSettingViewModel connectionSettingViewModel = mConnectionSettingViewModel;



        // Toggles made while no view model is set are dropped.
        connectionSettingViewModelJavaLangObjectNull = (connectionSettingViewModel) != (null);
        if (connectionSettingViewModelJavaLangObjectNull) {


            // callbackArg_1 is the new checked state and goes straight to the view model; sourceId
            // is not checked because mCallback1, with id 1, is the only callback this class
            // creates.
            connectionSettingViewModel.setANTConnection(callbackArg_1);
        }
    }
}
