/*
 * Replaces the Bluetooth bindings with mocks, so the app runs against mock Bluetooth. The enabled
 * and disabled conditions and the Bluetooth request act are bound to the in-memory classes below.
 * An injected Session feeds a chain of singletons: the LeSessionController is built from it, the
 * LeDeviceMock from the controller, and the same mock is handed out as LeDevice. MenuMocks adds
 * debug menu entries that start sessions on that controller.
 */
package tacx.android.devices.module.mockbluetooth;

import android.content.Context;
import android.view.MenuItem;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provides;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.le.LeDevice;
import lormetra.rs.le.mock.LeDeviceMock;
import lormetra.rs.le.mock.LeSessionController;
import lormetra.rs.le.session.Session;
import lormetra.rs.le.session.SessionObject;
import lormetra.rs.when.TypedPullCondition;
import lormetra.rs.workingon.OverridesModule;

import javax.inject.Singleton;

import tacx.android.devices.act.bluetooth.RequestBluetooth;
import tacx.android.devices.annotation.BluetoothDisabled;
import tacx.android.devices.annotation.BluetoothEnabled;
import tacx.android.devices.annotation.mock.BushidoAndHr;
import tacx.android.devices.annotation.mock.ManyDevices;
import tacx.android.devices.module.DevicesBluetooth;
import tacx.android.ui.base.MockMenuManager;
import tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth;
import tacx.unified.communication.util.AntBytesHelper;

@OverridesModule(DevicesBluetooth.class)
public class DevicesBluetoothMockBluetooth extends AbstractModule {

    @Override
    protected void configure() {
        // The two conditions are separate singletons with separate flags, so simulating Bluetooth
        // being switched off needs setEnabled(false) on both of them.
        bind(TypedPullCondition.class).annotatedWith(BluetoothDisabled.class).to(MockBluetoothDisabled.class);
        bind(TypedPullCondition.class).annotatedWith(BluetoothEnabled.class).to(MockBluetoothEnabled.class);
        bind(RequestBluetooth.class).to(MockRequestBluetooth.class);

        // asEagerSingleton makes MenuMocks get constructed when the injector is built, so the menu
        // entries exist without any class asking for MenuMocks.
        superbind(MenuMocks.class).asEagerSingleton();


    }

    @Provides
    @Singleton
    LeSessionController getController(Session session) {
        return BluetoothMockBluetooth.getController(session);
    }

    @Provides
    @Singleton
    LeDeviceMock getMockDevice(LeSessionController controller) {
        return BluetoothMockBluetooth.getMockDevice(controller);
    }

    /**
     * Returns the LeDeviceMock singleton itself, so code injecting LeDevice and code injecting
     * LeDeviceMock share one instance.
     */
    @Provides
    @Singleton
    LeDevice getMockDevice(LeDeviceMock leDeviceMock) {
        return leDeviceMock;
    }

    @Provides
    @Singleton
    AntBytesHelper getAntBytesHelper(AntBytes antBytes) {
        return new AntBytesHelper(antBytes);
    }

    @Provides
    @ManyDevices
    SessionObject getManyDevicesSessionObject() {
        return BluetoothMockBluetooth.getManyDevicesSessionObject();
    }


    @Provides
    @BushidoAndHr
    SessionObject getBushidoAndHrSessionObject() {
        return BluetoothMockBluetooth.getBushidoAndHrSessionObject();
    }

    static class MenuMocks {
        @Inject
        MenuMocks(MockMenuManager mockMenuManager, final LeSessionController sessionController) {
            // One entry is added per event source name, each starting that named session, plus a
            // final entry that calls startSession with null.
            if (sessionController != null) {
                for (final String action : sessionController.getSession().getEventSourceNames()) {
                    mockMenuManager.addMockMenu("Mock BT", action, new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            sessionController.startSession(action);
                            return true;
                        }
                    });
                }

                mockMenuManager.addMockMenu("Mock BT", "Default Session", new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        sessionController.startSession(null);
                        return true;
                    }
                });

            }
        }
    }

    @Singleton
    public static class MockBluetoothEnabled extends TypedPullCondition {
        /**
         * Starts true, so the condition is met and Bluetooth reads as on until setEnabled(false)
         * is called.
         */
        boolean enabled = true;

        @Override
        public boolean isMet() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    @Singleton
    public static class MockBluetoothDisabled extends TypedPullCondition {
        /**
         * Also starts true, so isMet returns false until setEnabled(false) is called on this
         * instance; the flag is independent of MockBluetoothEnabled's.
         */
        boolean enabled = true;

        @Override
        public boolean isMet() {
            return !enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    @Singleton
    public static class MockRequestBluetooth extends RequestBluetooth {
        /**
         * Set by act instead of making a request, so a test can check whether Bluetooth was
         * requested; nothing here resets it.
         */
        public boolean called = false;

        @javax.inject.Inject
        public MockRequestBluetooth(Context context) {
            super(context);
        }

        @Override
        public void act(Object... things) {
            called = true;
        }
    }

}
