/*
 * Base custom view whose constructors pass straight to the superclass and whose beforeInit hook
 * injects members through RoboGuice.
 */
package tacx.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import lormetra.rs.injctr.base.InjctrView;

import roboguice.RoboGuice;

public class BaseView extends InjctrView {

    public BaseView(Context context, AttributeSet attrs, LayoutInflater inflater) {
        super(context, attrs, inflater);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle, LayoutInflater inflater) {
        super(context, attrs, defStyle, inflater);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void beforeInit() {
        // Injection is skipped in edit mode, where the layout editor draws the view without the
        // application's injector.
        if(!isInEditMode()) {
            RoboGuice.getInjector(context).injectMembersWithoutViews(this);
        }
    }

}
