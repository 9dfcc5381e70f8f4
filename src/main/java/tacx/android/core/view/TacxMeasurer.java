/*
 * Shows one measurement as a value text with a unit label placed either below it or to its right,
 * an optional uppercase description below, and a line view whose background color can be set. A
 * numeric measurerType attribute picks one of the Type layouts in afterInit. Both setUnitText and
 * setDescriptionText branch on that choice, so they rely on type having been set first. The value,
 * line color and slope visibility setters can be called from outside at any time afterwards.
 */
package tacx.android.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.inject.Inject;

import lormetra.rs.injctr.Attr;
import lormetra.rs.injctr.AttrString;
import lormetra.rs.injctr.Layout;
import lormetra.rs.injctr.View;

import tacx.android.core.R;
import tacx.android.ui.base.BaseView;

@Layout
public class TacxMeasurer extends BaseView {

    /**
     * Declaration order matters: measurerType is read as an index into values(), so 0 is
     * MEDIUM_WITH_DESCRIPTION and 2 is BIG.
     */
    public static enum Type {
        MEDIUM_WITH_DESCRIPTION, MEDIUM, BIG, SMALL, MEDIUM_TEXT_ON_RIGHT
    }

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Type getType() {
		return type;
	}

	@Attr
	int measurerType;

    @View
    TextView textViewRight;

    @View
    TextView textViewBelow;

    @View
    TextView textMeasurement;

    @View
    android.view.View viewLine;

    @AttrString
    String measurerDescription;

    @AttrString
    String measurerUnit;

    @Attr
    int position;

    @Inject
    Resources resources;

    Type type;

    public TacxMeasurer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TacxMeasurer(Context context, AttributeSet attrs, LayoutInflater inflater) {
        super(context, attrs, inflater);
    }

    public TacxMeasurer(Context context, AttributeSet attrs, int defStyle, LayoutInflater inflater) {
        super(context, attrs, defStyle, inflater);
    }

    @Override
    public void afterInit() {
        // In the layout editor preview the method stops here and leaves type null.
        if (isInEditMode())
            return;
        // An attribute value outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        type = Type.values()[measurerType];
        setDescriptionText(measurerDescription);
        setUnitText(measurerUnit);
    }

    /**
     * Only MEDIUM_WITH_DESCRIPTION shows a description and other types ignore it; a null
     * description becomes empty text.
     */
    public void setDescriptionText(String description) {
        if (type == Type.MEDIUM_WITH_DESCRIPTION)
            textViewBelow.setText(description != null ? description.toUpperCase() : "");
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textViewRight.setEnabled(enabled);
        textViewBelow.setEnabled(enabled);
        textMeasurement.setEnabled(enabled);
    }

    public void setUnitText(String units) {
        switch (type) {
            case BIG:
            case MEDIUM:
                textViewBelow.setVisibility(VISIBLE);
                textViewBelow.setText(units);
                textViewRight.setVisibility(GONE);
                break;
            // Both types put the unit on the right. With a description, the below text keeps what
            // setDescriptionText wrote, while MEDIUM_TEXT_ON_RIGHT hides it.
            case MEDIUM_WITH_DESCRIPTION:
            case MEDIUM_TEXT_ON_RIGHT:
                if (type == Type.MEDIUM_TEXT_ON_RIGHT)
                    textViewBelow.setVisibility(GONE);
                textViewRight.setVisibility(VISIBLE);
                textViewRight.setText(units);
                break;
            case SMALL:
                textViewBelow.setVisibility(VISIBLE);
                textViewBelow.setText(units);
                textViewRight.setVisibility(GONE);
                break;
        }
    }

    public void setValueText(String value) {
        // The BIG size comes from a dimension resource that is already in pixels, so
        // COMPLEX_UNIT_PX keeps it from being scaled a second time.
        if (type == Type.BIG) {
            textMeasurement.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_center_measurer));
        }
        textMeasurement.setText(value);
    }

    public void setLineColor(int color) {
        viewLine.setBackgroundColor(color);
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the value and right text, so the surrounding
     * layout does not shift.
     */
    public void hideEstimatedSlope() {
        textMeasurement.setVisibility(INVISIBLE);
        textViewRight.setVisibility(INVISIBLE);
    }

    public void showEstimatedSlope() {
        textMeasurement.setVisibility(VISIBLE);
        textViewRight.setVisibility(VISIBLE);
    }
}
