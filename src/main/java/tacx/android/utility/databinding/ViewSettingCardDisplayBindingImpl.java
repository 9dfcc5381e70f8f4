/*
 * Binds the power display card's SpinnerSetting to a PowerDisplayViewModel. The spinner's items
 * come from powerValuesList and its selection from powerValue, both held by the view model's
 * observable, and a user selection calls onPowerDisplayChanged with the chosen PowerAveraging.
 * Setting the view model, or a change in either observable, sets a bit in mDirtyFlags and requests
 * a rebind. executeBindings takes and clears the bits, walks the chain again, moves the
 * registrations in slots 0 and 1 to the current observables, and passes items and selection
 * together to SpinnerSetting.setItemsAndSelection. The selection listener is attached only on the
 * initial-bind pass.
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
 * Passes itself as the Listener of mCallback2, so spinner selections arrive in
 * _internalCallbackOnItemSelected with source id 1.
 */
public class ViewSettingCardDisplayBindingImpl extends ViewSettingCardDisplayBinding implements tacx.android.utility.generated.callback.OnItemSelectedWrapper.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Fills slots 2, 3 and 4 of the bindings array, which the private constructor hands to the
        // superclass as title container, icon and title.
        sViewsWithIds.put(R.id.title_container, 2);
        sViewsWithIds.put(R.id.device_setting_group_icon, 3);
        sViewsWithIds.put(R.id.setting_item_fan_title, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final tacx.android.core.view.SpinnerSetting mboundView1;
    // listeners
    private final tacx.android.core.view.SpinnerSetting.OnItemSelectedWrapper mCallback2;
    // dirty flag bits: 0x1 powerValue, 0x2 powerValuesList, 0x4 view model, 0x8 initial bind
    private long mDirtyFlags = -1L;

    public ViewSettingCardDisplayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 sizes the bindings array; the private constructor reads slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewSettingCardDisplayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: slot 0 is powerValue and slot 1 is powerValuesList, matching
        // the updateRegistration calls and the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (tacx.android.core.view.SpinnerSetting) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new tacx.android.utility.generated.callback.OnItemSelectedWrapper(this, 1);
        // Sets the initial-bind bit, so the first executeBindings attaches mCallback2 as well as
        // filling the spinner.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x8, which still passes the 0xf mask, so items
                // and selection are pushed again along with the listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the -1 the field holds before
            // invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is accepted; for any other id the method returns false and stores
        // nothing.
        if (6 == variableId) {
            setDisplaySettingViewModel((tacx.unified.utility.ui.setting.PowerDisplayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDisplaySettingViewModel(@Nullable tacx.unified.utility.ui.setting.PowerDisplayViewModel DisplaySettingViewModel) {
        this.mDisplaySettingViewModel = DisplaySettingViewModel;
        synchronized(this) {
            // Only marks the view model as changed; its observables are read in executeBindings
            // after the notification for property 6 and the rebind request.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is powerValue and slot 1 is powerValuesList; any other slot returns false
                // and causes no rebind.
                return onChangeDisplaySettingViewModelViewModelObservablePowerValue((androidx.databinding.ObservableField<tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging>) object, fieldId);
            case 1 :
                return onChangeDisplaySettingViewModelViewModelObservablePowerValuesList((androidx.databinding.ObservableArrayList<tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDisplaySettingViewModelViewModelObservablePowerValue(androidx.databinding.ObservableField<tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging> DisplaySettingViewModelViewModelObservablePowerValue, int fieldId) {
        // Only field id 0 sets the powerValue bit; returning true tells the base class a rebind is
        // needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDisplaySettingViewModelViewModelObservablePowerValuesList(androidx.databinding.ObservableArrayList<tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging> DisplaySettingViewModelViewModelObservablePowerValuesList, int fieldId) {
        // A change reported for the list with field id 0 sets bit 0x2, so adding or removing
        // entries refreshes the spinner's items.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the bits and clears them under the lock, so changes that arrive during this
            // pass set fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging androidUtilityUiSettingDisplaySettingViewModelViewModelObservablePowerValueGet = null;
        androidx.databinding.ObservableField<tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging> displaySettingViewModelViewModelObservablePowerValue = null;
        tacx.android.utility.ui.setting.AndroidPowerDisplayViewModelObservable displaySettingViewModelViewModelObservable = null;
        tacx.unified.utility.ui.setting.PowerDisplayViewModelObservable displaySettingViewModelViewModelObservableBase = null;
        androidx.databinding.ObservableArrayList<tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging> displaySettingViewModelViewModelObservablePowerValuesList = null;
        tacx.unified.utility.ui.setting.PowerDisplayViewModel displaySettingViewModel = mDisplaySettingViewModel;


        // 0xf covers all four bits; for example, flags of 0x1 from a powerValue change still
        // re-read the chain and push the full list together with the new selection.
        if ((dirtyFlags & 0xfL) != 0) {


                if (displaySettingViewModel != null) {
                    // read displaySettingViewModel.viewModelObservable
                    displaySettingViewModelViewModelObservableBase = displaySettingViewModel.getViewModelObservable();
                }


                // The cast requires the observable to be an
                // AndroidPowerDisplayViewModelObservable; any other implementation throws
                // ClassCastException here.
                if (displaySettingViewModelViewModelObservableBase != null) {
                    // cast displaySettingViewModel.viewModelObservable to the Android observable
                    displaySettingViewModelViewModelObservable = (tacx.android.utility.ui.setting.AndroidPowerDisplayViewModelObservable) displaySettingViewModelViewModelObservableBase;
                }
                if (displaySettingViewModelViewModelObservable != null) {
                    // read displaySettingViewModel.viewModelObservable.powerValue
                    displaySettingViewModelViewModelObservablePowerValue = displaySettingViewModelViewModelObservable.powerValue;
                    // read displaySettingViewModel.viewModelObservable.powerValuesList
                    displaySettingViewModelViewModelObservablePowerValuesList = displaySettingViewModelViewModelObservable.powerValuesList;
                }

                // Each slot is pointed at the current observable, or at null when the chain
                // breaks, so only the current view model's fields report changes.
                updateRegistration(0, displaySettingViewModelViewModelObservablePowerValue);
                updateRegistration(1, displaySettingViewModelViewModelObservablePowerValuesList);


                if (displaySettingViewModelViewModelObservablePowerValue != null) {
                    // read displaySettingViewModel.viewModelObservable.powerValue.get()
                    androidUtilityUiSettingDisplaySettingViewModelViewModelObservablePowerValueGet = displaySettingViewModelViewModelObservablePowerValue.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on the initial-bind pass; flags of 0x1 or 0x2 alone leave the listener as
            // it is.
            this.mboundView1.setOnItemSelectedListener(this.mCallback2);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // When there is no view model, both the list and the selection passed here are null.
            tacx.android.core.view.SpinnerSetting.setItemsAndSelection(this.mboundView1, displaySettingViewModelViewModelObservablePowerValuesList, androidUtilityUiSettingDisplaySettingViewModelViewModelObservablePowerValueGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnItemSelected(int sourceId , java.lang.Object callbackArg_0) {
        // localize variables for thread safety
        // displaySettingViewModel != null
        boolean displaySettingViewModelJavaLangObjectNull = false;
        // displaySettingViewModel
        tacx.unified.utility.ui.setting.PowerDisplayViewModel displaySettingViewModel = mDisplaySettingViewModel;



        // Selections made while no view model is set are dropped.
        displaySettingViewModelJavaLangObjectNull = (displaySettingViewModel) != (null);
        if (displaySettingViewModelJavaLangObjectNull) {




            // The selected item is cast to PowerAveraging; an item of any other type throws
            // ClassCastException. sourceId is ignored because mCallback2 is the only callback.
            displaySettingViewModel.onPowerDisplayChanged(((tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging) callbackArg_0));
        }
    }
}
