/*
 * Connects the virtual-gears screen to a VirtualGearsViewModel. The model's observable flags and
 * selected indexes are copied onto a GearView, four image buttons and two ViewPagers, and taps and
 * page selections are sent back to the view model. Setting the view model, or a change in any of
 * the seven watched observables, ORs a bit into mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits under the lock and refreshes only the views whose masks match.
 * Each callback object carries a numeric source id, and the two _internalCallback methods switch
 * on that id to pick the view-model action.
 */
package tacx.android.utility.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;

/**
 * Implements both callback listener interfaces so that every OnClickListener and OnPageSelected
 * built in the constructor with `this` reports back here, tagged with its source id.
 */
public class ActivityGearsBindingImpl extends ActivityGearsBinding implements tacx.android.utility.generated.callback.OnClickListener.Listener, tacx.android.utility.generated.callback.OnPageSelected.Listener {

    /**
     * The layout has no included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the toolbar's resource id to slot 8 of the bindings array, so the parent binding can
     * hold it even though no expression binds it.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.virtual_gears_toolbar, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final tacx.android.utility.ui.virtualgear.GearView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView4;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView5;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView7;

    // OnClickListener
    private final android.view.View.OnClickListener mCallback6;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback4;
    // OnPageSelected
    private final tacx.android.core.view.ViewPagerBindingAdapter.OnPageSelected mCallback2;
    // OnPageSelected
    private final tacx.android.core.view.ViewPagerBindingAdapter.OnPageSelected mCallback5;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback3;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Bit layout: 0x1 is the model observable, 0x2 to 0x40 are the six observable fields in local
     * slot order, 0x80 is the view model and 0x100 is a full invalidate. The -1L start value is
     * replaced by the constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    public ActivityGearsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 9 gives slots 0 to 8: seven tagged views plus slot 8 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityGearsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of local observable slots, matching cases 0 to 6 in onFieldChange.
        // Slots 3 and 6 hold the two ViewPagers and slot 8 the toolbar, all passed to the parent
        // binding.
        super(bindingComponent, root, 7
                , (androidx.viewpager.widget.ViewPager) bindings[3]
                , (androidx.viewpager.widget.ViewPager) bindings[6]
                , (androidx.appcompat.widget.Toolbar) bindings[8]
                );
        // views
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared on every bound view from slot 0 to 7, and setRootTag below ties this
        // binding to the root view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (tacx.android.utility.ui.virtualgear.GearView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.sprockets.setTag(null);
        this.teeth.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new tacx.android.utility.generated.callback.OnClickListener(this, 6);
        mCallback4 = new tacx.android.utility.generated.callback.OnClickListener(this, 4);
        mCallback2 = new tacx.android.utility.generated.callback.OnPageSelected(this, 2);
        mCallback5 = new tacx.android.utility.generated.callback.OnPageSelected(this, 5);
        mCallback3 = new tacx.android.utility.generated.callback.OnClickListener(this, 3);
        mCallback1 = new tacx.android.utility.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings runs every branch, including the
        // one-time listener setup under bit 0x100.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, drops any other pending bits. This is harmless because
                // 0x100 is part of every refresh mask in executeBindings.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one left by a field change, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12: virtualGearsViewModel
        if (12 == variableId) {
            setVirtualGearsViewModel((tacx.unified.utility.ui.virtualgear.VirtualGearsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVirtualGearsViewModel(@Nullable tacx.unified.utility.ui.virtualgear.VirtualGearsViewModel VirtualGearsViewModel) {
        // The field is assigned before the dirty bit is set, so a rebind triggered by this call
        // reads the new view model.
        this.mVirtualGearsViewModel = VirtualGearsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Notifies observers of this binding under the same id 12 that setVariable accepts.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings, so each
        // case matches the bit its handler sets.
        switch (localFieldId) {
            case 0 :
                return onChangeObservable((tacx.android.utility.ui.virtualgear.VirtualGearsObservable) object, fieldId);
            case 1 :
                return onChangeCanLowerTeeth((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeCanRaiseTeeth((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeCanRaiseSprocket((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeCanLowerSprocket((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeSelectedSprocket((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeSelectedTeeth((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to fieldId 0, a whole-object change. Returning true tells the base binding to
     * schedule a rebind, and any other fieldId is ignored with false.
     */
    private boolean onChangeObservable(tacx.android.utility.ui.virtualgear.VirtualGearsObservable Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as the model handler, with bit 0x2 feeding the lower-teeth button's visibility.
     */
    private boolean onChangeCanLowerTeeth(androidx.databinding.ObservableBoolean CanLowerTeeth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCanRaiseTeeth(androidx.databinding.ObservableBoolean CanRaiseTeeth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCanRaiseSprocket(androidx.databinding.ObservableBoolean CanRaiseSprocket, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCanLowerSprocket(androidx.databinding.ObservableBoolean CanLowerSprocket, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 drives both the GearView item list and the sprockets pager position.
     */
    private boolean onChangeSelectedSprocket(androidx.databinding.ObservableInt SelectedSprocket, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 drives only the teeth pager position.
     */
    private boolean onChangeSelectedTeeth(androidx.databinding.ObservableInt SelectedTeeth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are snapshotted and zeroed under the lock, so changes that arrive during this
        // pass set fresh bits and trigger another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // virtualGearsViewModel
        tacx.unified.utility.ui.virtualgear.VirtualGearsViewModel virtualGearsViewModel = mVirtualGearsViewModel;
        // virtualGearsViewModel.getViewModelObservable()
        tacx.unified.utility.ui.virtualgear.VirtualGearsViewModelObservable virtualGearsViewModelGetViewModelObservable = null;
        // canLowerTeeth
        androidx.databinding.ObservableBoolean canLowerTeeth = null;
        // model.canLowerSprocket
        boolean modelCanLowerSprocket = false;
        // selectedSprocket
        androidx.databinding.ObservableInt selectedSprocket = null;
        // canRaiseTeeth
        androidx.databinding.ObservableBoolean canRaiseTeeth = null;
        // model.canRaiseSprocket
        boolean modelCanRaiseSprocket = false;
        // canRaiseSprocketViewVISIBLEViewINVISIBLE
        int canRaiseSprocketViewVISIBLEViewINVISIBLE = 0;
        // selectedTeeth
        androidx.databinding.ObservableInt selectedTeeth = null;
        // model
        tacx.android.utility.ui.virtualgear.VirtualGearsObservable model = null;
        // canLowerSprocketViewVISIBLEViewINVISIBLE
        int canLowerSprocketViewVISIBLEViewINVISIBLE = 0;
        // model.canLowerTeeth
        boolean modelCanLowerTeeth = false;
        // canRaiseTeethViewVISIBLEViewINVISIBLE
        int canRaiseTeethViewVISIBLEViewINVISIBLE = 0;
        // model.selectedSprocket
        int modelSelectedSprocket = 0;
        // model.selectedTeeth
        int modelSelectedTeeth = 0;
        // canLowerTeethViewVISIBLEViewINVISIBLE
        int canLowerTeethViewVISIBLEViewINVISIBLE = 0;
        // model.canRaiseTeeth
        boolean modelCanRaiseTeeth = false;
        // canRaiseSprocket
        androidx.databinding.ObservableBoolean canRaiseSprocket = null;
        // canLowerSprocket
        androidx.databinding.ObservableBoolean canLowerSprocket = null;

        // 0x1ff covers bits 0x1 to 0x100, so any pending change re-reads the model chain before
        // the narrower masks below.
        if ((dirtyFlags & 0x1ffL) != 0) {

                // With a null view model or observable, model stays null and every read below
                // falls back to its default: false (so the button is INVISIBLE) and index 0.
                if (virtualGearsViewModel != null) {
                    // read virtualGearsViewModel.getViewModelObservable()
                    virtualGearsViewModelGetViewModelObservable = virtualGearsViewModel.getViewModelObservable();
                }
                if (virtualGearsViewModelGetViewModelObservable != null) {
                    // model = (VirtualGearsObservable) virtualGearsViewModelGetViewModelObservable
                    model = (tacx.android.utility.ui.virtualgear.VirtualGearsObservable) virtualGearsViewModelGetViewModelObservable;
                }
                // Registers the model in slot 0, replacing any earlier registration, so its later
                // changes reach onChangeObservable. A null model just leaves the slot
                // unregistered.
                updateRegistration(0, model);

            // 0x183 is 0x100 | 0x80 | 0x2 | 0x1. Lower-teeth visibility is recomputed on a full
            // invalidate, a new view model, a model change, or a change of the canLowerTeeth
            // observable itself.
            if ((dirtyFlags & 0x183L) != 0) {

                    if (model != null) {
                        // read model.getCanLowerTeeth() as observable
                        canLowerTeeth = model.getCanLowerTeeth();
                    }
                // Re-registering every pass keeps slot 1 pointed at whichever ObservableBoolean
                // the current model returns.
                updateRegistration(1, canLowerTeeth);

                    if (canLowerTeeth != null) {
                        // read model.canLowerTeeth
                        modelCanLowerTeeth = canLowerTeeth.get();
                    }
                    if((dirtyFlags & 0x183L) != 0) {
                        if(modelCanLowerTeeth) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }

                    // read model.canLowerTeeth ? View.VISIBLE : View.INVISIBLE
                    canLowerTeethViewVISIBLEViewINVISIBLE = ((modelCanLowerTeeth)) ? (View.VISIBLE) : (View.INVISIBLE);
            }
            // 0x185 follows the same scheme with bit 0x4, for the raise-teeth button.
            if ((dirtyFlags & 0x185L) != 0) {

                    if (model != null) {
                        // read model.getCanRaiseTeeth() as observable
                        canRaiseTeeth = model.getCanRaiseTeeth();
                    }
                updateRegistration(2, canRaiseTeeth);

                    if (canRaiseTeeth != null) {
                        // read model.canRaiseTeeth
                        modelCanRaiseTeeth = canRaiseTeeth.get();
                    }
                    if((dirtyFlags & 0x185L) != 0) {
                        if(modelCanRaiseTeeth) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }

                    // read model.canRaiseTeeth ? View.VISIBLE : View.INVISIBLE
                    canRaiseTeethViewVISIBLEViewINVISIBLE = ((modelCanRaiseTeeth)) ? (View.VISIBLE) : (View.INVISIBLE);
            }
            // 0x189 follows the same scheme with bit 0x8, for the raise-sprocket button.
            if ((dirtyFlags & 0x189L) != 0) {

                    if (model != null) {
                        // read model.getCanRaiseSprocket() as observable
                        canRaiseSprocket = model.getCanRaiseSprocket();
                    }
                updateRegistration(3, canRaiseSprocket);

                    if (canRaiseSprocket != null) {
                        // read model.canRaiseSprocket
                        modelCanRaiseSprocket = canRaiseSprocket.get();
                    }
                    if((dirtyFlags & 0x189L) != 0) {
                        if(modelCanRaiseSprocket) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }

                    // read model.canRaiseSprocket ? View.VISIBLE : View.INVISIBLE
                    canRaiseSprocketViewVISIBLEViewINVISIBLE = ((modelCanRaiseSprocket)) ? (View.VISIBLE) : (View.INVISIBLE);
            }
            // 0x191 follows the same scheme with bit 0x10, for the lower-sprocket button.
            if ((dirtyFlags & 0x191L) != 0) {

                    if (model != null) {
                        // read model.getCanLowerSprocket() as observable
                        canLowerSprocket = model.getCanLowerSprocket();
                    }
                updateRegistration(4, canLowerSprocket);

                    if (canLowerSprocket != null) {
                        // read model.canLowerSprocket
                        modelCanLowerSprocket = canLowerSprocket.get();
                    }
                    if((dirtyFlags & 0x191L) != 0) {
                        if(modelCanLowerSprocket) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }

                    // read model.canLowerSprocket ? View.VISIBLE : View.INVISIBLE
                    canLowerSprocketViewVISIBLEViewINVISIBLE = ((modelCanLowerSprocket)) ? (View.VISIBLE) : (View.INVISIBLE);
            }
            // 0x1a1 (bit 0x20) reads only the selected sprocket index; no visibility is derived
            // from it.
            if ((dirtyFlags & 0x1a1L) != 0) {

                    if (model != null) {
                        // read model.getSelectedSprocket() as observable
                        selectedSprocket = model.getSelectedSprocket();
                    }
                updateRegistration(5, selectedSprocket);

                    if (selectedSprocket != null) {
                        // read model.selectedSprocket
                        modelSelectedSprocket = selectedSprocket.get();
                    }
            }
            // 0x1c1 (bit 0x40) reads the selected teeth index.
            if ((dirtyFlags & 0x1c1L) != 0) {

                    if (model != null) {
                        // read model.getSelectedTeeth() as observable
                        selectedTeeth = model.getSelectedTeeth();
                    }
                updateRegistration(6, selectedTeeth);

                    if (selectedTeeth != null) {
                        // read model.selectedTeeth
                        modelSelectedTeeth = selectedTeeth.get();
                    }
            }
        }
        // The same sprocket index feeds the GearView, together with the view model, and the
        // sprockets pager, so both show the same sprocket.
        if ((dirtyFlags & 0x1a1L) != 0) {

            tacx.android.utility.ui.virtualgear.GearView.sprocketItems(this.mboundView1, virtualGearsViewModel, modelSelectedSprocket);
            this.sprockets.setCurrentItem(modelSelectedSprocket);
        }
        // The lower-sprocket flag controls mboundView2, the button that calls
        // onSelectLeftSprocket.
        if ((dirtyFlags & 0x191L) != 0) {

            this.mboundView2.setVisibility(canLowerSprocketViewVISIBLEViewINVISIBLE);
        }
        // Listeners never change, so they are attached only on a full invalidate (bit 0x100) and
        // not on each field change.
        if ((dirtyFlags & 0x100L) != 0) {

            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView4.setOnClickListener(mCallback3);
            this.mboundView5.setOnClickListener(mCallback4);
            this.mboundView7.setOnClickListener(mCallback6);
            // Only the page-selected callback is supplied to each pager; the scroll, scroll-state
            // and inverse-binding listeners are passed as null.
            tacx.android.core.view.ViewPagerBindingAdapter.onSetAdapter(this.sprockets, (tacx.android.core.view.ViewPagerBindingAdapter.OnPageScrolled)null, mCallback2, (tacx.android.core.view.ViewPagerBindingAdapter.OnPageScrollStateChanged)null, (androidx.databinding.InverseBindingListener)null);
            tacx.android.core.view.ViewPagerBindingAdapter.onSetAdapter(this.teeth, (tacx.android.core.view.ViewPagerBindingAdapter.OnPageScrolled)null, mCallback5, (tacx.android.core.view.ViewPagerBindingAdapter.OnPageScrollStateChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
        // The raise-sprocket flag controls mboundView4, the button that calls
        // onSelectRightSprocket.
        if ((dirtyFlags & 0x189L) != 0) {

            this.mboundView4.setVisibility(canRaiseSprocketViewVISIBLEViewINVISIBLE);
        }
        // The lower-teeth flag controls mboundView5, whose click calls onLowerTeeth.
        if ((dirtyFlags & 0x183L) != 0) {

            this.mboundView5.setVisibility(canLowerTeethViewVISIBLEViewINVISIBLE);
        }
        // The raise-teeth flag controls mboundView7, whose click calls onRaiseTeeth.
        if ((dirtyFlags & 0x185L) != 0) {

            this.mboundView7.setVisibility(canRaiseTeethViewVISIBLEViewINVISIBLE);
        }
        // The teeth pager follows the model's selected index; a null model gives index 0.
        if ((dirtyFlags & 0x1c1L) != 0) {

            this.teeth.setCurrentItem(modelSelectedTeeth);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // virtualGearsViewModel
        tacx.unified.utility.ui.virtualgear.VirtualGearsViewModel virtualGearsViewModel = mVirtualGearsViewModel;
        // virtualGearsViewModel != null
        boolean virtualGearsViewModelJavaLangObjectNull = false;



        // Ids 1, 3, 4 and 6 map to the four buttons. Each case checks for a null view model, so
        // taps before setVirtualGearsViewModel do nothing.
        switch(sourceId) {
            case 1: {
                // virtualGearsViewModel != null
                virtualGearsViewModelJavaLangObjectNull = (virtualGearsViewModel) != (null);
                if (virtualGearsViewModelJavaLangObjectNull) {



                    virtualGearsViewModel.onSelectLeftSprocket();
                }
                break;
            }
            case 6: {
                // virtualGearsViewModel != null
                virtualGearsViewModelJavaLangObjectNull = (virtualGearsViewModel) != (null);
                if (virtualGearsViewModelJavaLangObjectNull) {



                    virtualGearsViewModel.onRaiseTeeth();
                }
                break;
            }
            case 3: {
                // virtualGearsViewModel != null
                virtualGearsViewModelJavaLangObjectNull = (virtualGearsViewModel) != (null);
                if (virtualGearsViewModelJavaLangObjectNull) {



                    virtualGearsViewModel.onSelectRightSprocket();
                }
                break;
            }
            case 4: {
                // virtualGearsViewModel != null
                virtualGearsViewModelJavaLangObjectNull = (virtualGearsViewModel) != (null);
                if (virtualGearsViewModelJavaLangObjectNull) {



                    virtualGearsViewModel.onLowerTeeth();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnPageSelected(int sourceId , int callbackArg_0) {
        // localize variables for thread safety
        // virtualGearsViewModel != null
        boolean virtualGearsViewModelJavaLangObjectNull = false;
        // virtualGearsViewModel
        tacx.unified.utility.ui.virtualgear.VirtualGearsViewModel virtualGearsViewModel = mVirtualGearsViewModel;



        // Id 2 comes from the sprockets pager and id 5 from the teeth pager. The selected page
        // position is passed through unchanged, for example selecting page 3 calls
        // onSelectSprocket(3).
        switch(sourceId) {
            case 2: {
                // virtualGearsViewModel != null
                virtualGearsViewModelJavaLangObjectNull = (virtualGearsViewModel) != (null);
                if (virtualGearsViewModelJavaLangObjectNull) {


                    virtualGearsViewModel.onSelectSprocket(callbackArg_0);
                }
                break;
            }
            case 5: {
                // virtualGearsViewModel != null
                virtualGearsViewModelJavaLangObjectNull = (virtualGearsViewModel) != (null);
                if (virtualGearsViewModelJavaLangObjectNull) {


                    virtualGearsViewModel.onTeethChanged(callbackArg_0);
                }
                break;
            }
        }
    }
}
