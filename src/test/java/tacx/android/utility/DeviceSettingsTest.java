/*
 * Checks the device settings screen against a mock Neo Smart Bike. Each test opens DeviceSettings,
 * finds a setting card by the text of its label and changes it as a tap would. It then reads the
 * message field the mock stored through the reflective trainer helper, or reads the screen's error
 * and dialog state. The spinner cards, the ANT+ switch, body weight checks, reset with
 * confirmation and the virtual gears activity are each covered.
 */
package tacx.android.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import tacx.android.core.view.SpinnerSetting;
import tacx.android.core.view.SwitchSetting;
import tacx.android.core.view.TextSetting;
import tacx.android.utility.annotation.DeviceSettings;
import tacx.android.utility.ui.setting.ConfirmResetSettingsDialog;
import tacx.android.utility.ui.virtualgear.VirtualGearsActivity;
import tacx.unified.communication.datamessages.fec.specific.TacxSetting;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoBike;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoGear1;
import tacx.unified.communication.mock.MockNeoBikePeripheral;

/**
 * Device settings of a connected mock Neo Smart Bike: each card shows the trainer's setting, and a
 * change goes to the trainer (the mock keeps what it is sent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class DeviceSettingsTest {

    /**
     * The class rule is built by App.property from the key tacx.mock and the value MBMany, for
     * every test in the class.
     */
    @ClassRule
    public static final TestRule MOCK = App.property("tacx.mock", "MBMany");

    /**
     * A new Neo comes with each test instance, so values the mock stored in one test never show up
     * in another.
     */
    final MockNeoBikePeripheral neo = MockNeoBikePeripheral.create();
    App app;

    @Before
    public void openDeviceSettings() {
        // Each test starts on the settings screen, after App.run(10) has let the first round of
        // work settle.
        app = new App(neo);
        app.open(DeviceSettings.class);
        App.run(10);
    }

    /** What the mock trainer holds of this message. */
    @SuppressWarnings("unchecked")
    <T> T trainer(String message) throws Exception {
        // Reads the mock's field of this exact name by reflection. The cast to T is unchecked, so
        // a wrong type only fails with ClassCastException at the caller.
        Field field = MockNeoBikePeripheral.class.getDeclaredField(message);
        field.setAccessible(true);
        return (T) field.get(neo);
    }

    /** The setting view of this type whose label has this text. */
    <T extends View> T setting(View root, Class<T> type, String label) {
        // Searches depth first, root before its children. A view counts when it has the requested
        // type and one of the three label views reads the label exactly. The first match is
        // returned, and null means none was found.
        if (type.isInstance(root)) {
            for (int id : new int[]{R.id.spinner_setting_label, R.id.switch_setting_label, R.id.text_setting_label}) {
                TextView text = root.findViewById(id);
                if (text != null && text.getText().toString().equals(label)) {
                    return type.cast(root);
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = setting(((ViewGroup) root).getChildAt(i), type, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    <T extends View> T setting(Class<T> type, String label) {
        // The search starts from the settings list, and a missing card fails with the label as the
        // assertion message.
        T setting = setting(app.activity.findViewById(R.id.device_settings_list), type, label);
        assertNotNull(label, setting);
        return setting;
    }

    /** Chooses an item of a spinner card, as a tap does, and returns what it showed before. */
    String choose(String label, int position) {
        // Setting the spinner's selection stands in for a tap, and App.run(10) gives the change
        // time to reach the trainer before anything is read.
        Spinner spinner = setting(SpinnerSetting.class, label).findViewById(R.id.spinner_setting_spinner);
        String before = spinner.getSelectedItem().toString();
        spinner.setSelection(position);
        App.run(10);
        return before;
    }

    @Test
    public void fanDisplayAndDefaultsAreReadAndChanged() throws Exception {
        // In each of these three cards the position chosen is the value the trainer stores. For
        // example, position 1 of "Fan follows" gives ventilationValue 1, and the card showed
        // "Power" before.
        assertEquals("Power", choose("Fan follows", 1));
        assertEquals(1, ((NeoBike) trainer("neoBike")).ventilationValue);
        assertEquals("Instant", choose("Power shown", 2));
        assertEquals(2, ((NeoBike) trainer("neoBike")).powerAveraging);
        assertEquals("Metric", choose("Units", 1));
        assertEquals(1, ((NeoBike) trainer("neoBike")).measurementUnits);
    }

    @Test
    public void antConnectionIsReadAndChanged() throws Exception {
        Switch ant = setting(SwitchSetting.class, "ANT+").findViewById(R.id.switch_setting_switch);
        // After the click, antDisabled must equal the switch's old state. A checked switch (ANT+
        // on) that is clicked therefore leaves the trainer with antDisabled true.
        boolean before = ant.isChecked();
        ant.performClick();
        App.run(10);
        assertEquals(before, ((TacxSetting) trainer("tacxSetting")).getAntDisabled());
    }

    @Test
    public void aWeightOutOfRangeIsRefused() throws Exception {
        TextSetting body = setting(TextSetting.class, "Body weight");
        // The save control is taken to be the last child of the body weight card's parent.
        View save = ((ViewGroup) body.getParent()).getChildAt(((ViewGroup) body.getParent()).getChildCount() - 1);
        ((TextView) body.findViewById(R.id.text_setting_value)).setText("75");
        save.performClick();
        App.run(10);
        // 75 lies inside the allowed range, so it is saved and the trainer holds 75.0.
        assertEquals(75.0, ((TacxSetting) trainer("tacxSetting")).getUserWeight(), 0.1);

        ((TextView) body.findViewById(R.id.text_setting_value)).setText("900");
        save.performClick();
        App.run(10);
        assertEquals("Between 25.0 and 125.0", ((TextInputLayout) body.findViewById(R.id.text_setting_value_holder)).getError().toString());
        // 900 is outside 25.0 to 125.0, so the field shows the range as its error and the trainer
        // keeps the earlier 75.0.
        assertEquals(75.0, ((TacxSetting) trainer("tacxSetting")).getUserWeight(), 0.1);
    }

    @Test
    public void aShorterWeightShownKeepsTheCursorWithinIt() {
        TextSetting body = setting(TextSetting.class, "Body weight");
        EditText value = body.findViewById(R.id.text_setting_value);
        value.setText("123.5");
        // The cursor is placed at 5, the end of "123.5", which lies past the end of the
        // two-character "75" that setValue then shows.
        value.setSelection(5);
        body.setValue("75");
        assertEquals("75", value.getText().toString());
    }

    @Test
    public void resetAsksForConfirmationAndRestoresTheTrainersDefaults() throws Exception {
        // The fan setting is moved off its default first, so the reset has something to restore.
        // It must come back to 0.
        choose("Fan follows", 1);
        app.activity.findViewById(R.id.device_setting_reset_btn).performClick();
        App.run(5);
        // The confirmation dialog is found by its TAG. Nothing is reset until its positive button
        // is clicked.
        DialogFragment confirm = (DialogFragment) app.activity.getSupportFragmentManager().findFragmentByTag(ConfirmResetSettingsDialog.TAG);
        assertNotNull(confirm);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.run(10);
        assertEquals(0, ((NeoBike) trainer("neoBike")).ventilationValue);
    }

    @Test
    public void virtualGearsShowTheGearsAndSendAChange() throws Exception {
        ((View) app.activity.findViewById(R.id.front_gear_short_summary).getParent()).performClick();
        App.run(5);
        VirtualGearsActivity gears = Robolectric.buildActivity(VirtualGearsActivity.class, app.started(VirtualGearsActivity.class)).setup().get();
        App.run(10);
        ViewPager sprockets = gears.findViewById(R.id.sprockets);
        ViewPager teeth = gears.findViewById(R.id.teeth);
        // The mock trainer gives three sprockets, and their page titles start at "Sprocket 1".
        assertEquals(3, sprockets.getAdapter().getCount());
        assertEquals("Sprocket 1", sprockets.getAdapter().getPageTitle(0));
        int shown = teeth.getCurrentItem();

        // the arrow right of the teeth raises them
        ((ViewGroup) teeth.getParent()).getChildAt(2).performClick();
        App.run(10);
        assertEquals(shown + 1, teeth.getCurrentItem());
        // The teeth page now shown must have the same title as the value the trainer stored in
        // frontGear1, followed by " teeth".
        assertEquals(teeth.getAdapter().getPageTitle(teeth.getCurrentItem()), ((NeoGear1) trainer("neoGear1")).frontGear1 + " teeth");
    }
}
