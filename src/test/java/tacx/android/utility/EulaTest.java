/*
 * Opens the Eula section with no trainer and checks the intent it starts for LegalGatewayActivity.
 * The extras "a" and "b" must carry "Trainer Utility" and "APP_EULA".
 */
package tacx.android.utility;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.garmin.android.lib.legal.LegalGatewayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tacx.android.utility.annotation.Eula;

/**
 * The EULA section opens the legal screen on the app's licence.
 */
@RunWith(RobolectricTestRunner.class)
public class EulaTest {

    @Test
    public void theEulaSectionOpensTheLegalScreen() {
        // A null trainer is passed, because this screen needs no connected peripheral.
        App app = new App(null);
        app.open(Eula.class);
        Intent legal = app.started(LegalGatewayActivity.class);
        assertEquals("Trainer Utility", legal.getStringExtra("a"));
        assertEquals("APP_EULA", legal.getStringExtra("b"));
    }
}
