/*
 * Variant of TacxMeasurer that shows the description exactly as given, without uppercasing, and
 * never changes its line color.
 */
package tacx.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import lormetra.rs.injctr.Layout;

@Layout
public class TacxMeasurerShort extends TacxMeasurer {
    public TacxMeasurerShort(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TacxMeasurerShort(Context context, AttributeSet attrs, LayoutInflater inflater) {
        super(context, attrs, inflater);
    }

    public TacxMeasurerShort(Context context, AttributeSet attrs, int defStyle, LayoutInflater inflater) {
        super(context, attrs, defStyle, inflater);
    }

    @Override
    public void setDescriptionText(String description) {
        // Unlike the parent, a null description is passed straight to setText.
        if (type == Type.MEDIUM_WITH_DESCRIPTION)
            textViewBelow.setText(description);
    }

    /**
     * Left empty, so calls leave the line's color unchanged.
     */
    @Override
    public void setLineColor(int color) {
    }
}
