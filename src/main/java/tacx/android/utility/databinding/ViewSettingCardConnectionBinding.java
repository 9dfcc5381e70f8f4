/*
 * Holds the two text views and the model slot of a connection settings card. Its static entry
 * points either inflate the view_setting_card_connection layout or bind an existing view. Each
 * short overload forwards to a deprecated one, passing the default binding component.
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
import tacx.unified.utility.ui.setting.ConnectionSettingViewModel;

public abstract class ViewSettingCardConnectionBinding extends ViewDataBinding {
    @NonNull
    public final TextView connectionSettingExplanationText;
    @NonNull
    public final TextView settingItemPlaceholder;

    @Bindable
    protected ConnectionSettingViewModel mConnectionSettingViewModel;

    /**
     * _localFieldCount is the number of observable slots the concrete subclass tracks.
     */
    protected ViewSettingCardConnectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView connectionSettingExplanationText, TextView settingItemPlaceholder) {
        super(_bindingComponent, _root, _localFieldCount);
        this.connectionSettingExplanationText = connectionSettingExplanationText;
        this.settingItemPlaceholder = settingItemPlaceholder;
    }

    /**
     * Left to the concrete subclass, which stores the model and schedules a rebind.
     */
    public abstract void setConnectionSettingViewModel(@Nullable ConnectionSettingViewModel connectionSettingViewModel);

    @Nullable
    public ConnectionSettingViewModel getConnectionSettingViewModel() {
        return mConnectionSettingViewModel;
    }

    @NonNull
    public static ViewSettingCardConnectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewSettingCardConnectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object component) {
        // Looks up the binding by this layout resource and returns it typed as this class.
        return ViewDataBinding.<ViewSettingCardConnectionBinding>inflateInternal(
                inflater, R.layout.view_setting_card_connection, root, attachToRoot, component);
    }
    @NonNull
    public static ViewSettingCardConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewSettingCardConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the layout's root layout params are not applied and the view is not
        // attached.
        return ViewDataBinding.<ViewSettingCardConnectionBinding>inflateInternal(
                inflater, R.layout.view_setting_card_connection, null, false, component);
    }
    @NonNull
    public static ViewSettingCardConnectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewSettingCardConnectionBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Binds an already inflated view by this layout id and casts the result to this type.
        return (ViewSettingCardConnectionBinding)bind(component, view, R.layout.view_setting_card_connection);
    }
}
