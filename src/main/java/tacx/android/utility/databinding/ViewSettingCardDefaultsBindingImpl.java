/*
 * Binds a settings card's views to a defaults view model and sends user input back to it. The view
 * model's observable fields drive the views: the unit list and selected unit, body and bike weight
 * text and error, and an update-enabled flag. They fill a spinner, two text settings and a button.
 * Each observed field owns one dirty bit (0x1 to 0x40), the view model variable owns 0x80 and a
 * full invalidation owns 0x100. Setters and field-change handlers set bits, and executeBindings
 * later reads and clears them, re-reading only the affected groups before writing to the views.
 * Click, selection and text-change callbacks forward to the view model when one is set.
 */
package tacx.android.utility.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import tacx.android.core.view.SpinnerSetting;
import tacx.android.utility.R;
import tacx.android.utility.generated.callback.AfterTextChanged;
import tacx.android.utility.generated.callback.OnClickListener;
import tacx.android.utility.generated.callback.OnItemSelectedWrapper;
import tacx.android.utility.ui.setting.AndroidDefaultsSettingViewModelObservable;
import tacx.unified.ui.base.TextInputItem;
import tacx.unified.utility.ui.setting.DefaultsSettingViewModelObservable;

/**
 * Implements the three generated listener interfaces so that each callback object built in the
 * constructor can route back here with its numeric source id.
 */
public class ViewSettingCardDefaultsBindingImpl extends ViewSettingCardDefaultsBinding implements tacx.android.utility.generated.callback.OnClickListener.Listener, tacx.android.utility.generated.callback.OnItemSelectedWrapper.Listener, tacx.android.utility.generated.callback.AfterTextChanged.Listener {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        // Views that have ids but no bound expressions still get binding slots so that mapBindings
        // can find them.
        sViewsWithIds = new android.util.SparseIntArray();
        // The title goes to slot 5 and the abstract to slot 6, and both are handed to the
        // superclass constructor. Slots 0 to 4 hold the untagged bound views.
        sViewsWithIds.put(R.id.setting_item_defaults_title, 5);
        sViewsWithIds.put(R.id.setting_item_defaults_abstract, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * The spinner, the two text settings and the button are taken from slots 1 to 4 of the mapped
     * bindings array. They are written only inside executeBindings.
     */
    @NonNull
    private final tacx.android.core.view.SpinnerSetting unitSetting;
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton updateButton;

    // listeners
    private final OnClickListener updateCallback;
    /**
     * Callback source ids are 1 for the unit spinner, 2 for body weight, 3 for bike weight and 4
     * for the update button. _internalCallbackAfterTextChanged relies on 2 and 3 to tell the two
     * text settings apart.
     */
    private final OnItemSelectedWrapper unitCallback;
    private final AfterTextChanged bikeWeightCallback;
    private final AfterTextChanged bodyWeightCallback;
    @NonNull
    private final tacx.android.core.view.TextSetting bikeWeightSetting;
    @NonNull
    private final tacx.android.core.view.TextSetting bodyWeightSetting;

    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated view tree once and fills a 7-entry array: indexes 0 to 4 from
     * the layout's binding tags and 5 to 6 from sViewsWithIds.
     */
    public ViewSettingCardDefaultsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Each array entry is cast to its known view type, so a layout whose view types differ fails
     * here with a ClassCastException.
     */
    private ViewSettingCardDefaultsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 passed up is the number of observable registration slots. It matches localFieldIds
        // 0 to 6 in onFieldChange and the updateRegistration calls.
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the binding marker string that the layout placed on each bound
        // view.
        this.rootLayout.setTag(null);
        this.unitSetting = (tacx.android.core.view.SpinnerSetting) bindings[1];
        this.unitSetting.setTag(null);
        this.bodyWeightSetting = (tacx.android.core.view.TextSetting) bindings[2];
        this.bodyWeightSetting.setTag(null);
        this.bikeWeightSetting = (tacx.android.core.view.TextSetting) bindings[3];
        this.bikeWeightSetting.setTag(null);
        this.updateButton = (androidx.appcompat.widget.AppCompatButton) bindings[4];
        this.updateButton.setTag(null);
        // Ties this binding to the root view so the root can later be used to look it up.
        setRootTag(root);
        // listeners
        updateCallback = new tacx.android.utility.generated.callback.OnClickListener(this, 4);
        unitCallback = new tacx.android.utility.generated.callback.OnItemSelectedWrapper(this, 1);
        bikeWeightCallback = new tacx.android.utility.generated.callback.AfterTextChanged(this, 3);
        bodyWeightCallback = new tacx.android.utility.generated.callback.AfterTextChanged(this, 2);
        // Schedules an initial full bind so the views are filled and listeners attached even
        // before a view model is set.
        invalidateAll();
    }

    /**
     * Assigns 0x100 instead of OR-ing it in. Because 0x100 is part of every group mask in
     * executeBindings, all groups still run. Example: 0x100 & 0x181 = 0x100, which is nonzero, so
     * the bike-weight-error group re-reads.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock is shared with every flag writer, so a bit set on another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 3, the defaults view model, is accepted. Any other id returns false so that
     * generic callers know the variable is not part of this layout, and an object of the wrong
     * type for id 3 throws on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setDefaultsSettingViewModel((tacx.unified.utility.ui.setting.DefaultsSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model and then sets bit 0x80. That bit is part of every value-group mask, so the
     * next rebind re-reads all fields and moves all registrations to the new model's observables.
     * It is not in the 0x100 setup branch, so listeners and icons are not reinstalled.
     */
    @Override
    public void setDefaultsSettingViewModel(@Nullable tacx.unified.utility.ui.setting.DefaultsSettingViewModel DefaultsSettingViewModel) {
        this.mDefaultsSettingViewModel = DefaultsSettingViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Tells observers of this binding that variable 3 changed, then schedules the rebind that
        // applies the new model.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateRegistration, and the handler it selects sets
     * dirty bit 1 << localFieldId. Returning true tells the base binding that a rebind is needed;
     * an unknown slot returns false and nothing is scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBikeWeightError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeBodyWeightText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeUpdateEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeBikeWeightText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeBodyWeightError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeUnitList((androidx.databinding.ObservableArrayList<tacx.unified.settings.Unit>) object, fieldId);
            case 6 :
                return onChangeUnit((androidx.databinding.ObservableField<tacx.unified.settings.Unit>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableField reports a change of its whole value with id 0. Only that id marks the field
     * dirty, and any other property id is ignored with false. The handlers below follow the same
     * pattern with their own bit.
     */
    private boolean onChangeBikeWeightError(androidx.databinding.ObservableField<java.lang.String> androidDefaultsSettingViewModelObservableBikeWeightError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 maps to bit 0x2, which reaches the body weight value through mask 0x182.
     */
    private boolean onChangeBodyWeightText(androidx.databinding.ObservableField<java.lang.String> androidDefaultsSettingViewModelObservableBodyWeightText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 maps to bit 0x4, which drives the button's enabled state through mask 0x184.
     */
    private boolean onChangeUpdateEnabled(androidx.databinding.ObservableField<java.lang.Boolean> androidDefaultsSettingViewModelObservableUpdateEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 maps to bit 0x8, which drives the bike weight value through mask 0x188.
     */
    private boolean onChangeBikeWeightText(androidx.databinding.ObservableField<java.lang.String> androidDefaultsSettingViewModelObservableBikeWeightText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 maps to bit 0x10, which drives the body weight error through mask 0x190.
     */
    private boolean onChangeBodyWeightError(androidx.databinding.ObservableField<java.lang.String> androidDefaultsSettingViewModelObservableBodyWeightError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slots 5 and 6 (bits 0x20 and 0x40) share mask 0x1e0, so a change to either the unit list or
     * the selected unit reloads both into the spinner.
     */
    private boolean onChangeUnitList(androidx.databinding.ObservableArrayList<tacx.unified.settings.Unit> androidDefaultsSettingViewModelObservableUnitList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUnit(androidx.databinding.ObservableField<tacx.unified.settings.Unit> androidDefaultsSettingViewModelObservableUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in two phases: first it reads the observable values for each dirty
     * group, then it pushes them to the views. Groups whose bits are clear keep their views
     * unchanged.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets a bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidDefaultsSettingViewModelObservableBikeWeightErrorGet = null;
        tacx.unified.utility.ui.setting.DefaultsSettingViewModel defaultsSettingViewModel = mDefaultsSettingViewModel;
        androidx.databinding.ObservableField<java.lang.String> androidDefaultsSettingViewModelObservableBikeWeightError = null;
        androidx.databinding.ObservableField<java.lang.Boolean> androidDefaultsSettingViewModelObservableUpdateEnabled = null;
        androidx.databinding.ObservableField<tacx.unified.settings.Unit> androidDefaultsSettingViewModelObservableUnit = null;
        DefaultsSettingViewModelObservable defaultsSettingViewModelObservable = null;
        tacx.android.utility.ui.setting.AndroidDefaultsSettingViewModelObservable viewModelObservable = null;
        androidx.databinding.ObservableField<java.lang.String> androidDefaultsSettingViewModelObservableBikeWeightText = null;
        java.lang.Boolean androidDefaultsSettingViewModelObservableUpdateEnabledGet = null;
        java.lang.String androidDefaultsSettingViewModelObservableBikeWeightTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> androidDefaultsSettingViewModelObservableBodyWeightText = null;
        java.lang.String androidDefaultsSettingViewModelObservableBodyWeightTextGet = null;
        java.lang.String androidDefaultsSettingViewModelObservableBodyWeightErrorGet = null;
        tacx.unified.settings.Unit androidDefaultsSettingViewModelObservableUnitGet = null;
        boolean androidDefaultsSettingViewModelObservableUpdateEnabledGetBoolean = false;
        androidx.databinding.ObservableArrayList<tacx.unified.settings.Unit> androidDefaultsSettingViewModelObservableUnitList = null;
        androidx.databinding.ObservableField<java.lang.String> androidDefaultsSettingViewModelObservableBodyWeightError = null;

        // 0x1ff is the union of all nine bits. When none is set, no model value is read.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // With no view model, every local stays null or false, so a dirty group clears its
            // view values and drops its registration.
            if (defaultsSettingViewModel != null) {
                // read defaultsSettingViewModel.viewModelObservable
                defaultsSettingViewModelObservable = defaultsSettingViewModel.getViewModelObservable();
            }

            if (defaultsSettingViewModelObservable != null) {
                // Casts to the Android-specific observable type, whose public fields are read
                // below. Any other implementation returned by the model would throw here.
                viewModelObservable = (AndroidDefaultsSettingViewModelObservable) defaultsSettingViewModelObservable;
            }
            // 0x181 is the bike weight error bit 0x1 plus 0x80 (model replaced) plus 0x100 (full
            // invalidate), so this group runs in any of those three cases.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModelObservable != null) {
                        // read viewModelObservable.bikeWeightError
                        androidDefaultsSettingViewModelObservableBikeWeightError = viewModelObservable.bikeWeightError;
                    }
                    // Moves slot 0's listener to the current field, or removes it when the field
                    // is null, so later set() calls arrive through onFieldChange.
                    updateRegistration(0, androidDefaultsSettingViewModelObservableBikeWeightError);


                    if (androidDefaultsSettingViewModelObservableBikeWeightError != null) {
                        // read viewModelObservable.bikeWeightError.get()
                        androidDefaultsSettingViewModelObservableBikeWeightErrorGet = androidDefaultsSettingViewModelObservableBikeWeightError.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModelObservable != null) {
                        // read viewModelObservable.bodyWeightText
                        androidDefaultsSettingViewModelObservableBodyWeightText = viewModelObservable.bodyWeightText;
                    }
                    updateRegistration(1, androidDefaultsSettingViewModelObservableBodyWeightText);


                    if (androidDefaultsSettingViewModelObservableBodyWeightText != null) {
                        // read viewModelObservable.bodyWeightText.get()
                        androidDefaultsSettingViewModelObservableBodyWeightTextGet = androidDefaultsSettingViewModelObservableBodyWeightText.get();
                    }
            }
            // 0x184 covers the update-enabled bit 0x4 along with the model and invalidate bits.
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModelObservable != null) {
                        // read viewModelObservable.updateEnabled
                        androidDefaultsSettingViewModelObservableUpdateEnabled = viewModelObservable.updateEnabled;
                    }
                    updateRegistration(2, androidDefaultsSettingViewModelObservableUpdateEnabled);


                    if (androidDefaultsSettingViewModelObservableUpdateEnabled != null) {
                        // read viewModelObservable.updateEnabled.get()
                        androidDefaultsSettingViewModelObservableUpdateEnabledGet = androidDefaultsSettingViewModelObservableUpdateEnabled.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelObservable.updateEnabled.get())
                    androidDefaultsSettingViewModelObservableUpdateEnabledGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(androidDefaultsSettingViewModelObservableUpdateEnabledGet);
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModelObservable != null) {
                        // read viewModelObservable.bikeWeightText
                        androidDefaultsSettingViewModelObservableBikeWeightText = viewModelObservable.bikeWeightText;
                    }
                    updateRegistration(3, androidDefaultsSettingViewModelObservableBikeWeightText);


                    if (androidDefaultsSettingViewModelObservableBikeWeightText != null) {
                        // read viewModelObservable.bikeWeightText.get()
                        androidDefaultsSettingViewModelObservableBikeWeightTextGet = androidDefaultsSettingViewModelObservableBikeWeightText.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModelObservable != null) {
                        // read viewModelObservable.bodyWeightError
                        androidDefaultsSettingViewModelObservableBodyWeightError = viewModelObservable.bodyWeightError;
                    }
                    updateRegistration(4, androidDefaultsSettingViewModelObservableBodyWeightError);


                    if (androidDefaultsSettingViewModelObservableBodyWeightError != null) {
                        // read viewModelObservable.bodyWeightError.get()
                        androidDefaultsSettingViewModelObservableBodyWeightErrorGet = androidDefaultsSettingViewModelObservableBodyWeightError.get();
                    }
            }
            // 0x1e0 is 0x20 | 0x40 | 0x80 | 0x100. The list and the selection are read together
            // because the spinner adapter needs both at once.
            if ((dirtyFlags & 0x1e0L) != 0) {

                    if (viewModelObservable != null) {
                        // read viewModelObservable.unitList
                        androidDefaultsSettingViewModelObservableUnitList = viewModelObservable.unitList;
                        // read viewModelObservable.unit
                        androidDefaultsSettingViewModelObservableUnit = viewModelObservable.unit;
                    }
                    updateRegistration(5, androidDefaultsSettingViewModelObservableUnitList);
                    // Both slots are re-registered, even if only one changed, so neither
                    // observable is left watched on a stale object.
                    updateRegistration(6, androidDefaultsSettingViewModelObservableUnit);


                    if (androidDefaultsSettingViewModelObservableUnit != null) {
                        // read viewModelObservable.unit.get()
                        androidDefaultsSettingViewModelObservableUnitGet = androidDefaultsSettingViewModelObservableUnit.get();
                    }
            }
        }
        // Runs only on a full invalidation, which happens in practice on the first bind. These
        // listeners, icons and dividers do not depend on the model.
        if ((dirtyFlags & 0x100L) != 0) {

            this.unitSetting.setOnItemSelectedListener(unitCallback);
            // The icon arguments are string keys passed to the setting view, not resource ids.
            this.unitSetting.setIcon("ruler");
            this.unitSetting.setDividerBottom(true);
            this.bodyWeightSetting.setAfterTextChanged(bodyWeightCallback);
            this.bodyWeightSetting.setIcon("weight");
            this.bodyWeightSetting.setDividerBottom(true);
            this.bikeWeightSetting.setAfterTextChanged(bikeWeightCallback);
            this.bikeWeightSetting.setIcon("bike");
            // The bike weight row has no bottom divider, while the spinner and body weight rows
            // above it do.
            this.bikeWeightSetting.setDividerBottom(false);
            this.updateButton.setOnClickListener(updateCallback);
        }
        if ((dirtyFlags & 0x1e0L) != 0) {

            // A null list or null selection is passed through unchanged; how it is shown depends
            // on SpinnerSetting.
            SpinnerSetting.setItemsAndSelection(this.unitSetting, androidDefaultsSettingViewModelObservableUnitList, androidDefaultsSettingViewModelObservableUnitGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // A null error string is passed straight to the view, which happens whenever the model
            // or the field is absent.
            this.bodyWeightSetting.setError(androidDefaultsSettingViewModelObservableBodyWeightErrorGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // Writes the display text from bodyWeightText. User edits travel the other way,
            // through the bodyWeight item in the text callback.
            this.bodyWeightSetting.setValue(androidDefaultsSettingViewModelObservableBodyWeightTextGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.bikeWeightSetting.setError(androidDefaultsSettingViewModelObservableBikeWeightErrorGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.bikeWeightSetting.setValue(androidDefaultsSettingViewModelObservableBikeWeightTextGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // Uses the unboxed value, so a missing flag disables the button rather than throwing.
            this.updateButton.setEnabled(androidDefaultsSettingViewModelObservableUpdateEnabledGetBoolean);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // defaultsSettingViewModel
        tacx.unified.utility.ui.setting.DefaultsSettingViewModel defaultsSettingViewModel = mDefaultsSettingViewModel;
        // defaultsSettingViewModel != null
        boolean defaultsSettingViewModelJavaLangObjectNull = false;



        // The field is copied into a local before the null check, so a concurrent
        // setDefaultsSettingViewModel cannot null it between the check and the call. Clicks with
        // no model are dropped. sourceId is not consulted because id 4 is the only click source.
        defaultsSettingViewModelJavaLangObjectNull = (defaultsSettingViewModel) != (null);
        if (defaultsSettingViewModelJavaLangObjectNull) {




            defaultsSettingViewModel.onUpdatedPressed();
        }
    }
    @Override
    public final void _internalCallbackOnItemSelected(int sourceId , java.lang.Object callbackArg_0) {
        // localize variables for thread safety
        // defaultsSettingViewModel
        tacx.unified.utility.ui.setting.DefaultsSettingViewModel defaultsSettingViewModel = mDefaultsSettingViewModel;
        // defaultsSettingViewModel != null
        boolean defaultsSettingViewModelJavaLangObjectNull = false;



        defaultsSettingViewModelJavaLangObjectNull = (defaultsSettingViewModel) != (null);
        if (defaultsSettingViewModelJavaLangObjectNull) {




            // The selected item is cast to Unit, so a spinner holding other item types would throw
            // here. sourceId is not consulted because id 1 is the only selection source.
            defaultsSettingViewModel.setMeasurementsUnits((tacx.unified.settings.Unit) callbackArg_0);
        }
    }
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // The source id picks which weight item receives the text: 3 for bike weight and 2 for
        // body weight. Any other id does nothing.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // defaultsSettingViewModel
                tacx.unified.utility.ui.setting.DefaultsSettingViewModel defaultsSettingViewModel = mDefaultsSettingViewModel;
                // androidDefaultsSettingViewModelObservableBikeWeight
                ObservableField<TextInputItem> androidDefaultsSettingViewModelObservableBikeWeight = null;
                // androidDefaultsSettingViewModelObservableBikeWeight != null
                boolean androidDefaultsSettingViewModelObservableBikeWeightJavaLangObjectNull = false;
                // defaultsSettingViewModel != null
                boolean defaultsSettingViewModelJavaLangObjectNull = false;
                // androidDefaultsSettingViewModelObservableBikeWeight.get()
                tacx.unified.ui.base.TextInputItem androidDefaultsSettingViewModelObservableBikeWeightGet = null;
                // viewModelObservable
                tacx.android.utility.ui.setting.AndroidDefaultsSettingViewModelObservable viewModelObservable = null;
                // viewModelObservable != null
                boolean viewModelObservableJavaLangObjectNull = false;



                // Walks the chain from model to observable to the bikeWeight field to its
                // TextInputItem. A null at any link drops the edit silently, with no error shown.
                defaultsSettingViewModelJavaLangObjectNull = (defaultsSettingViewModel) != (null);
                if (defaultsSettingViewModelJavaLangObjectNull) {



                    // read defaultsSettingViewModel.viewModelObservable
                    viewModelObservable = (AndroidDefaultsSettingViewModelObservable) defaultsSettingViewModel.getViewModelObservable();

                    viewModelObservableJavaLangObjectNull = (viewModelObservable) != (null);
                    if (viewModelObservableJavaLangObjectNull) {


                        // read viewModelObservable.bikeWeight
                        androidDefaultsSettingViewModelObservableBikeWeight = viewModelObservable.bikeWeight;

                        androidDefaultsSettingViewModelObservableBikeWeightJavaLangObjectNull = (androidDefaultsSettingViewModelObservableBikeWeight) != (null);
                        if (androidDefaultsSettingViewModelObservableBikeWeightJavaLangObjectNull) {




                            // read androidDefaultsSettingViewModelObservableBikeWeight.get()
                            androidDefaultsSettingViewModelObservableBikeWeightGet = androidDefaultsSettingViewModelObservableBikeWeight.get();

                            // The text goes to the TextInputItem rather than to bikeWeightText, so
                            // the displayed value changes only if the model later sets that
                            // observable. A null Editable is skipped.
                            if (androidDefaultsSettingViewModelObservableBikeWeightGet != null && callbackArg_0 != null) {
                                androidDefaultsSettingViewModelObservableBikeWeightGet.update(callbackArg_0.toString());
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // defaultsSettingViewModel
                tacx.unified.utility.ui.setting.DefaultsSettingViewModel defaultsSettingViewModel = mDefaultsSettingViewModel;
                // androidDefaultsSettingViewModelObservableBodyWeight != null
                boolean androidDefaultsSettingViewModelObservableBodyWeightJavaLangObjectNull = false;
                // androidDefaultsSettingViewModelObservableBodyWeight
                ObservableField<TextInputItem> androidDefaultsSettingViewModelObservableBodyWeight = null;
                // defaultsSettingViewModel != null
                boolean defaultsSettingViewModelJavaLangObjectNull = false;
                // viewModelObservable
                tacx.android.utility.ui.setting.AndroidDefaultsSettingViewModelObservable viewModelObservable = null;
                // androidDefaultsSettingViewModelObservableBodyWeight.get()
                tacx.unified.ui.base.TextInputItem androidDefaultsSettingViewModelObservableBodyWeightGet = null;
                // viewModelObservable != null
                boolean viewModelObservableJavaLangObjectNull = false;



                // Mirrors the bike weight branch for body weight, with the same null chain and the
                // same silent drop when any link is missing.
                defaultsSettingViewModelJavaLangObjectNull = (defaultsSettingViewModel) != (null);
                if (defaultsSettingViewModelJavaLangObjectNull) {



                    // read defaultsSettingViewModel.viewModelObservable
                    viewModelObservable = (AndroidDefaultsSettingViewModelObservable) defaultsSettingViewModel.getViewModelObservable();

                    viewModelObservableJavaLangObjectNull = (viewModelObservable) != (null);
                    if (viewModelObservableJavaLangObjectNull) {


                        // read viewModelObservable.bodyWeight
                        androidDefaultsSettingViewModelObservableBodyWeight = viewModelObservable.bodyWeight;

                        androidDefaultsSettingViewModelObservableBodyWeightJavaLangObjectNull = (androidDefaultsSettingViewModelObservableBodyWeight) != (null);
                        if (androidDefaultsSettingViewModelObservableBodyWeightJavaLangObjectNull) {




                            // read androidDefaultsSettingViewModelObservableBodyWeight.get()
                            androidDefaultsSettingViewModelObservableBodyWeightGet = androidDefaultsSettingViewModelObservableBodyWeight.get();

                            // Sends the body weight text to the bodyWeight item's update. The
                            // view's value comes back only through bodyWeightText and bit 0x2.
                            if (androidDefaultsSettingViewModelObservableBodyWeightGet != null && callbackArg_0 != null) {
                                androidDefaultsSettingViewModelObservableBodyWeightGet.update(callbackArg_0.toString());
                            }
                        }
                    }
                }
                // Without this break, a body weight edit would fall out of the switch with nothing
                // else run; it ends the last case.
                break;
            }
        }
    }
}
