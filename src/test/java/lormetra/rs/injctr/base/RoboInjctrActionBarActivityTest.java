/*
 * Shows that a RoboInjctrActionBarActivity annotated with @Layout gets that layout as its content.
 * It also shows that its @View field is filled with the layout's view of id text1, which has the
 * same name as the field. Robolectric builds the activity through its full lifecycle.
 */
package lormetra.rs.injctr.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.widget.TextView;

import lormetra.rs.injctr.Layout;
import lormetra.rs.injctr.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class RoboInjctrActionBarActivityTest {

    @Layout(android.R.layout.simple_list_item_1)
    public static class Shown extends RoboInjctrActionBarActivity {
        @View
        TextView text1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, so the superclass's setup already runs under an AppCompat
            // theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void activityShowsItsLayoutAndGetsItsViews() {
        // Makes RoboGuice find injection points by reflection instead of generated annotation
        // databases.
        RoboGuice.setUseAnnotationDatabases(false);
        Shown activity = Robolectric.buildActivity(Shown.class).setup().get();

        assertNotNull(activity.text1);
        assertSame(activity.findViewById(android.R.id.text1), activity.text1);
    }
}
