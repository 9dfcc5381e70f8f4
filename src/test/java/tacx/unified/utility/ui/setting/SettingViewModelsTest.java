package tacx.unified.utility.ui.setting;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;

import lormetra.rs.le.session.SessionObject;
import tacx.unified.AppSetup;
import tacx.unified.InstanceManager;
import tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging;
import tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed;
import tacx.unified.communication.mock.MockNeoBikePeripheral;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.HrPeripheral;
import tacx.unified.communication.peripherals.TacxFECAccessor;
import tacx.unified.settings.Unit;
import tacx.unified.ui.base.TextInputItem;

/**
 * The settings view models on the project's mock Neo Smart Bike, selected as the trainer.
 */
public class SettingViewModelsTest {

    /**
     * Callbacks can arrive on other threads while the test reads, hence a copy-on-write list.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    /** An observable that records each call, a text input as its value; the view model holds it weakly. */
    @SuppressWarnings("unchecked")
    <T> T observer(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            // Object's own methods are not recorded: equals compares identity and the others
            // answer 0.
            if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : 0;
            // A TextInputItem is recorded by its value, so a weight shows as "[176.4]" rather than
            // an object.
            heard.add(method.getName() + Arrays.toString(Arrays.stream(args).map(a -> a instanceof TextInputItem ? ((TextInputItem) a).getValue() : a).toArray()));
            return null;
        });
    }

    /** The arguments of the last call of that name. */
    String last(String call) {
        // Scans from the newest call; matching on the name followed by "[" keeps one name from
        // matching a longer name it begins.
        for (int i = heard.size() - 1; i >= 0; i--) if (heard.get(i).startsWith(call + "[")) return heard.get(i).substring(call.length());
        return null;
    }

    @Before
    public void selectTheBike() throws Exception {
        AppSetup.bluetooth(SessionObject.newSession());
        AppSetup.select(MockNeoBikePeripheral.create(), Capability.FAN);
        AppSetup.await(() -> InstanceManager.peripheralManager().brakePeripheral()); // the view models read the brake
    }

    @Test
    public void fanAndDisplayReadAndChangeAndAResetRestoresTheDefaults() throws Exception {
        FanSettingViewModelObservable fanObserver = observer(FanSettingViewModelObservable.class);
        PowerDisplayViewModelObservable displayObserver = observer(PowerDisplayViewModelObservable.class);
        FanSettingViewModel fan = new FanSettingViewModel(fanObserver);
        PowerDisplayViewModel display = new PowerDisplayViewModel(displayObserver);
        fan.start();
        display.start();
        // The fan's values come later and on their own, so this waits until one has been heard.
        AppSetup.await(() -> last("onVentilationValueChanged")); // the fan's values come with the bike's settings page
        // As read from the bike: fan off, driven by power, and instant power on the display.
        assertEquals("[OFF] [POWER] [INSTANT]", last("onVentilationSpeedChanged") + " " + last("onVentilationValueChanged") + " " + last("onPowerDisplayValueChanged"));

        fan.onVentilationSpeedChanged(VentilationSpeed.HIGH);
        display.onPowerDisplayChanged(PowerAveraging.AVERAGE10S);
        assertEquals("[HIGH] [AVERAGE10S]", last("onVentilationSpeedChanged") + " " + last("onPowerDisplayValueChanged"));

        // The reset sets the fan to MID, not the OFF read at the start, and the display back to
        // INSTANT.
        new ConfirmResetViewModel().onConfirmPressed();
        assertEquals("[MID] [INSTANT]", last("onVentilationSpeedChanged") + " " + last("onPowerDisplayValueChanged"));
    }

    @Test
    public void weightsUnitsAndTheAntConnectionChange() {
        DefaultsSettingViewModelObservable defaultsObserver = observer(DefaultsSettingViewModelObservable.class);
        ConnectionSettingViewModelObservable connectionObserver = observer(ConnectionSettingViewModelObservable.class);
        DefaultsSettingViewModel defaults = new DefaultsSettingViewModel(defaultsObserver);
        ConnectionSettingViewModel connection = new ConnectionSettingViewModel(connectionObserver);
        defaults.start();
        connection.start();
        // The defaults start metric, with the ANT connection on.
        assertEquals("[Metric] [true]", last("onMeasurementUnitChanged") + " " + last("onANTConnectionToggled"));

        defaults.setBodyWeight(80);
        defaults.setBikeWeight(10);
        // Changed weights enable the update button; pressing update disables it again.
        assertEquals("[true]", last("onUpdateButtonEnabled"));
        defaults.onUpdatedPressed();
        assertEquals("[false]", last("onUpdateButtonEnabled"));
        defaults.setMeasurementsUnits(Unit.IMPERIAL_SYSTEM);
        // The stored 80 kg and 10 kg are shown in pounds as 176.4 and 22.0.
        assertEquals("[Imperial] [176.4] [22.0]", last("onMeasurementUnitChanged") + " " + last("onBodyWeightChanged") + " " + last("onBikeWeightChanged"));

        connection.setANTConnection(false);
        assertEquals("[false]", last("onANTConnectionToggled"));
    }

    @Test
    public void aStoppedConnectionSettingHearsTheBrakeNoMore() {
        ConnectionSettingViewModel connection = new ConnectionSettingViewModel(observer(ConnectionSettingViewModelObservable.class));
        connection.start();
        // an ANT heart rate strap selected too, which the manager lists before the bike
        HrPeripheral strap = new HrPeripheral(18);
        InstanceManager.peripheralManager().addPeripheral(strap);
        strap.select();
        // Stopped before clearing, so anything heard after this comes from a stopped view model.
        connection.stop();
        heard.clear();

        Accessor brake = InstanceManager.peripheralManager().brakePeripheral().getAccessor();
        ((TacxFECAccessor) brake).setSpeedAndCadenceEnabled(false);
        brake.release();
        assertEquals("[]", heard.toString());
    }
}
