/*
 * Prints what the main screen shows after a real start and scan, as a diagnostic run rather than
 * an assertion. The order matters: the permission is granted in the shadow application before the
 * activity gets the result, so later permission checks also pass. Then the scan starts and
 * App.run(80) passes 80 steps, about 2 s of real time and 8 s of looper time. texts() walks the
 * view tree depth-first and skips the two lists, which are printed separately, card by card and
 * row by row.
 */
package tacx.android.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import tacx.android.core.data.menu.MenuComponent;
import tacx.android.devices.DevicesTest;
import tacx.android.utility.App;
import tacx.android.utility.TacxUtilityApplication;

/**
 * Not a test: the README's start command. It starts the app under Robolectric as Android does
 * (the manifest's application and launcher activity, firmware from a local server), grants the
 * location permission asked for at start as a user does at the prompt, swipes the device list to
 * scan, lets it run for a few seconds and prints what the main screen shows: its visible texts,
 * one line per card of the device list, then the drawer's header and sections.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TacxUtilityApplication.class)
public class ShowMainScreen {

    @Test
    public void show() throws Exception {
        MainActionBarActivity activity = new App(null).activity;
        // Reads the request the activity made while starting; the code assumes one was made.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Granting in the shadow changes what later permission checks return; the callback alone
        // would not.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        DevicesTest.swipe(activity);
        App.run(80);
        System.out.println("Screen:");
        // Starts from the drawer layout root so toolbar and screen texts are included.
        for (String text : texts(activity.findViewById(R.id.drawer_layout), new ArrayList<>())) {
            System.out.println("  " + text);
        }
        System.out.println("Cards:");
        RecyclerView cards = activity.findViewById(R.id.listview_devices);
        // getChildCount counts only the cards laid out as child views, not every adapter item.
        for (int i = 0; i < cards.getChildCount(); i++) {
            System.out.println("  " + String.join(" | ", texts(cards.getChildAt(i), new ArrayList<>())));
        }
        System.out.println("Drawer:");
        ListView drawer = (ListView) activity.navigationDrawer.getView();
        // getCount counts adapter items; rows that are not MenuComponent are skipped.
        for (int i = 0; i < drawer.getCount(); i++) {
            if (drawer.getItemAtPosition(i) instanceof MenuComponent) {
                MenuComponent item = (MenuComponent) drawer.getItemAtPosition(i);
                System.out.println("  " + activity.getString(item.getTitle()) + (item.isEnabled() ? "" : " (not available)"));
            }
        }
    }

    /** The visible texts in the view, the drawer's list and the device list left out. */
    static List<String> texts(View view, List<String> found) {
        // A hidden view's whole subtree is skipped, as are the subtrees of both lists.
        if (view.getVisibility() != View.VISIBLE || view instanceof ListView || view instanceof RecyclerView) {
            return found;
        }
        // Any TextView subclass with non-empty text counts; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        // Children are visited in order, appending into the same list passed down.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
