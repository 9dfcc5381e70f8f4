package tacx.android.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tacx.android.core.data.menu.MenuComponent;
import tacx.android.utility.App;

/**
 * Not a test: the README's start command. It starts the app under Robolectric as Android does
 * (the manifest's application and launcher activity, firmware from a local server), lets it run
 * for a few seconds and prints what the main screen shows: its visible texts, then the drawer's
 * sections.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {

    @Test
    public void show() {
        MainActionBarActivity activity = new App(null).activity;
        App.run(80);
        System.out.println("Screen:");
        print(activity.findViewById(R.id.drawer_layout));
        System.out.println("Drawer:");
        ListView drawer = (ListView) activity.navigationDrawer.getView();
        for (int i = 0; i < drawer.getCount(); i++) {
            if (drawer.getItemAtPosition(i) instanceof MenuComponent) {
                MenuComponent item = (MenuComponent) drawer.getItemAtPosition(i);
                System.out.println("  " + activity.getString(item.getTitle()) + (item.isEnabled() ? "" : " (not available)"));
            }
        }
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || view instanceof ListView) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
