/*
 * Guice module that wires up the calibration feature. It installs an assisted-inject factory for
 * UnifiedDialogFactory and eagerly creates a descriptor that hands the calibration logics to
 * LogicsUtils. It binds the calibration fragment's class name to a String qualified with
 * @Calibration. That String is then fed into the provider method, which builds the calibration
 * menu section.
 */
package tacx.android.calibration.module;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryModuleBuilder;

import javax.inject.Inject;

import tacx.android.calibration.R;
import tacx.android.calibration.logic.CalibrationEvents;
import tacx.android.calibration.logic.CalibrationUi;
import tacx.android.core.MainActionBarActivity;
import tacx.android.core.data.dialog.UnifiedDialogFactory;
import tacx.android.core.data.logic.LogicsUtils;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.devices.data.menu.ConnectedDeviceSectionComponent;

public class Calibration extends AbstractModule {

    @Override
    protected void configure() {
        install(new FactoryModuleBuilder().build(UnifiedDialogFactory.class));
        // The descriptor is an eager singleton, so its method injection runs at startup and
        // registers the logics even though nothing asks for the descriptor.
        superbind(CalibrationLogicDescriptor.class).asEagerSingleton();
        // The menu section refers to the fragment by class name, so the name is bound as a
        // qualified String and injected into getCalibration below.
        bind(String.class).annotatedWith(tacx.android.calibration.annotation.Calibration.class).toInstance(tacx.android.calibration.fragment.Calibration.class.getName());
    }

    static public class CalibrationLogicDescriptor {

        @Inject
        CalibrationEvents calibrationEvents;

        @Inject
        CalibrationUi calibrationUiLogic;

        @SuppressWarnings("unused")
        @Inject public void setLogic(LogicsUtils logics) {
            logics.addIfNotNull(calibrationUiLogic, calibrationEvents);
        }
    }

    @Provides
    @Singleton
    @tacx.android.calibration.annotation.Calibration
    MenuComponent getCalibration(
            ConnectedDeviceSectionComponent sectionComponent,
            @tacx.android.calibration.annotation.Calibration String calibrationFragment
                    ) {
        // Gives the section the fragment name and the section title resource, and tells it which
        // activity hosts the fragment.
        sectionComponent.setSectionComponentParams(calibrationFragment, R.string.section_Calibration);
        sectionComponent.setActivityOfFragment(MainActionBarActivity.class);
        // The section needs a brake device, and it is set not to be requested directly when that
        // device is connected. The same instance is returned, and as a singleton it is shared.
        sectionComponent.requireBrakeDevice().setCanBeRequestedDirectlyWhenDeviceIsConnected(false);
        return sectionComponent;
    }

}
