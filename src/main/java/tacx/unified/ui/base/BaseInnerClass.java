/*
 * Keeps only a weak reference to its owner, so holding this object does not keep the owner alive,
 * and notifyOwner runs the consumer only while the owner still exists.
 */
package tacx.unified.ui.base;

import java.lang.ref.WeakReference;

import tacx.unified.util.functional.Consumer;
import tacx.unified.util.functional.Optional;

public class BaseInnerClass<O> {
    private final WeakReference<O> mOwner;

    public BaseInnerClass(O owner) {
        mOwner = new WeakReference<>(owner);
    }

    public O getOwner() {
        return mOwner.get();
    }

    public void notifyOwner(Consumer<O> consumer) {
        Optional.ofNullable(getOwner()).ifPresent(consumer);
    }
}
