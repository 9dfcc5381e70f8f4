/*
 * Shows one SprocketLineView per available sprocket in a container and marks the one at the
 * selected position. Data binding feeds it through the sprocketItems adapter. Views are rebuilt
 * only when the sprocket count changes; otherwise only their selected state is refreshed.
 */
package tacx.android.utility.ui.virtualgear;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import java.util.ArrayList;
import java.util.List;

import tacx.android.utility.R;
import tacx.unified.utility.ui.virtualgear.SprocketViewModel;
import tacx.unified.utility.ui.virtualgear.VirtualGearsViewModel;

public class GearView extends FrameLayout {
  private ViewGroup mViewsContainer;
  private Context mContext;
  private List<SprocketLineView> mSprocketViews = new ArrayList<>();

  public GearView(@NonNull Context context) {
    this(context, null);
  }

  public GearView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
    inflate(context, R.layout.view_gears, this);
    mContext = context;
    initComponents();
  }

  private void initComponents() {
    mViewsContainer = findViewById(R.id.gears_container);
    // Needs the layout to give the container a LayoutTransition; enabling CHANGING makes it also
    // animate size changes of children, not only additions and removals.
    mViewsContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
  }

  @BindingAdapter(value = {
      "sprocketViewModel", "sprocketPosition"
  }) public static void sprocketItems(GearView gearView, VirtualGearsViewModel viewModel,
      int position) {
    gearView.setSprocketItems(viewModel, position);
  }

  private void setSprocketItems(VirtualGearsViewModel viewModel, int selectedPosition) {
    // Rebuild only on a count change: going from 2 to 3 sprockets recreates all three views, while
    // a same-count update skips straight to selection.
    if (mSprocketViews.size() != viewModel.getAvailableSprockets().size()) {
      // One params object is shared by every line view, and a weight of 1.0 each gives them equal
      // shares of the container.
      LinearLayout.LayoutParams param =
          new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);

      mSprocketViews.clear();

      for (SprocketViewModel sprocketViewModel : viewModel.getAvailableSprockets()) {
        SprocketLineView sprocketLineView =
            new SprocketLineView(mContext, sprocketViewModel, viewModel.getMinTeeth(),
                viewModel.getMaxTeeth());
        sprocketLineView.setLayoutParams(param);
        mSprocketViews.add(sprocketLineView);
      }

      mViewsContainer.removeAllViews();
      for (SprocketLineView sprocketLineView : mSprocketViews) {
        mViewsContainer.addView(sprocketLineView);
      }
    }

    // Selection is set on every view, so exactly one is selected when selectedPosition is in range
    // and none otherwise, e.g. for -1.
    for (int i = 0; i < viewModel.getAvailableSprockets().size(); i++) {
      mSprocketViews.get(i).setSelected(selectedPosition == i);
    }
  }
}
