/*
 * Adds RoboGuice member injection and a per-activity context scope to an AppCompatActivity.
 */
package lormetra.rs.injctr.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.util.RoboContext;

/**
 * An AppCompatActivity whose members RoboGuice injects at the start of onCreate, with the
 * activity as the context of its context-scoped objects.
 */
public class RoboAppCompatActivity extends AppCompatActivity implements RoboContext {

    /**
     * Backs getScopedObjectMap, where RoboGuice's context scope keeps the objects it creates for
     * this activity.
     */
    protected HashMap<Key<?>, Object> scopedObjects = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are already set when a subclass
        // continues after its own super.onCreate call.
        RoboGuice.getInjector(this).injectMembersWithoutViews(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return scopedObjects;
    }
}
