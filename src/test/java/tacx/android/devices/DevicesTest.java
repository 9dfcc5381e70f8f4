/*
 * Tests of the Devices screen against the mock Bluetooth session set by the class rule. Most tests
 * build an App, call showTacxTrainers() so scripted trainers are not filtered, and start a scan by
 * calling the swipe listener directly. Cards are then found by their displayed name, with
 * App.await polling while the mock works on its own threads. The Bluetooth and permission tests
 * use injected mock singletons from App.get and the activity's permission callback instead of the
 * device list.
 */
package tacx.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amulyakhare.textdrawable.TextDrawable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import tacx.android.core.MainActionBarActivity;
import tacx.android.core.data.dialog.UnifiedDialog;
import tacx.android.core.fragment.TacxDialog;
import tacx.android.core.view.TacxFabButton;
import tacx.android.devices.module.mockbluetooth.DevicesBluetoothMockBluetooth;
import tacx.android.utility.App;
import tacx.unified.InstanceManager;
import tacx.unified.communication.dialogs.DialogType;
import tacx.unified.utility.UtilityInstanceManager;

/**
 * The Devices screen from the app's start, with the mock Bluetooth device playing the many-devices
 * session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DevicesTest {

    /**
     * As a class rule, the property is set before any test's App reads it and cleared after the
     * last test.
     */
    @ClassRule
    public static final TestRule MOCK = App.property("tacx.mock", "MBMany");

    /**
     * Starts the app and swipes the device list down. The app is the China build, which hides
     * devices named Tacx (all the scripted trainers) unless its developer settings say otherwise.
     */
    public static App startAndScan() throws Exception {
        App app = new App(null);
        // Settings are changed after the app starts but before the scan, so the scan results apply
        // them.
        showTacxTrainers();
        swipe(app.activity);
        return app;
    }

    /** Developer mode on, with "ignore Tacx trainers" off, as the app's developer settings set them. */
    public static void showTacxTrainers() {
        InstanceManager.sharedInstance().getFeatureManager().setDeveloperModeEnabled(true);
        UtilityInstanceManager.getInstance().utilityFeatureManager().setIgnoreTacxTrainers(false);
    }

    public static void swipe(MainActionBarActivity activity) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        // Reads SwipeRefreshLayout's private listener field by reflection and calls onRefresh as a
        // finished pull gesture would; a renamed field makes this throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    RecyclerView scan() throws Exception {
        return startAndScan().activity.findViewById(R.id.listview_devices);
    }

    /**
     * Only attached child views are searched; the class's h1000dp qualifier gives the list a tall
     * screen to lay cards out in. Returning null lets await keep polling.
     */
    public static View card(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.device_item_name);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether the card is listed and shows this view. */
    public static boolean shows(View card, int id) {
        // A null card gives false, so this can run inside await before the card exists; a card
        // lacking the id would throw.
        return card != null && card.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void scanningListsTheScriptedTrainersAndHeartRateStrap() throws Exception {
        RecyclerView list = scan();
        View bushido = App.await(() -> card(list, "Tacx Bushido 00521"));
        View hr = App.await(() -> card(list, "Wahoo HRM v2.1"));
        App.await(() -> card(list, "Tacx Vortex 06004"));

        assertEquals("00521", ((TextView) bushido.findViewById(R.id.device_item_number)).getText().toString());
        assertTrue(shows(bushido, R.id.bluetooth_icon) && !shows(bushido, R.id.ant_icon));
        // A positive drawable level shows that the received signal strength was applied to the
        // icon.
        assertTrue(((ImageView) bushido.findViewById(R.id.signal_strength)).getDrawable().getLevel() > 0);
        assertTrue(shows(hr, R.id.bluetooth_icon) && shows(hr, R.id.checkmark_white));
        // The shadow records which drawable resource the icon was inflated from.
        assertEquals(R.drawable.ic_icon_heartrate, shadowOf(((ImageView) hr.findViewById(R.id.measure_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theChinaBuildListsNoTacxTrainersByDefault() throws Exception {
        // showTacxTrainers is not called here, so the default filtering applies.
        MainActionBarActivity activity = new App(null).activity;
        swipe(activity);
        RecyclerView list = activity.findViewById(R.id.listview_devices);
        // the session reports the Bushido before the strap
        App.await(() -> card(list, "Wahoo HRM v2.1"));

        // Checked once without waiting, relying on the session order noted above.
        assertNull(card(list, "Tacx Bushido 00521"));
    }

    @Test
    public void tappingATrainerConnectsItAndTappingAgainDisconnects() throws Exception {
        RecyclerView list = scan();
        App.await(() -> card(list, "Tacx Vortex 06004")).performClick();
        App.await(() -> shows(card(list, "Tacx Vortex 06004"), R.id.checkmark_green));

        // The card is looked up again instead of reusing the clicked view, because the list's
        // children can be rebound between steps.
        card(list, "Tacx Vortex 06004").performClick();
        App.await(() -> shows(card(list, "Tacx Vortex 06004"), R.id.checkmark_white));
    }

    @Test
    public void theDemoButtonShowsItsWord() {
        TacxFabButton demo = new App(null).activity.findViewById(R.id.float_demo_button);
        assertTrue(demo.floatingActionButton.getDrawable() instanceof TextDrawable);
    }

    @Test
    public void withBluetoothOffTheAppAsksForIt() {
        // Must be set before the App is built, so that its start sees Bluetooth as off.
        App.get(DevicesBluetoothMockBluetooth.MockBluetoothDisabled.class).setEnabled(false);
        new App(null);

        assertTrue(App.get(DevicesBluetoothMockBluetooth.MockRequestBluetooth.class).called);
    }

    @Test
    public void aSecondResumeWithinTheTimeoutAsksNothingForBluetooth() {
        App.get(DevicesBluetoothMockBluetooth.MockBluetoothDisabled.class).setEnabled(false);
        App app = new App(null);
        DevicesBluetoothMockBluetooth.MockRequestBluetooth request = App.get(DevicesBluetoothMockBluetooth.MockRequestBluetooth.class);
        // Resetting the flag leaves only a request made by the later resume to be detected.
        request.called = false; // asked once at the start
        app.controller.pause().resume();
        // Two steps pass about 50 ms of real time and 200 ms of looper time.
        App.run(2);

        assertFalse(request.called);
    }

    @Test
    public void refusedLocationPermissionIsExplainedAndAskedAgain() {
        App app = new App(null);
        MainActionBarActivity activity = app.activity;
        // With the rationale flag on, a denial leads to the explanation dialog instead of silence.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});

        TacxDialog dialog = App.await(() -> app.dialog(UnifiedDialog.class));
        assertEquals(DialogType.LOCATION_PERMISSION_INSTRUCTIONS, ((UnifiedDialog) dialog.contentDialog).getDialogType());
        // The last request is kept so that a new, different request object proves the permission
        // was asked again.
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
        dialog.getView().findViewById(tacx.android.core.R.id.button_positive).performClick();
        // The click's effects are posted, so the looper runs before the new request is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(before, request);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
    }
}
