/*
 * Inflates the connection settings card, gives the supplied view model a fresh Android observable
 * so its ANT toggle becomes bindable, and binds that view model into the layout. The view-model
 * constructor is the path that sets mViewModel before init binds it.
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
import tacx.unified.utility.ui.setting.ConnectionSettingViewModel;
import tacx.unified.utility.ui.setting.ConnectionSettingViewModelObservable;

public class ConnectionSettingContentView extends FrameLayout {

    private ConnectionSettingViewModel mViewModel;
    private ConnectionSettingViewModelObservable mConnectionSettingViewModelObservable;

    /**
     * The view model is stored before init, which hands it the observable and sets it as the
     * binding variable.
     */
    public ConnectionSettingContentView(@NonNull Context context, ConnectionSettingViewModel viewModel) {
        super(context, null);

        mViewModel = viewModel;
        init(context, null);
    }

    public ConnectionSettingContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_setting_card_connection, this, true);
        mConnectionSettingViewModelObservable = new AndroidConnectionSettingObservable();
        // The observable is attached before the binding variable is set, so the layout's first
        // evaluation reads a view model that can already publish its state.
        mViewModel.setViewModelObservable(mConnectionSettingViewModelObservable);
        // data binding variable id of the view model
        binding.setVariable(2, mViewModel);

        initComponents();
    }

    /**
     * Runs after binding is complete, so any direct view setup added here can rely on the view
     * model already being bound.
     */
    private void initComponents(){

    }
}
