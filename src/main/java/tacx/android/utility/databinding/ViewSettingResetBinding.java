/*
 * Declares the binding type for the reset setting layout: it exposes the reset button view and a
 * bindable ResettableSettingsFooterViewModel. Its static methods inflate or bind the
 * view_setting_reset layout and cast the result to this type. The model setter is abstract, so
 * storing the model and wiring the button are left to a subclass.
 */
package tacx.android.utility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.unified.utility.ui.setting.ResettableSettingsFooterViewModel;

public abstract class ViewSettingResetBinding extends ViewDataBinding {

    @NonNull
    public final TextView deviceSettingResetBtn;
    /**
     * Protected so the subclass setter can store the model; getResetSettingsViewModel returns
     * whatever was last set, including null.
     */
    @Bindable
    protected ResettableSettingsFooterViewModel mResetSettingsViewModel;

    protected ViewSettingResetBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView deviceSettingResetBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceSettingResetBtn = deviceSettingResetBtn;
    }

    public abstract void setResetSettingsViewModel(ResettableSettingsFooterViewModel resetSettingsViewModel);

    public ResettableSettingsFooterViewModel getResetSettingsViewModel() {
        return mResetSettingsViewModel;
    }

    @NonNull
    public static ViewSettingResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent) {
        // The non-deprecated overloads delegate with the default component taken from
        // DataBindingUtil.
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewSettingResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // With attachToParent false the inflated view is not added to root, though root may still
        // supply layout parameters.
        return (ViewSettingResetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_setting_reset, root, attachToParent, component);
    }

    @NonNull
    public static ViewSettingResetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewSettingResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ViewSettingResetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_setting_reset, null, false, component);
    }

    public static ViewSettingResetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewSettingResetBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from view_setting_reset, since the
        // binding is looked up by that layout id.
        return (ViewSettingResetBinding) bind(component, view, R.layout.view_setting_reset);
    }
}
