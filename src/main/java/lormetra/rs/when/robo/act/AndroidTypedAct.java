/*
 * Makes the act methods of a TypedAct that carry @OnUiThread run on the main thread. perform(...)
 * checks the public act(Object...) of the runtime class, and invoke(...) checks the typed overload
 * that TypedAct picked. Either way, onUiThread(...) runs the call at once on the main thread or
 * posts it to the main looper.
 */
package lormetra.rs.when.robo.act;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

import lormetra.rs.when.TypedAct;
import lormetra.rs.when.robo.OnUiThread;

/**
 * A TypedAct whose act methods marked @OnUiThread run on the main thread: called from another
 * thread, they are posted to the main looper. This holds for the chosen overload and for an
 * act(Object...) that a subclass overrides.
 */
public class AndroidTypedAct extends TypedAct {

    @Override
    public void perform(final Object... things) {
        try {
            // getMethod looks the method up through the runtime class, so a subclass's override of
            // act(Object...) is the one whose annotation is checked.
            if (getClass().getMethod("act", Object[].class).isAnnotationPresent(OnUiThread.class)) {
                onUiThread(() -> act(things));
                return;
            }
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
        act(things);
    }

    @Override
    protected void invoke(final Method m, final Object... things) {
        if (m.isAnnotationPresent(OnUiThread.class)) {
            onUiThread(() -> super.invoke(m, things));
        } else {
            super.invoke(m, things);
        }
    }

    static void onUiThread(Runnable runnable) {
        // When posted, the call runs later, so the caller returns before the act has run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
