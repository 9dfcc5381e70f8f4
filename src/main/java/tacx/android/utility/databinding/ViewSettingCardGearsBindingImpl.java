/*
 * Binds a gears settings card to a VirtualGearsSettingViewModel: three text views show string
 * summaries read from the model's observable, and two row containers forward clicks to the model's
 * front and cassette gear handlers. Setting the model, or a set on any of the three watched
 * ObservableField instances, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits and refreshes only the views whose bits are set. Bits 0x1, 0x2
 * and 0x4 track the rear short, front short and rear teeth summaries, 0x8 the model variable and
 * 0x10 a full invalidation, which is also the only bit that attaches the click listeners.
 */
package tacx.android.utility.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tacx.android.utility.R;
import tacx.android.utility.generated.callback.OnClickListener;

public class ViewSettingCardGearsBindingImpl extends ViewSettingCardGearsBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views found by id rather than through a binding expression, each given a fixed slot (6
        // to 10) in the array that mapBindings fills; the constructor casts those slots to the
        // types it expects, so a slot number here must match its cast there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_container, 6);
        sViewsWithIds.put(R.id.device_setting_group_icon, 7);
        sViewsWithIds.put(R.id.setting_item_fan_title, 8);
        sViewsWithIds.put(R.id.front_gear_label, 9);
        sViewsWithIds.put(R.id.rear_gear_label, 10);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    /**
     * Starts with every bit set, so hasPendingBindings reports work even before the constructor's
     * invalidateAll narrows the value to the full-invalidation bit 0x10.
     */
    private long mDirtyFlags = -1L;

    public ViewSettingCardGearsBindingImpl(@NonNull final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final android.view.View root) {
        // mapBindings fills an 11-slot array, one entry per view of the layout indexed 0 to 10,
        // which the private constructor then unpacks by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ViewSettingCardGearsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 3 passed here is the number of observable slots this binding can register, matching
        // localFieldId 0 to 2 in onFieldChange and the slots given to updateRegistration in
        // executeBindings.
        super(bindingComponent, root, 3
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[8]
                , (android.widget.LinearLayout) bindings[6]
        );
        // Tags on the bound views are reset to null once the array is filled, and setRootTag then
        // ties the root view to this binding so a later bind on that root can find it.
        this.frontGearShortSummary.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.rearGearShortSummary.setTag(null);
        this.rearGearTeethSummary.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new OnClickListener(this, 2);
        // The ids given to each OnClickListener come back as sourceId in _internalCallbackOnClick:
        // executeBindings hands id 1 to mboundView1 (front gear) and id 2 to mboundView3 (cassette
        // gear).
        mCallback22 = new OnClickListener(this, 1);
        // Queues the first binding pass, which sets all three texts and attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: 0x10 alone satisfies every mask in executeBindings (0x1f,
            // 0x19, 0x1a, 0x1c), so it already forces a full refresh and any older bits are
            // redundant.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, means a binding pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is accepted; any other id returns false so the caller knows this
        // binding has no such variable. A value of another type fails the cast with
        // ClassCastException.
        if (9 == variableId) {
            setGearsSettingViewModel((tacx.unified.utility.ui.setting.VirtualGearsSettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGearsSettingViewModel(@Nullable tacx.unified.utility.ui.setting.VirtualGearsSettingViewModel GearsSettingViewModel) {
        this.mGearsSettingViewModel = GearsSettingViewModel;
        synchronized (this) {
            // Bit 0x8 is part of all three text masks, so a new model, or null, refreshes every
            // summary and moves all three observable registrations to the new model's fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 rear short
        // summary, 1 front short summary, 2 rear teeth summary. The return value tells the caller
        // whether a rebind is needed; any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeAndroidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableRearGearShortSummary((androidx.databinding.ObservableField<java.lang.String>)
                        object, fieldId);
            case 1:
                return onChangeAndroidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableFrontGearShortSummary((androidx.databinding.ObservableField<java.lang.String>)
                        object, fieldId);
            case 2:
                return onChangeAndroidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableRearTeethConfigurationSummary((androidx.databinding.ObservableField<java.lang.String>)
                        object, fieldId);
        }
        return false;
    }

    private boolean onChangeAndroidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableRearGearShortSummary(androidx.databinding.ObservableField<java.lang.String>
                                                                                                                                              AndroidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableRearGearShortSummary, int fieldId) {
        // fieldId 0 is the whole-object notification that ObservableField sends from set; on it
        // bit 0x1 is marked and true is returned, so a rebind follows. Other field ids are
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAndroidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableFrontGearShortSummary(androidx.databinding.ObservableField<java.lang.String>
                                                                                                                                              AndroidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableFrontGearShortSummary, int fieldId) {
        // Same rule as the rear summary handler, marking bit 0x2 for the front summary.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAndroidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableRearTeethConfigurationSummary(androidx.databinding.ObservableField<java.lang.String>
                                                                                                                                                     AndroidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableRearTeethConfigurationSummary, int fieldId) {
        // Same rule again, marking bit 0x4 for the rear teeth summary.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives while the
            // views are being updated sets fresh bits and causes another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local so every read below uses the same instance even if
        // the setter replaces it during the pass.
        tacx.unified.utility.ui.setting.VirtualGearsSettingViewModel gearsSettingViewModel = mGearsSettingViewModel;
        tacx.android.utility.ui.setting.AndroidVirtualGearsSettingViewModelObservable androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservable = null;
        androidx.databinding.ObservableField<java.lang.String> gearsSettingViewModelViewModelObservableRearGearShortSummary = null;
        java.lang.String androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableRearTeethConfigurationSummaryGet = null;
        tacx.unified.utility.ui.setting.VirtualGearsSettingViewModelObservable androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableObject = null;
        androidx.databinding.ObservableField<java.lang.String> gearsSettingViewModelViewModelObservableFrontGearShortSummary = null;
        androidx.databinding.ObservableField<java.lang.String> gearsSettingViewModelViewModelObservableRearTeethConfigurationSummary = null;
        java.lang.String androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableFrontGearShortSummaryGet = null;
        java.lang.String androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableRearGearShortSummaryGet = null;

        // 0x1f matches any bit at all, so the model's observable is looked up whenever there is
        // work. A null model or a null observable yields null at every later step, and the texts
        // are then set to null.
        if ((dirtyFlags & 0x1fL) != 0) {
            // read gearsSettingViewModel.viewModelObservable
            androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableObject = (gearsSettingViewModel != null) ? gearsSettingViewModel.getViewModelObservable() : null;
            // A non-null observable is cast to the Android implementation, which holds the
            // ObservableField members read below; any other implementation fails here with
            // ClassCastException.
            androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservable = androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableObject != null ? (tacx.android.utility.ui.setting.AndroidVirtualGearsSettingViewModelObservable) androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableObject : null;

            if ((dirtyFlags & 0x19L) != 0) {
                // read gearsSettingViewModel.viewModelObservable.rearGearShortSummary
                gearsSettingViewModelViewModelObservableRearGearShortSummary = androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservable != null ? androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservable.rearGearShortSummary : null;
                // Moves listener slot 0 onto the current field, or clears it when the field is
                // null, so a later set on that field reaches onFieldChange with localFieldId 0.
                updateRegistration(0, gearsSettingViewModelViewModelObservableRearGearShortSummary);
                // read gearsSettingViewModel.viewModelObservable.rearGearShortSummary.get()
                androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableRearGearShortSummaryGet = gearsSettingViewModelViewModelObservableRearGearShortSummary != null ? gearsSettingViewModelViewModelObservableRearGearShortSummary.get() : null;
            }
            // Worked case: a set on frontGearShortSummary marks 0x2; 0x2 & 0x19 is 0, 0x2 & 0x1a
            // is 0x2 and 0x2 & 0x1c is 0, so only the front summary is re-read and re-registered.
            if ((dirtyFlags & 0x1aL) != 0) {
                // read gearsSettingViewModel.viewModelObservable.frontGearShortSummary
                gearsSettingViewModelViewModelObservableFrontGearShortSummary = androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservable != null ? androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservable.frontGearShortSummary : null;
                updateRegistration(1, gearsSettingViewModelViewModelObservableFrontGearShortSummary);
                // read gearsSettingViewModel.viewModelObservable.frontGearShortSummary.get()
                androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableFrontGearShortSummaryGet = gearsSettingViewModelViewModelObservableFrontGearShortSummary != null ? gearsSettingViewModelViewModelObservableFrontGearShortSummary.get() : null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // read gearsSettingViewModel.viewModelObservable.rearTeethConfigurationSummary
                gearsSettingViewModelViewModelObservableRearTeethConfigurationSummary = androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservable != null ? androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservable.rearTeethConfigurationSummary : null;
                updateRegistration(2, gearsSettingViewModelViewModelObservableRearTeethConfigurationSummary);
                // read gearsSettingViewModel.viewModelObservable.rearTeethConfigurationSummary.get()
                androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableRearTeethConfigurationSummaryGet = gearsSettingViewModelViewModelObservableRearTeethConfigurationSummary != null ? gearsSettingViewModelViewModelObservableRearTeethConfigurationSummary.get() : null;
            }
        }
        // Uses the same masks as the reads above, so a text view is written only in a pass where
        // its value was actually read.
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.frontGearShortSummary, androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableFrontGearShortSummaryGet);
        }
        // Listeners are attached only on a full invalidation; later passes caused by the model or
        // its fields leave them in place.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView1.setOnClickListener(mCallback22);
            this.mboundView3.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rearGearShortSummary, androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableRearGearShortSummaryGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rearGearTeethSummary, androidVirtualGearsSettingViewModelObservableGearsSettingViewModelViewModelObservableRearTeethConfigurationSummaryGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId 2 is the listener on mboundView3 and 1 the one on mboundView1. The model is
        // read when the click happens, so a model set after binding still receives clicks, and a
        // null model makes the click do nothing.
        switch (sourceId) {
            case 2: {
                // localize variables for thread safety
                boolean gearsSettingViewModelJavaLangObjectNull = false;
                tacx.unified.utility.ui.setting.VirtualGearsSettingViewModel gearsSettingViewModel = mGearsSettingViewModel;

                gearsSettingViewModelJavaLangObjectNull = (gearsSettingViewModel) != (null);
                if (gearsSettingViewModelJavaLangObjectNull) {
                    gearsSettingViewModel.onCassetteGearSelected();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                boolean gearsSettingViewModelJavaLangObjectNull = false;
                tacx.unified.utility.ui.setting.VirtualGearsSettingViewModel gearsSettingViewModel = mGearsSettingViewModel;

                gearsSettingViewModelJavaLangObjectNull = (gearsSettingViewModel) != (null);
                if (gearsSettingViewModelJavaLangObjectNull) {
                    gearsSettingViewModel.onFrontGearSelected();
                }
                break;
            }
        }
    }
}
