/*
 * Declares the typed binding for the defaults settings card: two public TextView fields give
 * access to its views, and mDefaultsSettingViewModel holds the bound DefaultsSettingViewModel. The
 * static inflate and bind methods create a binding for R.layout.view_setting_card_defaults or
 * attach one to a view. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which do the work through
 * ViewDataBinding. How the view model reaches the views is left to the subclass that implements
 * setDefaultsSettingViewModel.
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
import tacx.unified.utility.ui.setting.DefaultsSettingViewModel;

public abstract class ViewSettingCardDefaultsBinding extends ViewDataBinding {
    @NonNull
    public final TextView settingItemDefaultsAbstract;
    @NonNull
    public final TextView settingItemDefaultsTitle;

    /**
     * The getter only returns this field, so an implementation of setDefaultsSettingViewModel has
     * to assign it for the getter to see the new value.
     */
    @Bindable
    protected DefaultsSettingViewModel mDefaultsSettingViewModel;

    /**
     * _localFieldCount is the number of observables the implementing subclass tracks, and it is
     * passed unchanged to ViewDataBinding.
     */
    protected ViewSettingCardDefaultsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             TextView settingItemDefaultsAbstract,
                                             TextView settingItemDefaultsTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.settingItemDefaultsAbstract = settingItemDefaultsAbstract;
        this.settingItemDefaultsTitle = settingItemDefaultsTitle;
    }

    public abstract void setDefaultsSettingViewModel(@Nullable DefaultsSettingViewModel defaultsSettingViewModel);

    @Nullable
    public DefaultsSettingViewModel getDefaultsSettingViewModel() {
        return mDefaultsSettingViewModel;
    }

    @NonNull
    public static ViewSettingCardDefaultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    @Deprecated
    public static ViewSettingCardDefaultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the defaults card layout and casts the result, so the layout must map to this
        // binding type; root and attachToRoot have the same meaning as in LayoutInflater.
        return ((ViewSettingCardDefaultsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_setting_card_defaults, root, attachToRoot, component));
    }

    @NonNull
    public static ViewSettingCardDefaultsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    @Deprecated
    public static ViewSettingCardDefaultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and false, so the returned binding's root view is not attached to any
        // parent and the caller must add it.
        return ((ViewSettingCardDefaultsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_setting_card_defaults, null, false, component));
    }


    @NonNull
    public static ViewSettingCardDefaultsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewSettingCardDefaultsBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches a binding to a view that is already inflated; the view must be the root of the
        // defaults card layout or the cast fails.
        return (ViewSettingCardDefaultsBinding) bind(component, view, R.layout.view_setting_card_defaults);
    }
}
