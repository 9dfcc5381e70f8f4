package tacx.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import tacx.android.core.data.menu.MenuComponent;
import tacx.android.core.fragment.TacxDialog;
import tacx.android.devices.fragment.Devices;
import tacx.android.utility.fragment.Eula;
import tacx.unified.communication.dialogs.DialogType;
import tacx.android.core.data.dialog.UnifiedDialog;

/**
 * The app as Android starts it: the manifest's application and launcher activity, with no trainer
 * connected.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActionBarActivityTest {

    MainActionBarActivity activity;
    ListView drawer;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActionBarActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        drawer = (ListView) activity.navigationDrawer.getView();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment section() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    void choose(String title) {
        for (int i = 0; i < drawer.getCount(); i++) {
            Object item = drawer.getItemAtPosition(i);
            if (item instanceof MenuComponent && activity.getString(((MenuComponent) item).getTitle()).equals(title)) {
                drawer.performItemClick(null, i, drawer.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError(title + " is not in the drawer");
    }

    @Test
    public void startsOnDevicesWithTheDrawerListingTheSections() {
        assertTrue(section() instanceof Devices);
        assertEquals("Devices", activity.tacxToolbar.getTitle().toString());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getCount(); i++) {
            Object item = drawer.getItemAtPosition(i);
            if (item instanceof MenuComponent && !((MenuComponent) item).isHeader()) {
                titles.add(activity.getString(((MenuComponent) item).getTitle()));
            }
        }
        assertEquals(Arrays.asList("Devices", "Dashboard", "Calibration", "Device settings", "Update", "EULA"), titles);
    }

    @Test
    public void choosingASectionSwitchesTheFragment() {
        choose("EULA");
        assertTrue(section() instanceof Eula);
        assertEquals("EULA", activity.tacxToolbar.getTitle().toString());
    }

    @Test
    public void aSectionNeedingATrainerAsksToConnectOneAndAffirmingGoesToDevices() {
        choose("EULA");
        choose("Dashboard");
        TacxDialog dialog = (TacxDialog) activity.getSupportFragmentManager().findFragmentByTag("TacxDialogFragment");
        assertEquals(DialogType.DEVICE_NOT_CONNECTED, ((UnifiedDialog) dialog.contentDialog).getDialogType());
        assertTrue(section() instanceof Eula);

        dialog.getView().findViewById(R.id.button_positive).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TacxDialogFragment"));
        assertTrue(section() instanceof Devices);
    }
}
