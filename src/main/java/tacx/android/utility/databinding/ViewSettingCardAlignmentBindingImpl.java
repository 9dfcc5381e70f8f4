/*
 * Keeps an alignment settings card in sync with an alignment view model. Four observables on the
 * model's viewModelObservable (notification time-over, running, status text, completed) each have
 * one local field id and one dirty bit. A change only sets its bit and requests a rebind.
 * executeBindings then takes a snapshot of the bits, re-reads just the affected observables and
 * pushes the values to the align button and the checkmark and status views. A click on the align
 * button is forwarded to the model's onAlignmentRequested.
 */
package tacx.android.utility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.android.utility.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so that the single click wrapper built in the constructor
 * routes back into _internalCallbackOnClick.
 */
public class ViewSettingCardAlignmentBindingImpl extends ViewSettingCardAlignmentBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps two view ids to slots 4 and 5 of the bindings array; these views are only located
        // and passed to the superclass, and executeBindings never updates them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alignment_setting_title, 4);
        sViewsWithIds.put(R.id.alignment_setting_explanation_text, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    public ViewSettingCardAlignmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 6 slots, which must cover the highest
        // index read below (5).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewSettingCardAlignmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the local field count and matches ids 0 to 3 in onFieldChange; slot 0 is the
        // root FrameLayout, which this class keeps for itself.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views.
        this.buttonAlign.setTag(null);
        this.checkmarkGreen.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.status.setTag(null);
        // Links this binding to the root view so that a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback16 = new OnClickListener(this, 1);
        // Forces a first full pass; without it nothing would be shown until some observable
        // changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because 0x20 alone is enough: each update mask (0x31, 0x32,
        // 0x34, 0x38) contains it, e.g. 0x20 & 0x34 = 0x20. So every view is refreshed and the
        // click listener is attached.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as every writer of mDirtyFlags, so a bit set on another thread is
        // seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted; any other id returns false and the binding is left
        // unchanged. A value of another type throws ClassCastException, while null is accepted.
        if (1 == variableId) {
            setAlignmentSettingViewModel((tacx.unified.utility.ui.setting.AlignmentSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAlignmentSettingViewModel(@Nullable tacx.unified.utility.ui.setting.AlignmentSettingViewModel AlignmentSettingViewModel) {
        this.mAlignmentSettingViewModel = AlignmentSettingViewModel;
        synchronized(this) {
            // Bit 0x10 is part of all four per-view masks (for example 0x31 = 0x20|0x10|0x1), so a
            // new model refreshes every observable-driven view but does not re-attach the click
            // listener, which needs 0x20.
            mDirtyFlags |= 0x10L;
        }
        // Uses the same id 1 as setVariable, so observers of this binding learn that the model
        // changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 time-over, 1
        // running, 2 status text, 3 completed. An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAlignmentSettingViewModelViewModelObservableNotificationTimeOver((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeAlignmentSettingViewModelViewModelObservableAlignmentRunning((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeAlignmentSettingViewModelViewModelObservableStatusText((androidx.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeAlignmentSettingViewModelViewModelObservableAlignmentCompleted((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAlignmentSettingViewModelViewModelObservableNotificationTimeOver(androidx.databinding.ObservableBoolean AlignmentSettingViewModelViewModelObservableNotificationTimeOver, int fieldId) {
        // Only fieldId 0 marks the bit; any other id leaves the flags alone and reports no change.
        // The three handlers below follow the same pattern with bits 0x2, 0x4 and 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAlignmentSettingViewModelViewModelObservableAlignmentRunning(androidx.databinding.ObservableBoolean AlignmentSettingViewModelViewModelObservableAlignmentRunning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAlignmentSettingViewModelViewModelObservableStatusText(androidx.databinding.ObservableField<String> AlignmentSettingViewModelViewModelObservableStatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAlignmentSettingViewModelViewModelObservableAlignmentCompleted(androidx.databinding.ObservableBoolean AlignmentSettingViewModelViewModelObservableAlignmentCompleted, int fieldId) {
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
        synchronized(this) {
            // Reads and clears the flags under one lock. A change arriving during this pass sets a
            // fresh bit and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int alignmentCompletedViewVisibleViewGone = 0;
        boolean alignmentSettingViewModelViewModelObservableNotificationTimeOver = false;
        tacx.android.utility.ui.setting.AndroidAlignmentSettingViewModelObservable alignmentSettingViewModelViewModelObservable = null;
        boolean alignmentSettingViewModelViewModelObservableAlignmentRunning = false;
        java.lang.String alignmentSettingViewModelViewModelObservableStatusTextAlignmentSettingViewModelViewModelObservableStatusTextGet = null;
        androidx.databinding.ObservableField<String> alignmentSettingViewModelViewModelObservableStatusText = null;
        tacx.unified.utility.ui.setting.AlignmentSettingViewModel alignmentSettingViewModel = mAlignmentSettingViewModel;
        androidx.databinding.ObservableBoolean alignmentSettingViewModelViewModelObservableNotificationTimeOver1 = null;
        androidx.databinding.ObservableBoolean alignmentSettingViewModelViewModelObservableAlignmentRunning1 = null;
        tacx.unified.utility.ui.setting.AlignmentSettingViewModelObservable alignmentSettingViewModelViewModelObservable1 = null;
        androidx.databinding.ObservableBoolean alignmentSettingViewModelViewModelObservableAlignmentCompleted = null;
        boolean alignmentSettingViewModelViewModelObservableAlignmentCompletedGet = false;

        if ((dirtyFlags & 0x3fL) != 0) {



                // With a null model every value keeps its default: the button ends up enabled, the
                // checkmark and status are GONE, and the text is null.
                if (alignmentSettingViewModel != null) {
                    // read alignmentSettingViewModel.viewModelObservable
                    alignmentSettingViewModelViewModelObservable1 = alignmentSettingViewModel.getViewModelObservable();
                }


                if (alignmentSettingViewModelViewModelObservable1 != null) {
                    // read (AndroidAlignmentSettingViewModelObservable) (alignmentSettingViewModel.viewModelObservable)
                    alignmentSettingViewModelViewModelObservable = ((tacx.android.utility.ui.setting.AndroidAlignmentSettingViewModelObservable) alignmentSettingViewModelViewModelObservable1);
                }
            if ((dirtyFlags & 0x31L) != 0) {
                if (alignmentSettingViewModelViewModelObservable != null) {
                    // read ((AndroidAlignmentSettingViewModelObservable) (alignmentSettingViewModel.viewModelObservable)).isNotificationTimeOver
                    alignmentSettingViewModelViewModelObservableNotificationTimeOver1 = alignmentSettingViewModelViewModelObservable.isNotificationTimeOver;
                }
                    // Runs even when the observable is null. It ties slot 0 to whatever observable
                    // is current, so later changes to it return as onFieldChange case 0.
                    updateRegistration(0, alignmentSettingViewModelViewModelObservableNotificationTimeOver1);


                if (alignmentSettingViewModelViewModelObservableNotificationTimeOver1 != null) {
                    // read ((AndroidAlignmentSettingViewModelObservable) (alignmentSettingViewModel.viewModelObservable)).isNotificationTimeOver.get()
                    alignmentSettingViewModelViewModelObservableNotificationTimeOver = alignmentSettingViewModelViewModelObservableNotificationTimeOver1.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (alignmentSettingViewModelViewModelObservable != null) {
                    // read ((AndroidAlignmentSettingViewModelObservable) (alignmentSettingViewModel.viewModelObservable)).isAlignmentRunning
                    alignmentSettingViewModelViewModelObservableAlignmentRunning1 = alignmentSettingViewModelViewModelObservable.isAlignmentRunning();
                }
                    updateRegistration(1, alignmentSettingViewModelViewModelObservableAlignmentRunning1);


                if (alignmentSettingViewModelViewModelObservableAlignmentRunning1 != null) {
                    // read ((AndroidAlignmentSettingViewModelObservable) (alignmentSettingViewModel.viewModelObservable)).isAlignmentRunning.get()
                    alignmentSettingViewModelViewModelObservableAlignmentRunning = alignmentSettingViewModelViewModelObservableAlignmentRunning1.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (alignmentSettingViewModelViewModelObservable != null) {
                    // read ((AndroidAlignmentSettingViewModelObservable) (alignmentSettingViewModel.viewModelObservable)).statusText
                    alignmentSettingViewModelViewModelObservableStatusText = alignmentSettingViewModelViewModelObservable.statusText;
                }
                    // Example: a status text change sets only 0x4. Of the masks, only 0x34 matches
                    // it, so just this block and the setText below run.
                    updateRegistration(2, alignmentSettingViewModelViewModelObservableStatusText);


                if (alignmentSettingViewModelViewModelObservableStatusText != null) {
                    // read ((AndroidAlignmentSettingViewModelObservable) (alignmentSettingViewModel.viewModelObservable)).statusText.get()
                    alignmentSettingViewModelViewModelObservableStatusTextAlignmentSettingViewModelViewModelObservableStatusTextGet = alignmentSettingViewModelViewModelObservableStatusText.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (alignmentSettingViewModelViewModelObservable != null) {
                    // read ((AndroidAlignmentSettingViewModelObservable) (alignmentSettingViewModel.viewModelObservable)).isAlignmentCompleted
                    alignmentSettingViewModelViewModelObservableAlignmentCompleted = alignmentSettingViewModelViewModelObservable.isAlignmentCompleted();
                }
                    updateRegistration(3, alignmentSettingViewModelViewModelObservableAlignmentCompleted);


                if (alignmentSettingViewModelViewModelObservableAlignmentCompleted != null) {
                    // read ((AndroidAlignmentSettingViewModelObservable) (alignmentSettingViewModel.viewModelObservable)).isAlignmentCompleted.get()
                    alignmentSettingViewModelViewModelObservableAlignmentCompletedGet = alignmentSettingViewModelViewModelObservableAlignmentCompleted.get();
                }
                if((dirtyFlags & 0x38L) != 0) {
                    if(alignmentSettingViewModelViewModelObservableAlignmentCompletedGet == true) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read ((AndroidAlignmentSettingViewModelObservable) (alignmentSettingViewModel.viewModelObservable)).isAlignmentCompleted.get() ? View.VISIBLE : View.GONE
                alignmentCompletedViewVisibleViewGone = ((alignmentSettingViewModelViewModelObservableAlignmentCompletedGet) ? (View.VISIBLE) : (View.GONE));
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The button is disabled while alignment runs; a missing running value reads as false,
            // so the button stays enabled.
            this.buttonAlign.setEnabled(!alignmentSettingViewModelViewModelObservableAlignmentRunning);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // mCallback16 is created once, so it only needs attaching on a full invalidation.
            this.buttonAlign.setOnClickListener(mCallback16);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Both views share the completed visibility. When mask 0x31 also matches, as on a full
            // pass, setSuccessNotificationIsOver runs after these calls.
            this.checkmarkGreen.setVisibility(alignmentCompletedViewVisibleViewGone);
            this.status.setVisibility(alignmentCompletedViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            tacx.android.utility.ui.setting.AlignmentSettingContentView.setSuccessNotificationIsOver(this.checkmarkGreen, alignmentSettingViewModelViewModelObservableNotificationTimeOver);
            tacx.android.utility.ui.setting.AlignmentSettingContentView.setSuccessNotificationIsOver(this.status, alignmentSettingViewModelViewModelObservableNotificationTimeOver);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Passes null through when the model or its status text observable is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.status, alignmentSettingViewModelViewModelObservableStatusTextAlignmentSettingViewModelViewModelObservableStatusTextGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // alignmentSettingViewModel != null
        boolean alignmentSettingViewModelJavaLangObjectNull = false;
        // alignmentSettingViewModel
        tacx.unified.utility.ui.setting.AlignmentSettingViewModel alignmentSettingViewModel = mAlignmentSettingViewModel;



        // sourceId is not checked; the only callback is the one created with id 1. The model is
        // read once into a local, so a concurrent switch to null cannot slip between the null
        // check and the call.
        alignmentSettingViewModelJavaLangObjectNull = (alignmentSettingViewModel) != (null);
        if (alignmentSettingViewModelJavaLangObjectNull) {



            alignmentSettingViewModel.onAlignmentRequested();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): alignmentSettingViewModel.viewModelObservable.isNotificationTimeOver
        flag 1 (0x2L): alignmentSettingViewModel.viewModelObservable.isAlignmentRunning
        flag 2 (0x4L): alignmentSettingViewModel.viewModelObservable.statusText
        flag 3 (0x8L): alignmentSettingViewModel.viewModelObservable.isAlignmentCompleted
        flag 4 (0x10L): alignmentSettingViewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): isAlignmentCompleted.get() ? View.VISIBLE : View.GONE (false)
        flag 7 (0x80L): isAlignmentCompleted.get() ? View.VISIBLE : View.GONE (true)
    flag mapping end*/
}
