package tacx.android.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import roboguice.RoboGuice;
import tacx.android.core.MainActionBarActivity;
import tacx.android.core.MainActionBarActivityTest;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.core.fragment.TacxDialog;
import tacx.android.devices.DevicesTest;
import tacx.android.ui.base.MockMenuManager;

/**
 * The Calibration section from the app's start, with the mock Bluetooth device and the mock
 * calibration results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CalibrationTest {

    @BeforeClass
    public static void mockSetup() {
        System.setProperty("tacx.mock", "MBMany");
    }

    @AfterClass
    public static void releaseSetup() {
        System.clearProperty("tacx.mock");
    }

    MainActionBarActivity activity;
    HttpServer firmwareServer;

    @Before
    public void localFirmware() throws IOException {
        firmwareServer = MainActionBarActivityTest.localFirmwareServer();
    }

    @After
    public void stopFirmwareServer() {
        firmwareServer.stop(0);
    }

    TacxDialog dialog(Class<?> content) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TacxDialog && content.isInstance(((TacxDialog) f).contentDialog) && f.isAdded()) {
                return (TacxDialog) f;
            }
        }
        return null;
    }

    /**
     * Picks a result from the mock calibration menu and returns the help the screen then offers,
     * or null when it offers none.
     */
    String result(String menuTitle) {
        MenuBuilder menu = new MenuBuilder(activity);
        Injector injector = RoboGuice.getInjector(RuntimeEnvironment.getApplication());
        injector.getInstance(MockMenuManager.class).buildMenu(menu, activity.getMenuInflater());
        for (int i = 0; i < menu.size(); i++) {
            MenuBuilder subMenu = (MenuBuilder) menu.getItem(i).getSubMenu();
            for (int j = 0; j < subMenu.size(); j++) {
                MenuItem item = subMenu.getItem(j);
                if (item.getTitle().toString().equals(menuTitle)) {
                    subMenu.performItemAction(item, 0);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.gradients_box).isShown());
        View help = activity.findViewById(R.id.calibration_help);
        if (help.getVisibility() != View.VISIBLE) {
            return null;
        }
        help.performClick();
        TacxDialog helpDialog = DevicesTest.await(() -> dialog(tacx.android.calibration.data.dialog.CalibrationHelp.class));
        String text = ((TextView) helpDialog.getView().findViewById(R.id.calibration_value_text)).getText().toString();
        helpDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    @Test
    public void calibrationWithAConnectedTrainerRunsASpindownToItsResult() throws Exception {
        activity = DevicesTest.startAndScan();
        RecyclerView list = activity.findViewById(tacx.android.devices.R.id.listview_devices);
        DevicesTest.await(() -> DevicesTest.card(list, "Tacx Vortex 06004")).performClick();
        DevicesTest.await(() -> DevicesTest.shows(DevicesTest.card(list, "Tacx Vortex 06004"), tacx.android.devices.R.id.checkmark_green) ? true : null);

        activity.onNavigationDrawerItemSelected(RoboGuice.getInjector(RuntimeEnvironment.getApplication())
                .getInstance(Key.get(MenuComponent.class, tacx.android.calibration.annotation.Calibration.class)));
        TacxDialog start = DevicesTest.await(() -> dialog(tacx.android.calibration.data.dialog.Calibration.class));
        start.getView().findViewById(tacx.android.core.R.id.button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(tacx.android.core.R.id.container)
                instanceof tacx.android.calibration.fragment.Calibration);

        assertEquals(activity.getString(R.string.help_brake_too_tight), result("Calibration too tight"));
        assertEquals(activity.getString(R.string.help_brake_too_loose), result("Calibration too loose"));
        assertNull(result("Calibration just right"));
    }
}
