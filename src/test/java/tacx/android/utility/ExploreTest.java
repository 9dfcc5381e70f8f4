package tacx.android.utility;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Key;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import roboguice.RoboGuice;
import tacx.android.core.MainActionBarActivity;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.devices.DevicesTest;
import tacx.android.utility.annotation.Dashboard;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ExploreTest {
    @BeforeClass public static void mock() { System.setProperty("tacx.mock", "MBMany"); }
    @AfterClass public static void release() { System.clearProperty("tacx.mock"); }

    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) System.out.println(indent + v.getClass().getSimpleName() + " " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    @Test
    public void explore() throws Exception {
        MainActionBarActivity activity = DevicesTest.startAndScan();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(tacx.android.devices.R.id.listview_devices);
        DevicesTest.await(() -> DevicesTest.card(list, "Tacx Bushido 00521")).performClick();
        DevicesTest.await(() -> DevicesTest.shows(DevicesTest.card(list, "Tacx Bushido 00521"), R.id.checkmark_green) ? true : null);
        MenuComponent dashboard = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(Key.get(MenuComponent.class, Dashboard.class));
        activity.onNavigationDrawerItemSelected(dashboard);
        for (int i = 0; i < 60; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
        print(activity.findViewById(R.id.container), "");
    }
}
