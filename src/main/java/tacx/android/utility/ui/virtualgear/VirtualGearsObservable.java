/*
 * Receives gear-selection callbacks from the VirtualGearsViewModel and stores them in observable
 * fields that layouts can bind to. Each callback sets one field: the selected sprocket position,
 * the selected teeth position, or whether either can move up or down. Setting an ObservableInt or
 * ObservableBoolean notifies bound views only when the value actually changes.
 */
package tacx.android.utility.ui.virtualgear;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import tacx.unified.utility.ui.virtualgear.VirtualGearsViewModelObservable;

public class VirtualGearsObservable extends BaseObservable
    implements VirtualGearsViewModelObservable {
  /**
   * The fields are final and exposed through getters, so bindings keep observing the same objects
   * for the lifetime of this instance.
   */
  private final ObservableInt mSelectedSprocket = new ObservableInt();
  private final ObservableBoolean mCanRaiseSprocket = new ObservableBoolean();
  private final ObservableBoolean mCanLowerSprocket = new ObservableBoolean();
  private final ObservableInt mSelectedTeeth = new ObservableInt();
  private final ObservableBoolean mCanRaiseTeeth = new ObservableBoolean();
  private final ObservableBoolean mCanLowerTeeth = new ObservableBoolean();

  public VirtualGearsObservable() {

  }

  public ObservableInt getSelectedSprocket() {
    return mSelectedSprocket;
  }

  public ObservableBoolean getCanRaiseSprocket() {
    return mCanRaiseSprocket;
  }

  public ObservableBoolean getCanLowerSprocket() {
    return mCanLowerSprocket;
  }

  public ObservableInt getSelectedTeeth() {
    return mSelectedTeeth;
  }

  public ObservableBoolean getCanRaiseTeeth() {
    return mCanRaiseTeeth;
  }

  public ObservableBoolean getCanLowerTeeth() {
    return mCanLowerTeeth;
  }

  /**
   * Positions are stored as given, with no range checks.
   */
  @Override public void onSelectedSprocketPositionChanged(int selectedGearPosition) {
    mSelectedSprocket.set(selectedGearPosition);
  }

  @Override public void onSelectedTeethPositionChanged(int selectedTeeth) {
    mSelectedTeeth.set(selectedTeeth);
  }

  @Override public void onCanRaiseSprocketPosition(boolean canRaise) {
    mCanRaiseSprocket.set(canRaise);
  }

  @Override public void onCanLowerSprocketPosition(boolean canLower) {
    mCanLowerSprocket.set(canLower);
  }

  @Override public void onCanRaiseTeethPosition(boolean canRaise) {
    mCanRaiseTeeth.set(canRaise);
  }

  @Override public void onCanLowerTeethPosition(boolean canLower) {
    mCanLowerTeeth.set(canLower);
  }
}
