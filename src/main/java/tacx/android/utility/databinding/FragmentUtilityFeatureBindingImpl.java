/*
 * Keeps a settings layout of three switches and a button in step with a UtilityFeatureViewModel in
 * both directions. The view model's observable exposes four fields, the firmware environment text
 * and three booleans; a change to any of them sets a bit in mDirtyFlags through onFieldChange, and
 * executeBindings later copies only the flagged values into the views. User input flows back the
 * other way: each switch or the button fires a listener built with a source id, which lands in
 * _internalCallbackOnCheckedChanged or _internalCallbackOnClick and calls the matching view-model
 * method. mDirtyFlags is shared by these paths and is only read or written under
 * synchronized(this).
 */
package tacx.android.utility.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implementing both Listener interfaces lets the four listener objects built in the constructor
 * call back into this instance with their source id.
 */
public class FragmentUtilityFeatureBindingImpl extends FragmentUtilityFeatureBinding implements tacx.android.utility.generated.callback.OnCheckedChangeListener.Listener, tacx.android.utility.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView4;
    // listeners
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener ignoreTacxTrainerListener;
    @Nullable
    private final android.view.View.OnClickListener environmentClickListener;
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener alwaysOverwriteListener;
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener ftmsListener;
    /**
     * Bit map: 0x1 firmware environment, 0x2 always-overwrite, 0x4 FTMS, 0x8 ignore-trainer, 0x10
     * view model replaced, 0x20 full rebind. Starting at -1 keeps hasPendingBindings true before
     * the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentUtilityFeatureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects five views into an array: index 0 is the root LinearLayout, 1 to 3
        // are the switches and 4 is the button, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentUtilityFeatureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 reserves one observable registration slot per field watched in executeBindings,
        // slots 0 to 3, which are the cases onFieldChange switches on.
        super(bindingComponent, root, 4
            , (android.widget.Switch) bindings[1]
            , (android.widget.Switch) bindings[2]
            , (android.widget.Switch) bindings[3]
            );
        this.alwaysOverwrite.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatButton) bindings[4];
        this.mboundView4.setTag(null);
        this.switchFtms.setTag(null);
        this.switchIgnoreTacxTrainer.setTag(null);
        setRootTag(root);
        // listeners
        ignoreTacxTrainerListener = new tacx.android.utility.generated.callback.OnCheckedChangeListener(this, 3);
        environmentClickListener = new tacx.android.utility.generated.callback.OnClickListener(this, 4);
        alwaysOverwriteListener = new tacx.android.utility.generated.callback.OnCheckedChangeListener(this, 1);
        ftmsListener = new tacx.android.utility.generated.callback.OnCheckedChangeListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x20 is set, yet every mask tested in executeBindings includes 0x20, so
                // this alone refreshes all views and reattaches all listeners.
                mDirtyFlags = 0x20L;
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
        // 8 is the same id passed to notifyPropertyChanged in setFeatureViewModel; any other id
        // returns false and leaves the binding untouched.
        if (8 == variableId) {
            setFeatureViewModel((tacx.unified.utility.ui.feature.UtilityFeatureViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFeatureViewModel(@Nullable tacx.unified.utility.ui.feature.UtilityFeatureViewModel FeatureViewModel) {
        this.mFeatureViewModel = FeatureViewModel;
        synchronized(this) {
            // 0x10 is in the 0x31, 0x32, 0x34 and 0x38 masks, so a new view model re-reads all
            // four fields, but it is not in 0x20, so the listeners are not reattached.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings; an unknown slot
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeFirmwareEnvironment((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeAlwaysOverwriteFirmware((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeFtmsEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeIgnoreTaxTrainerEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFirmwareEnvironment(androidx.databinding.ObservableField<java.lang.String> object, int fieldId) {
        // Only fieldId 0 marks the field dirty; any other property id returns false and leaves the
        // flags as they are, and the three handlers below follow the same rule for their own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAlwaysOverwriteFirmware(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFtmsEnabled(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIgnoreTaxTrainerEnabled(androidx.databinding.ObservableBoolean object, int fieldId) {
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
        // Reading and clearing the flags in one locked step means a change arriving while views
        // are being set adds a fresh bit for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidStringTextFirmwareEnvironmentAndroidx = null;
        tacx.unified.utility.ui.feature.UtilityFeatureViewModel featureViewModel = mFeatureViewModel;
        androidx.databinding.ObservableField<java.lang.String> featureViewModelViewModelObservableFirmwareEnvironment = null;
        tacx.android.utility.ui.feature.AndroidUtilityFeatureObservable featureViewModelViewModelObservable = null;
        boolean androidBooleanAlwaysOverwriteValue = false;
        androidx.databinding.ObservableBoolean featureViewModelViewModelObservableAlwaysOverwriteFirmware = null;
        tacx.unified.utility.ui.feature.UtilityFeatureObservable featureViewModelViewModelObservable1 = null;
        androidx.databinding.ObservableBoolean featureViewModelViewModelObservableFTMSEnabled = null;
        boolean featureViewModelViewModelObservableIgnoreTaxTrainerEnabledGet = false;
        androidx.databinding.ObservableBoolean featureViewModelViewModelObservableIgnoreTaxTrainerEnabled = null;
        boolean androidBooleanFtmsValue = false;

        // 0x3f covers all six bits. With a null view model every value below stays null or false,
        // so the button text is cleared and all switches are unchecked.
        if ((dirtyFlags & 0x3fL) != 0) {
            if (featureViewModel != null) {
                featureViewModelViewModelObservable1 = featureViewModel.getViewModelObservable();
            }
            if (featureViewModelViewModelObservable1 != null) {
                // The cast throws ClassCastException if the view model returns any other
                // UtilityFeatureObservable subtype.
                featureViewModelViewModelObservable = (tacx.android.utility.ui.feature.AndroidUtilityFeatureObservable) featureViewModelViewModelObservable1;
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if (featureViewModelViewModelObservable != null) {
                    featureViewModelViewModelObservableFirmwareEnvironment = featureViewModelViewModelObservable.getFirmwareEnvironment();
                }
                // Registering even when the field is null releases any listener left on a previous
                // view model's field, so old fields stop setting bits in mDirtyFlags.
                updateRegistration(0, featureViewModelViewModelObservableFirmwareEnvironment);
                if (featureViewModelViewModelObservableFirmwareEnvironment != null) {
                    androidStringTextFirmwareEnvironmentAndroidx = featureViewModelViewModelObservableFirmwareEnvironment.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (featureViewModelViewModelObservable != null) {
                    featureViewModelViewModelObservableAlwaysOverwriteFirmware = featureViewModelViewModelObservable.getAlwaysOverwriteFirmware();
                }
                updateRegistration(1, featureViewModelViewModelObservableAlwaysOverwriteFirmware);
                if (featureViewModelViewModelObservableAlwaysOverwriteFirmware != null) {
                    androidBooleanAlwaysOverwriteValue = featureViewModelViewModelObservableAlwaysOverwriteFirmware.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (featureViewModelViewModelObservable != null) {
                    featureViewModelViewModelObservableFTMSEnabled = featureViewModelViewModelObservable.getFTMSEnabled();
                }
                updateRegistration(2, featureViewModelViewModelObservableFTMSEnabled);
                if (featureViewModelViewModelObservableFTMSEnabled != null) {
                    androidBooleanFtmsValue = featureViewModelViewModelObservableFTMSEnabled.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (featureViewModelViewModelObservable != null) {
                    featureViewModelViewModelObservableIgnoreTaxTrainerEnabled = featureViewModelViewModelObservable.getIgnoreTaxTrainerEnabled();
                }
                updateRegistration(3, featureViewModelViewModelObservableIgnoreTaxTrainerEnabled);
                if (featureViewModelViewModelObservableIgnoreTaxTrainerEnabled != null) {
                    featureViewModelViewModelObservableIgnoreTaxTrainerEnabledGet = featureViewModelViewModelObservableIgnoreTaxTrainerEnabled.get();
                }
            }
        }
        // Example: if only FTMS changed, dirtyFlags is 0x4, so of the masks below only 0x34
        // matches and switchFtms alone is updated.
        if ((dirtyFlags & 0x32L) != 0) {
            this.alwaysOverwrite.setChecked(androidBooleanAlwaysOverwriteValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Listeners are attached only on a full rebind. Once attached, a setChecked that flips
            // a switch also fires its listener and passes the value back to the view-model setter.
            this.alwaysOverwrite.setOnCheckedChangeListener(alwaysOverwriteListener);
            this.mboundView4.setOnClickListener(environmentClickListener);
            this.switchFtms.setOnCheckedChangeListener(ftmsListener);
            this.switchIgnoreTacxTrainer.setOnCheckedChangeListener(ignoreTacxTrainerListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // TextViewBindingAdapter.setText returns early when the new text equals the current
            // one, so an unchanged environment does not reset the button text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, androidStringTextFirmwareEnvironmentAndroidx);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.switchFtms.setChecked(androidBooleanFtmsValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.switchIgnoreTacxTrainer.setChecked(featureViewModelViewModelObservableIgnoreTaxTrainerEnabledGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        tacx.unified.utility.ui.feature.UtilityFeatureViewModel featureViewModel = mFeatureViewModel;
        // featureViewModel != null
        boolean featureViewModelJavaLangObjectNull = false;

        // sourceId is the id handed to each listener in the constructor: 1 always-overwrite, 2
        // FTMS, 3 ignore-trainer; any other value does nothing. callbackArg_1 is the switch's new
        // checked state.
        switch(sourceId) {
            case 1: {
                // With no view model set, the toggle is dropped and the switch simply keeps its
                // new visual state.
                featureViewModelJavaLangObjectNull = (featureViewModel) != (null);
                if (featureViewModelJavaLangObjectNull) {
                    featureViewModel.setAlwaysOverwriteFirmware(callbackArg_1);
                }
                break;
            }
            case 2: {
                featureViewModelJavaLangObjectNull = (featureViewModel) != (null);
                if (featureViewModelJavaLangObjectNull) {
                    featureViewModel.setFTMSEnabled(callbackArg_1);
                }
                break;
            }
            case 3: {
                featureViewModelJavaLangObjectNull = (featureViewModel) != (null);
                if (featureViewModelJavaLangObjectNull) {
                    featureViewModel.setIgnoreTacxTraininers(callbackArg_1);
                }
                break;
            }
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        tacx.unified.utility.ui.feature.UtilityFeatureViewModel featureViewModel = mFeatureViewModel;
        // featureViewModel != null
        boolean featureViewModelJavaLangObjectNull = false;

        // sourceId is not checked because 4 is the only click source; a click with no view model
        // set does nothing.
        featureViewModelJavaLangObjectNull = (featureViewModel) != (null);
        if (featureViewModelJavaLangObjectNull) {
            featureViewModel.onEnvironmentPressed();
        }
    }
}
