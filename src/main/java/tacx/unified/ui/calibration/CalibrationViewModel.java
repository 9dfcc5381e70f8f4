/*
 * Drives the calibration screen. startCalibration clears the stored normalized value, hides the
 * result widgets and asks the calibration manager to begin. Manager callbacks reach this view
 * model through a delegate that holds it weakly. That delegate is registered in onStart and
 * removed in onStop, so callbacks arrive only between those two calls. Each event sends its text
 * to the observer. An event without a dialog stores the normalized value, updates the value, help
 * and success display, and ends calibration. openHelpDialog later reads that stored value to pick
 * the too-loose or too-tight help dialog.
 */
package tacx.unified.ui.calibration;

import java.lang.ref.WeakReference;

import tacx.unified.InstanceManager;
import tacx.unified.communication.CalibrationManager;
import tacx.unified.communication.CalibrationManagerDelegate;
import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.CalibrationEvent;
import tacx.unified.ui.base.BaseNavigationViewModel;

public class CalibrationViewModel
    extends BaseNavigationViewModel<CalibrationNavigation, CalibrationViewModelDelegate> {
  /**
   * The three HIDE flags are false and are passed by startCalibration, so the value, the help hint
   * and the success text stay hidden while a new calibration runs.
   */
  private static final boolean CALIBRATION_VALUE_HIDE = false;
  private static final boolean HELP_HIDE = false;
  /**
   * Splits the normalized range: below 0.5 is treated as too loose, 0.5 and above as too tight. A
   * value of exactly 0.5 also turns off the help hint in calibrationEventOccurred.
   */
  private static final float NORMALIZATION_EDGE_VALUE = 0.5F;
  private static final boolean SUCCESS_TEXT_HIDE = false;

  private final CalibrationManager mCalibrationManager;
  private final CalibrationManagerDelegate mCalibrationManagerDelegate;

  /**
   * Holds the last value from an event without a dialog. It is reset to 0 on start, so calling
   * openHelpDialog before any result opens the too-loose dialog.
   */
  private float mNormalizedValue = 0.0F;

  CalibrationViewModel(
      CalibrationManager calibrationManager,
      CalibrationNavigation navigation,
      CalibrationViewModelDelegate observable) {
    super(navigation, observable);
    mCalibrationManager = calibrationManager;
    // The delegate keeps only a weak reference, so the manager's delegate registration does not by
    // itself keep this view model reachable.
    mCalibrationManagerDelegate = new ViewModelCalibrationManagerDelegate(this);
  }

  @SuppressWarnings("unused")
  public CalibrationViewModel(
      CalibrationViewModelDelegate observable, CalibrationNavigation navigation) {
    this(InstanceManager.calibrationManager(), navigation, observable);
  }

/*######################################### Public Interaction ################################*/
  /** Opens the help dialog matching the last normalized value. */
  public void openHelpDialog() {
    // For example, 0.3 opens the too-loose dialog, while 0.7 or exactly 0.5 opens the too-tight
    // one.
    if (mNormalizedValue < NORMALIZATION_EDGE_VALUE) {
      getNavigation().openHelpDialogTooLoose();
    } else {
      getNavigation().openHelpDialogTooTight();
    }
  }

  /**
   * Calibration will be started if the communication manager allowed so.
   * User receives feedback from the registered CalibrationManagerDelegates.
   */
  public void startCalibration() {
    // The reset happens before the manager starts, so a value left over from an earlier run cannot
    // steer openHelpDialog.
    mNormalizedValue = 0.0F;
    updateCalibrationScreen(0.0F, CALIBRATION_VALUE_HIDE, HELP_HIDE, SUCCESS_TEXT_HIDE);
    mCalibrationManager.startCalibration();
  }

  public void stopCalibration() {
    mCalibrationManager.endCalibration();
    getViewModelObservable().onTextChanged(null);
  }

/*############################################ VM Lifecycle ####################################*/
  @Override
  protected void onStart() {
    mCalibrationManager.addDelegate(mCalibrationManagerDelegate);
  }

  @Override
  protected void onStop() {
    mCalibrationManager.removeDelegate(mCalibrationManagerDelegate);
  }

/*################################## CalibrationManagerDelegate Callbacks ##################*/
  void calibrationCannotStart() {
    CalibrationViewModelDelegate calibrationViewModelDelegate = getViewModelObservable();
    if (calibrationViewModelDelegate != null) {
      calibrationViewModelDelegate.onCalibrationCannotBeStarted();
    }
  }

  void calibrationEnded() {
    CalibrationViewModelDelegate calibrationViewModelDelegate = getViewModelObservable();
    if (calibrationViewModelDelegate != null) {
      calibrationViewModelDelegate.onCalibrationInProgress(false);
    }
  }

  void calibrationEventOccurred(CalibrationEvent event) {
    CalibrationViewModelDelegate calibrationViewModelDelegate = getViewModelObservable();
    if (calibrationViewModelDelegate != null) {
      calibrationViewModelDelegate.onTextChanged(event.text);
    }
    // Events that ask for a dialog only change the text. Any other event carries a result. With
    // showValue true, a value of 0.5 gives showHelp false and 0.8 gives showHelp true. Calibration
    // is ended from here once the result is shown.
    if (!event.showDialog) {
      mNormalizedValue = event.normalizedValue;
      boolean showCalibrationValue = event.showValue;
      boolean showHelp =
          NORMALIZATION_EDGE_VALUE != mNormalizedValue && showCalibrationValue;
      updateCalibrationScreen(mNormalizedValue, showCalibrationValue, showHelp, event.showSuccess);
      mCalibrationManager.endCalibration();
    }
  }

  void calibrationStarted() {
    CalibrationViewModelDelegate calibrationViewModelDelegate = getViewModelObservable();
    if (calibrationViewModelDelegate != null) {
      calibrationViewModelDelegate.onCalibrationInProgress(true);
    }
  }

  /**
   * Status updates from the manager arrive here but change nothing on screen.
   */
  void calibrationStatusUpdate() {
  }

  /**
   * Sends the value and flags first, then the success flag. Nothing is sent when no observer is
   * attached.
   */
  private void updateCalibrationScreen(float normalizedValue,
      boolean showCalibrationValue, boolean showHelp, boolean showSuccessText) {
    CalibrationViewModelDelegate calibrationViewModelDelegate = getViewModelObservable();
    if(calibrationViewModelDelegate != null) {
      calibrationViewModelDelegate.onNormalizedValueChanged(normalizedValue,
          showCalibrationValue, showHelp);
      calibrationViewModelDelegate.onSuccessTextChanged(showSuccessText);
    }
  }

/*############################# CalibrationManagerDelegate Class ###############################*/
  private static class ViewModelCalibrationManagerDelegate implements CalibrationManagerDelegate {
    private final WeakReference<CalibrationViewModel> mCalibrationViewModelRef;

    ViewModelCalibrationManagerDelegate(CalibrationViewModel calibrationViewModel) {
      mCalibrationViewModelRef = new WeakReference<>(calibrationViewModel);
    }

    @Override
    public void calibrationCannotStart(Peripheral peripheral) {
      CalibrationViewModel calibrationViewModel = mCalibrationViewModelRef.get();
      if (calibrationViewModel != null) {
        calibrationViewModel.calibrationCannotStart();
      }
    }

    @Override
    public void calibrationEnded(Peripheral peripheral) {
      CalibrationViewModel calibrationViewModel = mCalibrationViewModelRef.get();
      if (calibrationViewModel != null) {
        calibrationViewModel.calibrationEnded();
      }
    }

    @Override
    public void calibrationEventOccurred(Peripheral peripheral, CalibrationEvent event) {
      CalibrationViewModel calibrationViewModel = mCalibrationViewModelRef.get();
      if (calibrationViewModel != null) {
        calibrationViewModel.calibrationEventOccurred(event);
      }
    }

    @Override
    public void calibrationStarted(Peripheral peripheral) {
      CalibrationViewModel calibrationViewModel = mCalibrationViewModelRef.get();
      if (calibrationViewModel != null) {
        calibrationViewModel.calibrationStarted();
      }
    }

    @Override
    public void calibrationStatusUpdate(Peripheral peripheral, CalibrationState calibrationState) {
      CalibrationViewModel calibrationViewModel = mCalibrationViewModelRef.get();
      if (calibrationViewModel != null) {
        calibrationViewModel.calibrationStatusUpdate();
      }
    }
  }
}
