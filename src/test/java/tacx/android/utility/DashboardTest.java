/*
 * Checks the Dashboard screen against a mock Magnum and, in some tests, a mock Neo Smart Bike.
 * Each test builds a fresh App around the trainer, opens screens through it and reads views by id.
 * It then drives the trainer with events, errors or ANT pages and reads the result back from the
 * views, the log activity or the e-mail intent. The Neo tests register a second peripheral in the
 * shared peripheral manager, and the @After method deselects it again.
 */
package tacx.android.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lormetra.rs.antbytes.AntBytesImpl;
import tacx.android.core.SubActivity;
import tacx.android.core.data.dialog.UnifiedDialog;
import tacx.android.core.view.TacxMeasurer;
import tacx.android.devices.annotation.Devices;
import tacx.android.utility.annotation.Dashboard;
import tacx.unified.InstanceManager;
import tacx.unified.communication.datamessages.fec.RequestDataPage;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumStatus1;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumStatus2;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoTraining;
import tacx.unified.communication.datamessages.fec.specific.neo.RoadFeel;
import tacx.unified.communication.mock.MockMagnumFirmwarePeripheral;
import tacx.unified.communication.mock.MockNeoBikePeripheral;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.communication.peripherals.profiles.PeripheralProfile;
import tacx.unified.event.TemperatureEvent;
import tacx.unified.event.error.ErrorIcon;
import tacx.unified.event.error.IconColor;
import tacx.unified.event.watt.WattEvent;

/**
 * The Dashboard of a connected trainer, a mock Magnum, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DashboardTest {

    /**
     * The class rule is built by App.property from the key tacx.mock and the value MBMany, and
     * holds for every test in the class.
     */
    @ClassRule
    public static final TestRule MOCK = App.property("tacx.mock", "MBMany");

    App app;
    /**
     * JUnit makes a new test instance for each test, so every test gets its own Magnum here.
     */
    MockMagnumFirmwarePeripheral magnum = App.magnum();

    @Before
    public void connect() {
        // The App is built anew before each test around this test's Magnum, so no screen state
        // carries over between tests.
        app = new App(magnum);
    }

    /**
     * The view must be a TextView; any other view type throws ClassCastException instead of
     * failing an assertion.
     */
    String text(int id) {
        return ((TextView) app.activity.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown, so a view that is INVISIBLE or GONE both read false here.
     */
    boolean shows(int id) {
        return app.activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheTrainerItsVersionsAndLiveData() throws Exception {
        app.open(Dashboard.class);
        RecyclerView device = app.activity.findViewById(R.id.device);
        // The trainer is expected as the first row of the device list, so child 0 is the only row
        // read.
        assertEquals("Tacx Magnum 00031", ((TextView) device.getChildAt(0).findViewById(R.id.device_item_name)).getText().toString());
        assertEquals("1.0.0", text(R.id.firmware_communication));
        assertTrue(shows(R.id.firmware_communication_view));

        // readings as the trainer's profile reports them
        Field profile = PeripheralImpl.class.getDeclaredField("preferredProfile");
        // setAccessible lets the reflective read of the field succeed whatever its declared access
        // is.
        profile.setAccessible(true);
        // Both events are sent with the trainer's preferred profile as their source, and the
        // measurers are read only after App.run.
        magnum.sendEvent(new WattEvent(250), (PeripheralProfile) profile.get(magnum));
        magnum.sendEvent(new TemperatureEvent(40), (PeripheralProfile) profile.get(magnum));
        App.run(5);
        TacxMeasurer power = app.activity.findViewById(R.id.measurer_unit1);
        // a Magnum's second measurer shows its temperature
        TacxMeasurer temperature = app.activity.findViewById(R.id.measurer_unit2);
        assertEquals("250", ((TextView) power.findViewById(R.id.text_measurement)).getText().toString());
        assertEquals("40", ((TextView) temperature.findViewById(R.id.text_measurement)).getText().toString());
    }

    @Test
    public void aMagnumShowsItsErrorsItsLogAndContactSupport() {
        // The error is raised before the Dashboard opens, so the support, resolve and log controls
        // must already be present when the screen is first built.
        magnum.sendError(ErrorIcon.EMERGENCY_STOP, IconColor.RED, "Emergency stop pressed", null);
        app.open(Dashboard.class);
        assertTrue(shows(R.id.contact_support) && shows(R.id.resolve) && shows(R.id.show_log));
        assertTrue(shows(R.id.icon1));

        // Tapping the first error icon shows that error's message in the error_text view.
        app.activity.findViewById(R.id.icon1).performClick();
        App.run(2);
        assertEquals("Emergency stop pressed", text(R.id.error_text));

        app.activity.findViewById(R.id.show_log).performClick();
        App.run(5);
        // The log screen is a SubActivity started from the intent that App recorded for the
        // show_log tap.
        SubActivity log = Robolectric.buildActivity(SubActivity.class, app.started(SubActivity.class)).setup().get();
        App.run(5);
        RecyclerView entries = log.findViewById(R.id.recycler_view_log_item);
        assertNotNull(entries);
        // The single log entry is the emergency stop sent at the start of this test.
        assertEquals(1, entries.getAdapter().getItemCount());

        // contact support writes the usage and state pages the Magnum sent into an e-mail
        for (int type = 1; type <= 4; type++) {
            // Types 1 to 4 carry the values 10, 20, 30 and 40. Only type 2 carries 20, so the
            // "Active hours: 20" line in the e-mail must come from that page.
            MagnumStatus1 usage = new MagnumStatus1();
            usage.parameterType = type;
            usage.parameterValue = 10 * type;
            magnum.onAntRxReceived(null, magnum.antBytes.toAntBytes(usage), magnum.getDeviceType());
        }
        MagnumStatus2 state = new MagnumStatus2();
        state.activeTraining = 1;
        // The state page sets activeTraining to 1, and it is checked below as the line "Active
        // training type: 1 run_standalone".
        magnum.onAntRxReceived(null, magnum.antBytes.toAntBytes(state), magnum.getDeviceType());
        app.activity.findViewById(R.id.contact_support).performClick();
        App.run(2);
        // The activity that was started wraps the e-mail intent in its EXTRA_INTENT extra, as a
        // chooser does, so the e-mail is read from that extra.
        Intent email = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // The mail text is passed as the assertion message, so a failure prints the whole body.
        assertTrue(text, text.contains("Active hours: 20\n") && text.contains("Active training type: 1 run_standalone"));
    }

    /** The units and the buttons of the dialogs read words, not the keys they are looked up by. */
    @Test
    public void unitsAndDialogButtonsReadWords() {
        app.open(Dashboard.class);
        assertEquals("km/h", text(R.id.speed_unit_text));

        // With the Magnum deselected, the trip through Devices and back to the Dashboard makes the
        // Dashboard show a UnifiedDialog, whose buttons are checked below.
        magnum.deselect();
        app.open(Devices.class);
        app.open(Dashboard.class);
        View dialog = app.dialog(UnifiedDialog.class).getView();
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.button_positive)).getText().toString());
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.button_negative)).getText().toString());
    }

    MockNeoBikePeripheral neo;

    /** Selects a Neo as the trainer in place of the Magnum. */
    void switchTo(MockNeoBikePeripheral neo) {
        this.neo = neo;
        // The Magnum is deselected before the Neo is added and selected, so only one trainer is
        // selected at a time.
        magnum.deselect();
        InstanceManager.peripheralManager().addPeripheral(neo);
        neo.select();
    }

    /** The app's peripherals outlive a test: the next one starts with the Magnum alone. */
    @After
    public void deselectTheNeo() {
        // Tests that never call switchTo leave neo null, and for them nothing is deselected.
        if (neo != null) {
            neo.deselect();
        }
    }

    @Test
    public void theRoadFeelShowsTheNeosRoadType() {
        // a Neo set to gravel; it answers the request for its training page at once, so the
        // Dashboard knows the road type as it makes its view
        MockNeoBikePeripheral gravel = new MockNeoBikePeripheral("2", "Neo Smart Bike 1") {
            // Only a RequestDataPage for page 252 is answered here, at once, with a NeoTraining
            // page set to gravel. Every other message goes on to the mock's own handling.
            public boolean sendAntAcknowledge(int deviceType, Object data, boolean retry, boolean acknowledged) {
                if (data instanceof RequestDataPage && ((RequestDataPage) data).requestPage == 252) {
                    onAntRxReceived(null, new AntBytesImpl().toAntBytes(new NeoTraining(RoadFeel.GRAVEL, 50)), 17);
                    return true;
                }
                return super.sendAntAcknowledge(deviceType, data, retry, acknowledged);
            }
        };
        // The wrapper is set up before switchTo, so the peripheral is complete when it is added
        // and selected.
        gravel.setRemoteDeviceWrapper();
        switchTo(gravel);
        app.open(Devices.class);
        // The Dashboard is opened only once the Neo is the brake peripheral and reports the FAN
        // capability.
        App.await(() -> InstanceManager.peripheralManager().brakePeripheral() == gravel && gravel.hasCapability(Capability.FAN));
        app.open(Dashboard.class);
        // App.await here returns the spinner itself, which is used below once it is found.
        Spinner roadType = App.await(() -> app.activity.findViewById(R.id.road_feel_spinner));
        App.await(roadType::getSelectedView); // laid out: its listener has heard the selection
        assertEquals("Gravel", roadType.getSelectedItem());
    }

    @Test
    public void aNeoConnectedOnTheDashboardGetsWorkingControls() {
        app.open(Dashboard.class);
        // Here the Neo is selected after the Dashboard is already open, so the road-feel card must
        // appear on a screen that was built for the Magnum.
        switchTo(MockNeoBikePeripheral.create());
        App.await(() -> shows(R.id.layout_road_feel_card));
        // Tapping the isotonic switch must bring up the power bar.
        app.activity.findViewById(R.id.switch_isotonic).performClick();
        App.await(() -> shows(R.id.power_bar));
    }
}
