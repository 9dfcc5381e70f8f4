/*
 * Checks that SubActivity stacks the sections opened in it and that back unwinds them. A section
 * is chosen through ChangeSection before the activity exists, and the built activity shows it
 * first. A second section opened while it runs goes on top. Each back press pops one, and the last
 * one finishes the activity.
 */
package tacx.android.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.inject.Injector;
import com.google.inject.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import roboguice.RoboGuice;
import tacx.android.core.act.ChangeSection;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.core.data.menu.SectionComponent;
import tacx.android.utility.App;
import tacx.android.utility.annotation.Download;
import tacx.android.utility.annotation.Log;
import tacx.android.utility.fragment.ErrorLog;

/**
 * The sub activity shows the sections opened in it, and back returns through them.
 */
@RunWith(RobolectricTestRunner.class)
public class SubActivityTest {

    @Test
    public void backPopsTheSectionStackThenLeaves() {
        // Points firmware downloads at an empty local server, as App's constructor does, because
        // this test builds the activity itself.
        App.firmware(Collections.emptyMap());
        Injector injector = RoboGuice.getInjector(RuntimeEnvironment.getApplication());
        ChangeSection changeSection = injector.getInstance(ChangeSection.class);
        // The Download annotation picks which bound MenuComponent is opened; the cast requires it
        // to be a SectionComponent.
        changeSection.act((SectionComponent) injector.getInstance(Key.get(MenuComponent.class, Download.class)));
        // setup() runs the activity through create, start and resume.
        SubActivity activity = Robolectric.buildActivity(SubActivity.class).setup().get();
        idle();
        Fragment first = section(activity);
        assertTrue(first instanceof tacx.android.utility.fragment.Download);

        changeSection.act((SectionComponent) injector.getInstance(Key.get(MenuComponent.class, Log.class)));
        idle();
        assertTrue(section(activity) instanceof ErrorLog);

        activity.onBackPressed();
        idle();
        assertTrue(section(activity) instanceof tacx.android.utility.fragment.Download);

        activity.onBackPressed();
        // With one section left, back finishes the activity instead of popping.
        assertTrue(activity.isFinishing());
    }

    static Fragment section(SubActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
