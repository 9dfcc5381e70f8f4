/*
 * Shows an image that spins while loading. start swaps in the loading drawable and runs the rotate
 * animation, and stop clears the animation and shows the idle drawable. setVisibility drives both:
 * GONE stops it and any other visibility starts it.
 */
package tacx.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import lormetra.rs.injctr.Layout;
import lormetra.rs.injctr.View;

import tacx.android.core.R;
import tacx.android.ui.base.BaseView;

@Layout
public class LoadingImage extends BaseView {
    @View
    ImageView circle;

    public LoadingImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImage(Context context, AttributeSet attrsp, LayoutInflater inflater) {
        super(context, attrsp, inflater);
    }

    public LoadingImage(Context context, AttributeSet attrsp, int defStyle, LayoutInflater inflater) {
        super(context, attrsp, defStyle, inflater);
    }

    public void start () {
        circle.setAdjustViewBounds(true);
        Animation rotation =
                AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        circle.startAnimation(rotation);
        circle.setImageResource(R.drawable.loading);
    }
    public void stop () {
        circle.clearAnimation();
        circle.setImageResource(R.drawable.not_loading);
    }
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE counts as shown here, so the animation keeps running while the view is
        // invisible.
        if (visibility == GONE) {
            stop();
        } else {
            start();
        }
    }
}
