/*
 * Guice module for a debug menu that fakes calibration readings. It eagerly creates MockCalEvents.
 * Its constructor adds three entries under a "Calibration" mock menu, and each one publishes a
 * CalibrationEvent with a fixed normalized value through PublishCalibrationState. For example, 0.9
 * lies above the 0.5 split in TacxCalibrationHelp and shows the too-tight help, while 0.1 shows
 * the too-loose help.
 */
package tacx.android.calibration.module.mockcalibrationevents;

import android.view.MenuItem;

import com.google.inject.AbstractModule;

import javax.inject.Inject;

import tacx.android.calibration.act.PublishCalibrationState;
import tacx.android.ui.base.MockMenuManager;
import tacx.unified.event.CalibrationEvent;

public class MockCalibrationEvents extends AbstractModule{


    @Override
    protected void configure() {
        // Eager binding means the menu entries exist from startup, with no consumer needing to
        // inject MockCalEvents.
        bind(MockCalEvents.class).asEagerSingleton();
    }

    static class MockCalEvents {

        @SuppressWarnings("unused")
        @Inject public MockCalEvents(MockMenuManager mockMenuManager, final PublishCalibrationState publishCalibrationState) {
            mockMenuManager.addMockMenu("Calibration", "Calibration too tight", new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    publishCalibrationState.act(new CalibrationEvent(0.9f));
                    // Returning true marks the click as handled.
                    return true;
                }
            });

            mockMenuManager.addMockMenu("Calibration", "Calibration too loose", new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    publishCalibrationState.act(new CalibrationEvent(0.1f));
                    return true;
                }
            });

            mockMenuManager.addMockMenu("Calibration", "Calibration just right", new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    publishCalibrationState.act(new CalibrationEvent(0.5f));
                    return true;
                }
            });
        }
    }

}
