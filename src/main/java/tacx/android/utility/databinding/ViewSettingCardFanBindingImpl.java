/*
 * Binds a fan settings card: two SpinnerSetting views show the ventilation values and the
 * ventilation speeds held by the view model's observable, and their item selections are passed
 * back to the view model. Changes arrive through onFieldChange or setFanSettingViewModel. Both set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the instance lock and refreshes only the spinners whose bits are set. Spinner selections
 * reach _internalCallbackOnItemSelected through two OnItemSelectedWrapper instances, told apart by
 * source ids 1 and 2.
 */
package tacx.android.utility.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.android.utility.generated.callback.OnItemSelectedWrapper;

/**
 * Implements the wrapper's Listener so that both spinner callbacks come back into this one object,
 * which holds the current view model.
 */
public class ViewSettingCardFanBindingImpl extends ViewSettingCardFanBinding implements OnItemSelectedWrapper.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps the three non-bound view ids to slots 3 to 5 of the bindings array that mapBindings
        // fills. Slots 0 to 2 hold the root frame and the two spinners, which is why mapBindings
        // is asked for 6 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_container, 3);
        sViewsWithIds.put(R.id.device_setting_group_icon, 4);
        sViewsWithIds.put(R.id.setting_item_fan_title, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final tacx.android.core.view.SpinnerSetting mboundView1;
    @NonNull
    private final tacx.android.core.view.SpinnerSetting mboundView2;
    // listeners
    private final tacx.android.core.view.SpinnerSetting.OnItemSelectedWrapper mCallback18;
    /**
     * mCallback18 forwards selections from the values spinner and this field forwards selections
     * from the speed spinner, using the source ids 1 and 2 given in the constructor.
     */
    private final tacx.android.core.view.SpinnerSetting.OnItemSelectedWrapper mCallback19;

    public ViewSettingCardFanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewSettingCardFanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of observable local fields, matching the ids 0 to 3 handled in
        // onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Each bound view's tag is cleared once it has been taken from the bindings array.
        this.mboundView0.setTag(null);
        this.mboundView1 = (tacx.android.core.view.SpinnerSetting) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (tacx.android.core.view.SpinnerSetting) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new OnItemSelectedWrapper(this, 1);
        mCallback19 = new OnItemSelectedWrapper(this, 2);
        // Replaces the all-ones start value of mDirtyFlags with just 0x20. The first bind then
        // attaches the listeners and also fills both spinners, because 0x20 is in both masks 0x39
        // and 0x36.
        invalidateAll();
    }

    /**
     * Sets only the 0x20 flag, which executeBindings treats as a full refresh because that bit
     * lies in every mask it tests.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True whenever any dirty bit is set, that is after a change that has not yet been bound.
     */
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
        // Only variable id 7, the fan settings view model, is accepted; any other id returns false
        // and leaves state unchanged. A value of another type throws ClassCastException in the
        // cast.
        if (7 == variableId) {
            setFanSettingViewModel((tacx.unified.utility.ui.setting.FanSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFanSettingViewModel(@Nullable tacx.unified.utility.ui.setting.FanSettingViewModel FanSettingViewModel) {
        // The field is written outside the lock. The 0x10 flag set next makes both spinner masks
        // match on the next bind.
        this.mFanSettingViewModel = FanSettingViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Id 7 matches the id that setVariable accepts.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the ones passed to updateRegistration in executeBindings: 0 values
        // list, 1 speed, 2 speed list, 3 value; an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVentilationValuesList((androidx.databinding.ObservableArrayList<tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue>) object, fieldId);
            case 1 :
                return onChangeVentilationSpeed((androidx.databinding.ObservableField<tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed>) object, fieldId);
            case 2 :
                return onChangeVentilationSpeedList((androidx.databinding.ObservableArrayList<tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed>) object, fieldId);
            case 3 :
                return onChangeVentilationValue((androidx.databinding.ObservableField<tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVentilationValuesList(androidx.databinding.ObservableArrayList<tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue> VentilationValuesList, int fieldId) {
        // Only fieldId 0 marks the flag and asks for a rebind; any other id returns false and
        // changes nothing. The three handlers below follow the same rule for bits 0x2, 0x4 and
        // 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVentilationSpeed(androidx.databinding.ObservableField<tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed> VentilationSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVentilationSpeedList(androidx.databinding.ObservableArrayList<tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed> VentilationSpeedList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVentilationValue(androidx.databinding.ObservableField<tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue> VentilationValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under one lock means that a change arriving during this
        // bind sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableArrayList<tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue> fanSettingViewModelVMVentilationValuesList = null;
        tacx.unified.utility.ui.setting.FanSettingViewModel fanSettingViewModel = mFanSettingViewModel;
        androidx.databinding.ObservableField<tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed> fanSettingViewModelVMVentilationSpeed = null;
        tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed fanSettingViewModelVMVentilationSpeedGet = null;
        tacx.unified.utility.ui.setting.FanSettingViewModelObservable fanSettingViewModelVMViewModelObservable = null;
        androidx.databinding.ObservableArrayList<tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed> fanSettingViewModelVMVentilationSpeedList = null;
        androidx.databinding.ObservableField<tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue> fanSettingViewModelVMVentilationValue_ = null;
        tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue fanSettingViewModelVMVentilationValueGet = null;

        // Example: a change to ventilationSpeed sets 0x2. Since 0x2 & 0x3f is non-zero, the
        // observable is read. Since 0x2 & 0x39 is 0, the values spinner is skipped. Since 0x2 &
        // 0x36 is 0x2, only the speed spinner is rebound.
        if ((dirtyFlags & 0x3fL) != 0) {



                if (fanSettingViewModel != null) {
                    // read fanSettingViewModel.VMViewModelObservable
                    fanSettingViewModelVMViewModelObservable = fanSettingViewModel.getViewModelObservable();
                }


                // The cast requires the view model's observable to be an
                // AndroidFanSettingViewModelObservable; any other non-null type throws
                // ClassCastException here.
                if (fanSettingViewModelVMViewModelObservable != null) {
                    // read ((AndroidFanSettingViewModelObservable) (fanSettingViewModel.VMViewModelObservable))
                    fanSettingViewModelVMViewModelObservable = ((tacx.android.utility.ui.setting.AndroidFanSettingViewModelObservable)(fanSettingViewModelVMViewModelObservable));
                }
            // Mask 0x39 covers the values list, the value, the view model and the full-refresh
            // bit.
            if ((dirtyFlags & 0x39L) != 0) {

                        if (fanSettingViewModelVMViewModelObservable != null) {
                            // read ((AndroidFanSettingViewModelObservable) (fanSettingViewModel.VMViewModelObservable)).ventilationValuesList
                            fanSettingViewModelVMVentilationValuesList = ((tacx.android.utility.ui.setting.AndroidFanSettingViewModelObservable)(fanSettingViewModelVMViewModelObservable)).ventilationValuesList;
                            // read ((AndroidFanSettingViewModelObservable) (fanSettingViewModel.VMViewModelObservable)).ventilationValue
                            fanSettingViewModelVMVentilationValue_ = ((tacx.android.utility.ui.setting.AndroidFanSettingViewModelObservable)(fanSettingViewModelVMViewModelObservable)).ventilationValue;
                        }
                    // Registering under ids 0 and 3 routes later changes of these observables to
                    // onFieldChange. If the view model or its observable is null, null is passed
                    // here, and the spinner is later given null items and a null selection.
                    updateRegistration(0, fanSettingViewModelVMVentilationValuesList);
                    updateRegistration(3, fanSettingViewModelVMVentilationValue_);


                    if (fanSettingViewModelVMVentilationValue_ != null) {
                        // read ((AndroidFanSettingViewModelObservable) (fanSettingViewModel.VMViewModelObservable)).ventilationValue.get()
                        fanSettingViewModelVMVentilationValueGet = fanSettingViewModelVMVentilationValue_.get();
                    }
            }
            // Mask 0x36 covers the speed, the speed list, the view model and the full-refresh bit.
            if ((dirtyFlags & 0x36L) != 0) {

                        if (fanSettingViewModelVMViewModelObservable != null) {
                            // read ((AndroidFanSettingViewModelObservable) (fanSettingViewModel.VMViewModelObservable)).ventilationSpeed
                            fanSettingViewModelVMVentilationSpeed = ((tacx.android.utility.ui.setting.AndroidFanSettingViewModelObservable)(fanSettingViewModelVMViewModelObservable)).ventilationSpeed;
                            // read ((AndroidFanSettingViewModelObservable) (fanSettingViewModel.VMViewModelObservable)).ventilationSpeedList
                            fanSettingViewModelVMVentilationSpeedList = ((tacx.android.utility.ui.setting.AndroidFanSettingViewModelObservable)(fanSettingViewModelVMViewModelObservable)).ventilationSpeedList;
                        }
                    updateRegistration(1, fanSettingViewModelVMVentilationSpeed);
                    updateRegistration(2, fanSettingViewModelVMVentilationSpeedList);


                    if (fanSettingViewModelVMVentilationSpeed != null) {
                        // read ((AndroidFanSettingViewModelObservable) (fanSettingViewModel.VMViewModelObservable)).ventilationSpeed.get()
                        fanSettingViewModelVMVentilationSpeedGet = fanSettingViewModelVMVentilationSpeed.get();
                    }
            }
        }
        // Listeners and dividers are set only on a full refresh, since nothing else changes them.
        // The first spinner gets a bottom divider and the second gets none.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView1.setOnItemSelectedListener(mCallback18);
            this.mboundView1.setDividerBottom(true);
            this.mboundView2.setOnItemSelectedListener(mCallback19);
            this.mboundView2.setDividerBottom(false);
        }
        if ((dirtyFlags & 0x39L) != 0) {

            // The values spinner gets the list together with the current value read above as its
            // selection.
            tacx.android.core.view.SpinnerSetting.setItemsAndSelection(this.mboundView1, fanSettingViewModelVMVentilationValuesList, fanSettingViewModelVMVentilationValueGet);
        }
        if ((dirtyFlags & 0x36L) != 0) {

            tacx.android.core.view.SpinnerSetting.setItemsAndSelection(this.mboundView2, fanSettingViewModelVMVentilationSpeedList, fanSettingViewModelVMVentilationSpeedGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnItemSelected(int sourceId , Object callbackArg_0) {
        switch(sourceId) {
            // Source id 1 is the values spinner. Its argument is cast to VentilationValue, so any
            // other type throws ClassCastException.
            case 1: {
                // localize variables for thread safety
                // fanSettingViewModel != null
                boolean fanSettingViewModelJavaLangObjectNull = false;
                // fanSettingViewModel
                tacx.unified.utility.ui.setting.FanSettingViewModel fanSettingViewModel = mFanSettingViewModel;
                // callbackArg_0
                tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue callbackArg0Java = ((tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue) callbackArg_0);



                // The view model is copied into a local before the null check, so a concurrent
                // setFanSettingViewModel cannot make it null between the check and the call. With
                // no view model, the selection is dropped.
                fanSettingViewModelJavaLangObjectNull = (fanSettingViewModel) != (null);
                if (fanSettingViewModelJavaLangObjectNull) {




                    fanSettingViewModel.onVentilationValueChanged(callbackArg0Java);
                }
                break;
            }
            // Source id 2 is the speed spinner, which passes a VentilationSpeed on to
            // onVentilationSpeedChanged.
            case 2: {
                // localize variables for thread safety
                // fanSettingViewModel != null
                boolean fanSettingViewModelJavaLangObjectNull = false;
                // fanSettingViewModel
                tacx.unified.utility.ui.setting.FanSettingViewModel fanSettingViewModel = mFanSettingViewModel;
                // callbackArg_0
                tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed callbackArg0Java = ((tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed) callbackArg_0);



                fanSettingViewModelJavaLangObjectNull = (fanSettingViewModel) != (null);
                if (fanSettingViewModelJavaLangObjectNull) {




                    fanSettingViewModel.onVentilationSpeedChanged(callbackArg0Java);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fanSettingViewModel.VMViewModelObservable.ventilationValuesList
        flag 1 (0x2L): fanSettingViewModel.VMViewModelObservable.ventilationSpeed
        flag 2 (0x4L): fanSettingViewModel.VMViewModelObservable.ventilationSpeedList
        flag 3 (0x8L): fanSettingViewModel.VMViewModelObservable.ventilationValue
        flag 4 (0x10L): fanSettingViewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
