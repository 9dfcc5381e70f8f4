/*
 * Base for plain AppCompat activities: the static block enables vector drawables from resources
 * once for the process when the class loads, and onCreate loads the configuration before the
 * superclass runs.
 */
package tacx.android.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import lormetra.rs.workingon.WorkingOn;

public class BaseActivity extends AppCompatActivity {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        WorkingOn.loadConfigurationIfNeeded();
        super.onCreate(savedInstanceState);
    }


}
