/*
 * Robolectric tests drive the main activity through the App helper, then check which fragment
 * fills the container, the toolbar title and the navigation drawer rows. The helpers run queued
 * main-looper tasks, find the current section fragment and reduce menu components to their
 * non-header titles, so menus compare as lists of string resources. The tests cover the starting
 * section, switching sections, the connect-a-trainer dialog for a section that needs a trainer,
 * and a dialog recreated from saved state.
 */
package tacx.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.RoboGuice;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.core.data.dialog.UnifiedDialog;
import tacx.android.core.data.menu.MenuComponents;
import tacx.android.core.fragment.TacxDialog;
import tacx.android.devices.fragment.Devices;
import tacx.android.utility.App;
import tacx.android.utility.fragment.Eula;
import tacx.unified.communication.dialogs.DialogType;

/**
 * The app as Android starts it: the manifest's application and launcher activity, with no trainer
 * connected.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActionBarActivityTest {

    App app;
    MainActionBarActivity activity;
    ListView drawer;

    /**
     * Runs before every test, so each test starts from a newly launched app with its activity and
     * drawer list taken fresh.
     */
    @Before
    public void launch() {
        app = new App(null);
        activity = app.activity;
        // The drawer list is read from the navigation drawer fragment's view, so that view must
        // already exist once the app is launched.
        drawer = (ListView) activity.navigationDrawer.getView();
    }

    void idle() {
        // Runs the tasks posted to the main looper, which is needed after a click whose dismissal
        // or fragment change is posted rather than done at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment section() {
        // The current section is whichever fragment occupies the container view, or null if there
        // is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static List<Integer> sections(Iterable<MenuComponent> components) {
        List<Integer> titles = new ArrayList<>();
        for (MenuComponent component : components) {
            // Headers only group rows and stand for no section, so they are skipped while the
            // remaining titles keep menu order.
            if (!component.isHeader()) {
                titles.add(component.getTitle());
            }
        }
        return titles;
    }

    /**
     * Calibration and device settings are hidden until a trainer that has them connects.
     */
    @Test
    public void startsOnDevicesWithTheDrawerListingTheSections() {
        assertTrue(section() instanceof Devices);
        assertEquals(activity.getString(R.string.section_Devices), activity.tacxToolbar.getTitle().toString());
        // The injected menu holds all six sections, including the two that need a trainer.
        assertEquals(Arrays.asList(R.string.section_Devices, R.string.section_Dashboard, R.string.section_Calibration,
                R.string.section_Device_Settings, R.string.section_Update, R.string.end_users_license_agreement),
                sections(RoboGuice.getInjector(activity).getInstance(MenuComponents.class)));
        List<MenuComponent> rows = new ArrayList<>();
        for (int i = 0; i < drawer.getCount(); i++) {
            // Only drawer rows that are menu components are collected, so any other row kind is
            // ignored.
            if (drawer.getItemAtPosition(i) instanceof MenuComponent) {
                rows.add((MenuComponent) drawer.getItemAtPosition(i));
            }
        }
        // The drawer shows four of those six, without calibration and device settings.
        assertEquals(Arrays.asList(R.string.section_Devices, R.string.section_Dashboard, R.string.section_Update,
                R.string.end_users_license_agreement), sections(rows));
    }

    @Test
    public void choosingASectionSwitchesTheFragment() {
        app.open(R.string.end_users_license_agreement);
        assertTrue(section() instanceof Eula);
        assertEquals(activity.getString(R.string.end_users_license_agreement), activity.tacxToolbar.getTitle().toString());
    }

    @Test
    public void aSectionNeedingATrainerAsksToConnectOneAndAffirmingGoesToDevices() {
        app.open(R.string.end_users_license_agreement);
        app.open(R.string.section_Dashboard);
        TacxDialog dialog = (TacxDialog) activity.getSupportFragmentManager().findFragmentByTag("TacxDialogFragment");
        assertEquals(DialogType.DEVICE_NOT_CONNECTED, ((UnifiedDialog) dialog.contentDialog).getDialogType());
        // Refusing the dashboard leaves the previous section in place.
        assertTrue(section() instanceof Eula);

        dialog.getView().findViewById(R.id.button_positive).performClick();
        // The positive click's dismissal and fragment switch only happen once the looper runs.
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TacxDialogFragment"));
        assertTrue(section() instanceof Devices);
    }

    /** After process death the system restores the dialog without its content, and it closes. */
    @Test
    public void aDialogRestoredWithoutItsContentCloses() {
        app.open(R.string.section_Dashboard);
        Bundle state = new Bundle();
        // Pausing, stopping, saving into the bundle and destroying stands in for the system
        // killing the activity.
        app.controller.pause().stop().saveInstanceState(state).destroy();
        MainActionBarActivity restored = Robolectric.buildActivity(MainActionBarActivity.class, new Intent(Intent.ACTION_MAIN)).setup(state).get();
        // Polls until the dialog's tag lookup comes back null.
        App.await(() -> restored.getSupportFragmentManager().findFragmentByTag("TacxDialogFragment") == null);
    }
}
