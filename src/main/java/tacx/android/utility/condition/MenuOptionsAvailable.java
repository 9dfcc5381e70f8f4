/*
 * Singleton push condition that creates its own MenuHelperViewModel, observes it, and turns each
 * of the model's enable callbacks into an event carrying the enabled flag and the matching
 * MenuOptions value. The start and stop methods forward to the model.
 */
package tacx.android.utility.condition;

import lormetra.rs.when.BasePushCondition;

import javax.inject.Singleton;

import tacx.unified.utility.ui.setting.MenuHelperViewModel;
import tacx.unified.utility.ui.setting.MenuHelperViewModelObservable;

@Singleton
public class MenuOptionsAvailable extends BasePushCondition implements MenuHelperViewModelObservable {
    /**
     * The model receives this condition as its observer; the three enable callbacks below are how
     * it reports back.
     */
    private MenuHelperViewModel menuHelperViewModel = new MenuHelperViewModel(this);

    public void start() {
        menuHelperViewModel.start();
    }

    public void stop() {
        menuHelperViewModel.stop();
    }

    @Override
    public void enableDeviceSettings(boolean enable) {
        event(enable, MenuOptions.DEVICE_SETTINGS);
    }

    @Override
    public void enableCalibration(boolean enable) {
        event(enable, MenuOptions.CALIBRATION);
    }

    @Override
    public void enableDeveloperMode(boolean enable) {
        event(enable, MenuOptions.DEVELOPER_SETTINGS);
    }

    /**
     * One value per callback, so a listener can tell which menu option a flag belongs to.
     */
    public enum MenuOptions {
        DEVICE_SETTINGS,
        CALIBRATION,
        DEVELOPER_SETTINGS;
    }
}
