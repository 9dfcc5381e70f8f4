/*
 * A FrameLayout that builds itself in its constructor: it inflates its layout into itself and
 * fills its annotated fields through InjctrUtil, with hooks for subclasses before and after.
 */
package lormetra.rs.injctr.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.inject.Inject;

import lormetra.rs.injctr.InjctrUtil;

/**
 * A view built from its layout (see Layout, prefix "view"): on construction beforeInit(), then
 * the layout is inflated into it, its @View and @Attr... fields are set, then afterInit().
 */
public class InjctrView extends FrameLayout {

    protected Context context;

    @Inject
    InjctrUtil injctrUtil;

    public InjctrView(Context context, AttributeSet attrs) {
        // Uses the LayoutInflater of the given context; the other constructors let a caller pass
        // its own.
        this(context, attrs, 0, LayoutInflater.from(context));
    }

    public InjctrView(Context context, AttributeSet attrs, LayoutInflater inflater) {
        this(context, attrs, 0, inflater);
    }

    public InjctrView(Context context, AttributeSet attrs, int defStyle, LayoutInflater inflater) {
        super(context, attrs, defStyle);
        this.context = context;
        // The hooks run inside this constructor, so a subclass's own field initializers have not
        // run yet and only run after afterInit returns.
        beforeInit();
        // set here when beforeInit did not inject it
        if (injctrUtil == null) {
            injctrUtil = new InjctrUtil(context, context.getResources());
        }
        int layout = injctrUtil.getLayout(this, "view");
        if (layout != 0) {
            // With attachToRoot true the inflated views become children of this FrameLayout.
            inflater.inflate(layout, this, true);
        }
        // The second argument is the root searched for ids: here the view itself, while the
        // activity passes its window's decor view.
        injctrUtil.injctrViews(this, this);
        injctrUtil.injctrRes(this, attrs);
        afterInit();
    }

    /**
     * Before the layout is inflated; the place to inject members.
     */
    protected void beforeInit() {
    }

    /**
     * After the views and attributes are set.
     */
    protected void afterInit() {
    }
}
