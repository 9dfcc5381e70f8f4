/*
 * A floating action button that can show text drawn as a drawable, and switches its background
 * tint between two attribute colors. Each constructor calls init after the superclass constructor
 * returns. init reads the annotated attribute fields, so they must hold their values by then.
 */
package tacx.android.core.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.core.content.res.ResourcesCompat;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import lormetra.rs.injctr.AttrColor;
import lormetra.rs.injctr.AttrDimenSize;
import lormetra.rs.injctr.AttrResId;
import lormetra.rs.injctr.AttrString;
import lormetra.rs.injctr.View;

import tacx.android.ui.base.BaseBusView;

public class TacxFabButton extends BaseBusView {

    @View
    public FloatingActionButton floatingActionButton;

    @AttrColor
    int colorEnabled;

    @AttrColor
    int colorDisabled;

    @AttrString
    String buttonText;

    @AttrColor
    int textColor;

    @AttrResId
    int fontPath;

    @AttrDimenSize
    int textSize;

    public TacxFabButton(Context context, AttributeSet attrs, LayoutInflater inflater) {
        super(context, attrs, inflater);
        init();
    }

    public TacxFabButton(Context context, AttributeSet attrs, int defStyle, LayoutInflater inflater) {
        super(context, attrs, defStyle, inflater);
        init();
    }

    public TacxFabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // Without buttonText, the button keeps the image its layout gives it.
        if (buttonText != null) {
            // fontPath is used as a font resource id. buildRect with color 0 makes a fully
            // transparent rectangle, so only the text shows over the button's tint.
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(textColor)
                    .useFont(ResourcesCompat.getFont(context, fontPath))
                    .fontSize(textSize)
                    .endConfig()
                    .buildRect(buttonText, 0);
            floatingActionButton.setImageDrawable(drawable);
        }
    }

    public void setEnable(boolean enable) {
        if (enable) {
            // ColorStateList.valueOf uses one color for every state. Only the tint changes; the
            // button's enabled flag does not.
            floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(colorEnabled));
        } else {
            floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(colorDisabled));
        }
    }

}
