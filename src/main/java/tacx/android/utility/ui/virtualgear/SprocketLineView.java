/*
 * Draws one sprocket as a bar whose height reflects its current tooth count between a minimum and
 * a maximum, with the gear's short name as text. It registers itself as the SprocketViewModel's
 * observable, so onTeethChanged re-renders the bar. The model is started only after a layout pass
 * with changed bounds, because the bar height and the rounded backgrounds depend on measured
 * sizes.
 */
package tacx.android.utility.ui.virtualgear;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import tacx.android.utility.R;
import tacx.android.utility.databinding.ViewGearIndicatorBinding;
import tacx.unified.utility.ui.virtualgear.SprocketObservable;
import tacx.unified.utility.ui.virtualgear.SprocketViewModel;
import tacx.unified.virtualgear.GearTeeth;

public class SprocketLineView extends LinearLayout implements SprocketObservable {
  /**
   * The corner radius is a quarter of the measured width; a 40 px wide indicator gets 10 px
   * corners.
   */
  private final float ROUNDING_PERCENTAGE = 0.25f;
  private LinearLayout mIndicatorView;
  private LinearLayout mGearContainer;
  private View mIndicatorFillView;
  private TextView mGearText;
  private SprocketViewModel mViewModel;
  private int mMinTeeth;
  private int mMaxTeeth;

  public SprocketLineView(@NonNull Context context, @NonNull SprocketViewModel viewModel,
      int minTeeth, int maxTeeth) {
    this(context, null, viewModel, minTeeth, maxTeeth);
  }

  public SprocketLineView(@NonNull Context context, @Nullable AttributeSet attrs,
      @NonNull SprocketViewModel viewModel, int minTeeth, int maxTeeth) {
    super(context, attrs);
    mMinTeeth = minTeeth;
    mMaxTeeth = maxTeeth;
    mViewModel = viewModel;
    init(context);
    // Registered after init so that any callback finds the child views that render uses.
    mViewModel.setViewModelObservable(this);
  }

  private void init(@NonNull Context context) {
    ViewGearIndicatorBinding binding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_gear_indicator, this,
            true);
    initComponents(binding);
    binding.setViewModel(mViewModel);
  }

  private void initComponents(@NonNull ViewGearIndicatorBinding binding) {
    mGearText = binding.gearText;
    mGearContainer = binding.gearContainer;
    mGearContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
    mIndicatorView = binding.gearIndicator;
    mIndicatorFillView = binding.gearIndicatorFillEdge;
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Runs only when the bounds changed, since backgrounds and bar height need sizes measured by
    // layout; start therefore runs again on each later size change.
    if (changed) {
      updateBackground();
      mViewModel.start();
    }
  }

  private void render(@NonNull GearTeeth gearTeeth) {
    int intendedHeight;
    if (gearTeeth.isEnabled()) {
      // The height scales from the indicator's width up to the full container height. With min 11
      // and max 28 there are 18 steps, and 20 teeth is step 10, about 0.556. In a 300 px container
      // with a 20 px wide indicator this gives (int)(0.556 × 280) + 20 = 175.
      int availableTeethCount = (mMaxTeeth - mMinTeeth) + 1;
      int currentTooth = (gearTeeth.getValue() - mMinTeeth) + 1;
      double currentPercent = (double) currentTooth / (double) availableTeethCount;
      intendedHeight =
          (int) (currentPercent * (mGearContainer.getMeasuredHeight() - mIndicatorView
              .getMeasuredWidth())) + mIndicatorView.getMeasuredWidth();
      mIndicatorFillView.setVisibility(GONE);
    } else {
      // A disabled gear collapses to the indicator's width and shows the fill view instead.
      intendedHeight = mIndicatorView.getMeasuredWidth();
      mIndicatorFillView.setVisibility(VISIBLE);
    }

    ViewGroup.LayoutParams params = mIndicatorView.getLayoutParams();
    params.height = intendedHeight;
    mIndicatorView.setLayoutParams(params);
    mGearText.setText(gearTeeth.getShortName());
  }

  @Override public void setSelected(boolean selected) {
    super.setSelected(selected);
    // Passes the state to the text and the indicator, then rebuilds the background so the
    // indicator color follows the selection.
    mGearText.setSelected(selected);
    mIndicatorView.setSelected(selected);
    updateBackground();
  }

  private void updateBackground() {
    // New drawables are built on each call because the color depends on the selection and the
    // radius on the current measured width.
    GradientDrawable indicatorShape = new GradientDrawable();
    boolean selected = isSelected();
    float indicatorCornerRadius = mIndicatorView.getMeasuredWidth() * ROUNDING_PERCENTAGE;
    indicatorShape.setCornerRadius(indicatorCornerRadius);
    indicatorShape.setColor(
        getResources().getColor((selected ? R.color.virtual_gears_indicator_selected
            : R.color.virtual_gears_indicator)));
    mIndicatorView.setBackground(indicatorShape);

    GradientDrawable indicatorFillShape = new GradientDrawable();
    float indicatorFillCornerRadius = mIndicatorFillView.getMeasuredWidth() * ROUNDING_PERCENTAGE;
    indicatorFillShape.setCornerRadius(indicatorFillCornerRadius);
    indicatorFillShape.setColor(getResources().getColor(R.color.new_app_background));
    mIndicatorFillView.setBackground(indicatorFillShape);
  }

  @Override public void onTeethChanged(GearTeeth gearTeeth) {
    render(gearTeeth);
  }
}
