package tacx.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.inject.Injector;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Supplier;

import roboguice.RoboGuice;
import tacx.android.core.MainActionBarActivity;
import tacx.android.core.MainActionBarActivityTest;
import tacx.android.core.data.dialog.UnifiedDialog;
import tacx.android.core.fragment.TacxDialog;
import tacx.android.core.view.TacxFabButton;
import tacx.android.devices.module.mockbluetooth.DevicesBluetoothMockBluetooth;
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

    static Injector injector() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper, while the session plays on its own thread, until there is a result.
     */
    public static <T> T await(Supplier<T> result) {
        for (int i = 0; i < 300 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertNotNull(result.get());
        return result.get();
    }

    /**
     * Starts the app and swipes the device list down. The app is the China build, which hides
     * devices named Tacx (all the scripted trainers) unless its developer settings say otherwise.
     */
    public static MainActionBarActivity startAndScan() throws Exception {
        MainActionBarActivity activity = Robolectric.buildActivity(MainActionBarActivity.class).setup().get();
        InstanceManager.sharedInstance().getFeatureManager().setDeveloperModeEnabled(true);
        UtilityInstanceManager.getInstance().utilityFeatureManager().setIgnoreTacxTrainers(false);
        swipe(activity);
        return activity;
    }

    static void swipe(MainActionBarActivity activity) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    RecyclerView scan() throws Exception {
        activity = startAndScan();
        return activity.findViewById(R.id.listview_devices);
    }

    public static View card(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.device_item_name);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    public static boolean shows(View card, int id) {
        return card.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void scanningListsTheScriptedTrainersAndHeartRateStrap() throws Exception {
        RecyclerView list = scan();
        View bushido = await(() -> card(list, "Tacx Bushido 00521"));
        View hr = await(() -> card(list, "Wahoo HRM v2.1"));
        await(() -> card(list, "Tacx Vortex 06004"));

        assertEquals("00521", ((TextView) bushido.findViewById(R.id.device_item_number)).getText().toString());
        assertTrue(shows(bushido, R.id.bluetooth_icon) && !shows(bushido, R.id.ant_icon));
        assertTrue(((ImageView) bushido.findViewById(R.id.signal_strength)).getDrawable().getLevel() > 0);
        assertTrue(shows(hr, R.id.bluetooth_icon) && shows(hr, R.id.checkmark_white));
        assertEquals(R.drawable.ic_icon_heartrate, shadowOf(((ImageView) hr.findViewById(R.id.measure_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theChinaBuildListsNoTacxTrainersByDefault() throws Exception {
        activity = Robolectric.buildActivity(MainActionBarActivity.class).setup().get();
        swipe(activity);
        RecyclerView list = activity.findViewById(R.id.listview_devices);
        // the session reports the Bushido before the strap
        await(() -> card(list, "Wahoo HRM v2.1"));

        assertNull(card(list, "Tacx Bushido 00521"));
    }

    @Test
    public void tappingATrainerConnectsItAndTappingAgainDisconnects() throws Exception {
        RecyclerView list = scan();
        await(() -> card(list, "Tacx Vortex 06004")).performClick();
        await(() -> shows(card(list, "Tacx Vortex 06004"), R.id.checkmark_green) ? true : null);

        card(list, "Tacx Vortex 06004").performClick();
        await(() -> shows(card(list, "Tacx Vortex 06004"), R.id.checkmark_white) ? true : null);
    }

    @Test
    public void theDemoButtonShowsItsWord() {
        activity = Robolectric.buildActivity(MainActionBarActivity.class).setup().get();
        TacxFabButton demo = activity.findViewById(R.id.float_demo_button);
        assertTrue(demo.floatingActionButton.getDrawable() instanceof TextDrawable);
    }

    @Test
    public void withBluetoothOffTheAppAsksForIt() {
        injector().getInstance(DevicesBluetoothMockBluetooth.MockBluetoothDisabled.class).setEnabled(false);
        Robolectric.buildActivity(MainActionBarActivity.class).setup();

        assertTrue(injector().getInstance(DevicesBluetoothMockBluetooth.MockRequestBluetooth.class).called);
    }

    @Test
    public void refusedLocationPermissionIsExplainedAndAskedAgain() {
        activity = Robolectric.buildActivity(MainActionBarActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});

        TacxDialog dialog = await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof TacxDialog && ((TacxDialog) f).contentDialog instanceof UnifiedDialog) {
                    return (TacxDialog) f;
                }
            }
            return null;
        });
        assertEquals(DialogType.LOCATION_PERMISSION_INSTRUCTIONS, ((UnifiedDialog) dialog.contentDialog).getDialogType());
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
        dialog.getView().findViewById(tacx.android.core.R.id.button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(before, request);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
    }
}
