/*
 * Inflates the defaults settings card, attaches a new Android observable to the given defaults
 * view model so units and weights become bindable, and binds that view model into the layout. The
 * observable is stored with its concrete type, so this view can reach its public fields directly.
 */
package tacx.android.utility.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.unified.utility.ui.setting.DefaultsSettingViewModel;

public class DefaultsSettingContentView extends FrameLayout {

    private DefaultsSettingViewModel mDefaultsSettingViewModel;
    private AndroidDefaultsSettingViewModelObservable mAndroidDefaultsSettingViewModelObservable;

    public DefaultsSettingContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The view model must be assigned here before init runs, because init calls
     * setViewModelObservable on it.
     */
    public DefaultsSettingContentView(@NonNull Context context, DefaultsSettingViewModel defaultsSettingViewModel) {
        super(context, null);

        mDefaultsSettingViewModel = defaultsSettingViewModel;
        init(context, null);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_setting_card_defaults, this, true);
        // The card's observable is created here rather than passed in, so every view instance owns
        // its own observable.
        mAndroidDefaultsSettingViewModelObservable = new AndroidDefaultsSettingViewModelObservable();
        mDefaultsSettingViewModel.setViewModelObservable(mAndroidDefaultsSettingViewModelObservable);
        // data binding variable id of the view model
        binding.setVariable(3, mDefaultsSettingViewModel);

        initComponents();
    }

    /**
     * Called last in init, once the binding is in place; it currently does nothing.
     */
    private void initComponents(){

    }
}
