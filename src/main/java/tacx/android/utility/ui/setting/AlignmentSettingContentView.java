/*
 * Also supplies a static binding adapter that fades out the success notification once the view
 * model marks its display time as over, or cancels that fade.
 */
package tacx.android.utility.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tacx.android.utility.R;
import tacx.unified.utility.ui.setting.AlignmentSettingViewModel;
import tacx.unified.utility.ui.setting.AlignmentSettingViewModelObservable;

/**
 * Inflates the alignment setting card, creates a view model observable for alignment and sets the observable in the given view model
 */
public class AlignmentSettingContentView extends FrameLayout {
    /**
     * One stateless linear interpolator is shared by every fade animation this class creates,
     * rather than allocating one per animation.
     */
    private static final Interpolator INTERPOLATOR = new LinearInterpolator();

    private AlignmentSettingViewModel mViewModel;
    private AlignmentSettingViewModelObservable mAlignmentSettingViewModelObservable;

    public AlignmentSettingContentView(@NonNull Context context, AlignmentSettingViewModel viewModel) {
        super(context, null);

        // The view model has to be assigned before init runs, because init passes it the
        // observable and binds it.
        mViewModel = viewModel;
        init(context, null);
    }

    public AlignmentSettingContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated card becomes a direct child of this FrameLayout.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_setting_card_alignment, this, true);
        // Each view creates its own observable and gives it to the view model before the binding
        // variable is set, so the layout binds against a view model that already has somewhere to
        // publish its state.
        mAlignmentSettingViewModelObservable = new AndroidAlignmentSettingViewModelObservable();
        mViewModel.setViewModelObservable(mAlignmentSettingViewModelObservable);

        // data binding variable id of the view model
        binding.setVariable(1, mViewModel);
    }

    /**
     * Runs whenever the bound isNotificationTimeOver value changes; data binding requires this
     * adapter method to be static.
     */
    @BindingAdapter({"isNotificationTimeOver"})
    public static void setSuccessNotificationIsOver(final View view, final boolean timeOver) {

        Animation existingAnimation = view.getAnimation();
        // Traced cases: true with no animation makes the view visible and starts a one-second
        // fade; false while an animation is attached cancels it and detaches it; true while an
        // animation is attached also takes the else branch and cancels it. An animation left
        // attached from an earlier run counts as existing, so the next call clears it instead of
        // starting another fade.
        if (timeOver && existingAnimation == null) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(getFadeOutAnimation());
        }
        else if (existingAnimation != null) {
            existingAnimation.cancel();
            view.setAnimation(null);
        }
    }

    /**
     * A new instance is built on every call because an Animation carries its own run state.
     */
    private static Animation getFadeOutAnimation() {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setInterpolator(INTERPOLATOR);
        // Fades alpha linearly from 1 to 0 over 1000 ms and plays once, with a repeat count of 0.
        anim.setDuration(1000);
        anim.setRepeatCount(0);
        return anim;
    }
}
