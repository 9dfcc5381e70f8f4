/*
 * Abstract base that only passes its owner on to BaseInnerClass.
 */
package tacx.unified.ui.base;

public abstract class BaseOwner<O> extends BaseInnerClass<O>{

    protected BaseOwner(O owner) {
        super(owner);
    }

}
