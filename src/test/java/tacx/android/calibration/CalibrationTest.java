/*
 * Drives the app's Calibration section through Robolectric. A test connects a trainer from the
 * devices list or lets a remembered one reconnect at start, opens Calibration, confirms the start
 * dialog, then picks mock menu entries and reads the help offered for each result. result can be
 * called several times in one test because it dismisses the help dialog and idles the looper
 * before returning. The class rule sets the mock mode for all tests, and RememberedBushido
 * replaces the application for the one test that needs a stored trainer.
 */
package tacx.android.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tacx.android.core.MainActionBarActivity;
import tacx.android.core.fragment.TacxDialog;
import tacx.android.devices.DevicesTest;
import tacx.android.ui.base.MockMenuManager;
import tacx.android.utility.App;
import tacx.android.utility.FreshStart;
import tacx.unified.InstanceManager;
import tacx.unified.android.AndroidBasicSettingsManager;
import tacx.unified.communication.PeripheralDelegate;
import tacx.unified.communication.peripherals.BushidoSmartPeripheral;

/**
 * The Calibration section from the app's start, with the mock Bluetooth device playing the
 * calibration scripts, and the mock calibration results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CalibrationTest {

    /**
     * App.property applies "MBCalibrate" as tacx.mock across the whole class.
     */
    @ClassRule
    public static final TestRule MOCK = App.property("tacx.mock", "MBCalibrate");

    App app;

    /**
     * Connects the trainer by tapping its card (or, for a trainer remembered from an earlier start,
     * waits for the app to connect it).
     */
    void connect(String trainer, boolean remembered) throws Exception {
        // A remembered trainer needs no scan or tap, so the app is started without either.
        app = remembered ? new App(null) : DevicesTest.startAndScan();
        RecyclerView list = app.activity.findViewById(tacx.android.devices.R.id.listview_devices);
        if (!remembered) {
            App.await(() -> DevicesTest.card(list, trainer)).performClick();
        }
        // The green checkmark on the trainer's card marks it as connected, which the later steps
        // need.
        App.await(() -> DevicesTest.shows(DevicesTest.card(list, trainer), tacx.android.devices.R.id.checkmark_green));
    }

    /** Connects the trainer, opens the Calibration section from the drawer and taps Start. */
    void start(String trainer, boolean remembered) throws Exception {
        connect(trainer, remembered);
        app.open(tacx.android.calibration.annotation.Calibration.class);
        TacxDialog start = App.await(() -> app.dialog(tacx.android.calibration.data.dialog.Calibration.class));
        start.getView().findViewById(tacx.android.core.R.id.button_positive).performClick();
        // Idling runs the fragment change the button started, so the container check below sees
        // its outcome.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.activity.getSupportFragmentManager().findFragmentById(tacx.android.core.R.id.container)
                instanceof tacx.android.calibration.fragment.Calibration);
    }

    /**
     * Picks an entry from the mock menus (a calibration result, or a script of the mock Bluetooth
     * device), waits for the result on the calibration bar and returns the help the screen then
     * offers, or null when it offers none.
     */
    String result(String menuTitle) {
        MainActionBarActivity activity = app.activity;
        MenuBuilder menu = new MenuBuilder(activity);
        // The mock menu is built into a detached MenuBuilder, so its entries can be found by title
        // and run directly.
        App.get(MockMenuManager.class).buildMenu(menu, activity.getMenuInflater());
        for (int i = 0; i < menu.size(); i++) {
            // Every top-level item is taken to carry a submenu, and entries are matched one level
            // down.
            MenuBuilder subMenu = (MenuBuilder) menu.getItem(i).getSubMenu();
            for (int j = 0; j < subMenu.size(); j++) {
                MenuItem item = subMenu.getItem(j);
                // Every entry with this title is run, not only the first.
                if (item.getTitle().toString().equals(menuTitle)) {
                    subMenu.performItemAction(item, 0);
                }
            }
        }
        // The gradients box being shown marks that a result is on screen.
        App.await(() -> activity.findViewById(R.id.gradients_box).isShown());
        View help = activity.findViewById(R.id.calibration_help);
        // A hidden help view means the screen offers no help for this result.
        if (help.getVisibility() != View.VISIBLE) {
            return null;
        }
        help.performClick();
        TacxDialog helpDialog = App.await(() -> app.dialog(tacx.android.calibration.data.dialog.CalibrationHelp.class));
        String text = ((TextView) helpDialog.getView().findViewById(R.id.calibration_value_text)).getText().toString();
        // Dismissing and idling leaves the screen ready for the next call.
        helpDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    @Test
    public void mockResultsOffCentreOfferHelp() throws Exception {
        start("Tacx Vortex 06004", false);

        assertEquals(app.activity.getString(R.string.help_brake_too_tight), result("Calibration too tight"));
        assertEquals(app.activity.getString(R.string.help_brake_too_loose), result("Calibration too loose"));
        assertNull(result("Calibration just right"));
    }

    @Test
    public void vortexScriptReachesItsTooTightResult() throws Exception {
        start("Tacx Vortex 06004", false);

        // The script played for this entry ends in a too-tight result, giving the same help as the
        // mock result.
        assertEquals(app.activity.getString(R.string.help_brake_too_tight), result("Calibrate Vortex"));
    }

    @Test
    public void geniusResultInsideTheGoodRangeOffersNoHelp() throws Exception {
        start("Tacx Genius 02349", false);

        assertNull(result("Calibrate Genius"));
    }

    /** Leaving the app and coming back, as the home button does, keeps the connected trainer's sections. */
    @Test
    public void calibrationStaysInTheDrawerWhenTheAppComesBack() throws Exception {
        connect("Tacx Vortex 06004", false);
        App.await(() -> app.row(tacx.android.calibration.annotation.Calibration.class));

        // Mimics pressing home and coming back by taking the activity through pause, stop,
        // restart, start and resume.
        app.controller.pause().stop().restart().start().resume();
        App.run(10);
        app.open(tacx.android.calibration.annotation.Calibration.class);
        // The start dialog opening shows that the section is still reachable from the drawer.
        App.await(() -> app.dialog(tacx.android.calibration.data.dialog.Calibration.class));
    }

    /**
     * The app with the script's working Bushido stored as selecting it stores it, before the start
     * that reads the stored trainers, and the China build's Tacx filter off by then.
     */
    public static class RememberedBushido extends FreshStart {
        @Override
        public void onCreate() {
            // The settings manager is set first so that peripheralSelected stores the trainer in
            // the shared preferences.
            InstanceManager.settingsManager().setBasicSettingsManager(
                    new AndroidBasicSettingsManager(this, PreferenceManager.getDefaultSharedPreferences(this)));
            ((PeripheralDelegate) InstanceManager.peripheralManager())
                    .peripheralSelected(new BushidoSmartPeripheral("0000:0000:0000:0011", "Tacx Bushido 00521"));
            // Clearing drops the instances built here, so super.onCreate builds fresh ones that
            // read the stored trainer.
            InstanceManager.clear();
            super.onCreate();
        }

        @Override
        public void startWorkingOn() {
            // Runs before super.startWorkingOn, so the filter is already off when the app starts
            // working.
            DevicesTest.showTacxTrainers();
            super.startWorkingOn();
        }
    }

    @Test
    @Config(application = RememberedBushido.class)
    public void rememberedBushidoReconnectsAtStartAndReachesItsTooLooseResult() throws Exception {
        // the card shows the script's broken twin, which shares the trainer's serial
        start("Tacx Bushido 00521", true);

        assertEquals(app.activity.getString(R.string.help_brake_too_loose), result("Calibrate bushido too loose"));
    }
}
