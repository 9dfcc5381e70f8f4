/*
 * A push condition fed by the Resume and Pause events that EventHelper posts. An inner subscriber
 * registered in the constructor receives them, and step(...) reports each object keyed by its
 * runtime class, at once and/or from a later main-looper message, as the four flags choose.
 * Active, NotActive, PostActive and NotPostActive each set one flag.
 */
package lormetra.rs.when.robo.condition;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.BasePushCondition;
import lormetra.rs.when.robo.condition.event.Pause;
import lormetra.rs.when.robo.condition.event.Resume;

/**
 * Met, keyed by the class of the resumed or paused activity or fragment and with that object as
 * thing, on the lifecycle steps its flags choose. The "post" steps come after the step itself
 * has finished, posted to the main looper.
 */
public class BaseActive extends BasePushCondition {

    public BaseActive(Bus bus, final Boolean resume, final Boolean pause, final Boolean postResume, final Boolean postPause) {
        // Otto finds only the methods a registered class declares itself
        bus.register(new Object() {
            // ActivityResume and ActivityPause extend Resume and Pause, and Otto delivers to
            // subscribers of supertypes, so activities arrive here as well.
            @Subscribe
            public void resumed(Resume event) {
                step(event.getObject(), resume, postResume);
            }

            @Subscribe
            public void paused(Pause event) {
                step(event.getObject(), pause, postPause);
            }
        });
    }

    void step(final Object object, boolean now, boolean later) {
        if (now) {
            // The key is the exact runtime class, so a rule keyed by a superclass does not match
            // an instance of a subclass.
            eventForThing(object.getClass(), object);
        }
        if (later) {
            // The posted message runs after the current one, so it runs after the lifecycle
            // callback that posted Resume or Pause has returned.
            new Handler(Looper.getMainLooper()).post(() -> eventForThing(object.getClass(), object));
        }
    }
}
