package tacx.unified.utility.ui.setting;

import tacx.unified.InstanceManager;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.ui.base.BaseViewModel;

/**
 * The ViewModel driving the confirmation
 * of the Reset to factory function.
 *
 * When the user confirms, execute the command.
 */
public class ConfirmResetViewModel extends BaseViewModel {

    /**
     * The manager that holds all peripherals and
     * their selection.
     */
    private final PeripheralManager mPeripheralManager;

    // ***************************************************************
    //
    // Constructors
    //
    // ***************************************************************

    /**
     * Create a default viewModel with the default dependencies.
     */
    public ConfirmResetViewModel() {
        this(InstanceManager.peripheralManager());
    }

    /**
     * Instantiate the ViewModel.
     *
     * @param peripheralManager The manager holding the peripherals.
     */
    public ConfirmResetViewModel(PeripheralManager peripheralManager) {
        mPeripheralManager = peripheralManager;
    }

    // ***************************************************************
    //
    // API
    //
    // ***************************************************************

    /**
     * The user confirms that it wishes to reset to factory.
     * If there's a connected trainer, execute the command.
     */
    public void onConfirmPressed() {
        // This targets the first connected peripheral, not the selected one. With none connected,
        // confirming does nothing.
        Peripheral peripheral = mPeripheralManager.getFirstConnectedPeripheral();
        if (peripheral != null) {
            Accessor accessor = peripheral.getAccessor();
            if (accessor != null) {
                // The command is issued once per press. A missing accessor skips it silently.
                accessor.resetToFactoryDefault();
                // Each acquired accessor is released right after use, so every press obtains a
                // fresh one and none is held between presses.
                accessor.release();
            }
        }
    }
}
