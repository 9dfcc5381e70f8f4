/*
 * Declares the typed binding for the fan settings card: public fields expose its icon ImageView,
 * title TextView and title LinearLayout, and mFanSettingViewModel holds the bound
 * FanSettingViewModel. The static inflate and bind methods create a binding for
 * R.layout.view_setting_card_fan or attach one to an existing view. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which delegate
 * to ViewDataBinding. The subclass that implements setFanSettingViewModel decides how the view
 * model reaches the views.
 */
package tacx.android.utility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.unified.utility.ui.setting.FanSettingViewModel;

public abstract class ViewSettingCardFanBinding extends ViewDataBinding {
    @NonNull
    public final ImageView deviceSettingGroupIcon;
    @NonNull
    public final TextView settingItemFanTitle;
    @NonNull
    public final LinearLayout titleContainer;

    /**
     * The getter only returns this field, so an implementation of setFanSettingViewModel must
     * assign it for the getter to reflect the new value.
     */
    @Bindable
    protected FanSettingViewModel mFanSettingViewModel;

    /**
     * The three views arrive already cast by the subclass, and _localFieldCount goes unchanged to
     * ViewDataBinding as the number of observed fields.
     */
    protected ViewSettingCardFanBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        ImageView deviceSettingGroupIcon,
                                        TextView settingItemFanTitle,
                                        LinearLayout titleContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceSettingGroupIcon = deviceSettingGroupIcon;
        this.settingItemFanTitle = settingItemFanTitle;
        this.titleContainer = titleContainer;
    }

    public abstract void setFanSettingViewModel(@Nullable FanSettingViewModel fanSettingViewModel);

    @Nullable
    public FanSettingViewModel getFanSettingViewModel() {
        return mFanSettingViewModel;
    }

    @NonNull
    public static ViewSettingCardFanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    @Deprecated
    public static ViewSettingCardFanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the fan card layout and casts the result, so the layout must map to this
        // binding type; root and attachToRoot behave as in LayoutInflater.
        return ((ViewSettingCardFanBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_setting_card_fan, root, attachToRoot, component));
    }

    @NonNull
    public static ViewSettingCardFanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    @Deprecated
    public static ViewSettingCardFanBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null root and false, the returned root view is detached and the caller must add
        // it to a parent.
        return ((ViewSettingCardFanBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_setting_card_fan, null, false, component));
    }


    @NonNull
    public static ViewSettingCardFanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewSettingCardFanBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already inflated; it must be the root of the fan card layout for
        // the cast to succeed.
        return (ViewSettingCardFanBinding) bind(component, view, R.layout.view_setting_card_fan);
    }
}
