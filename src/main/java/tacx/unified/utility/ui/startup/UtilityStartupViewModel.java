/*
 * Chooses the first screen at startup. When started, it asks the peripheral manager for all
 * peripherals, including the demo one, and narrows them with TrainersFilter. It opens the root
 * screen if one of those is ready, and the connection screen otherwise.
 */
package tacx.unified.utility.ui.startup;

import java.util.List;

import tacx.unified.InstanceManager;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.ui.base.BaseNavigationViewModel;
import tacx.unified.ui.base.BaseViewModelObservable;
import tacx.unified.ui.connectionwizard.devicelist.TrainersFilter;

public class UtilityStartupViewModel extends BaseNavigationViewModel<UtilityStartupViewModelNavigation, BaseViewModelObservable>
{
	private final PeripheralManager mPeripheralManager;

	public UtilityStartupViewModel(final UtilityStartupViewModelNavigation navigation)
	{
		this(navigation, InstanceManager.peripheralManager());
	}

	/**
	 * Package-private so a PeripheralManager can be passed in, instead of the InstanceManager one
	 * that the public constructor uses.
	 */
	UtilityStartupViewModel(final UtilityStartupViewModelNavigation navigation,
							final PeripheralManager peripheralManager)
	{
		super(navigation);
		mPeripheralManager = peripheralManager;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (getReadyPeripheralIfExists() == null)
		{
			getNavigation().openConnection();
		}
		else
		{
			getNavigation().openRoot();
		}
	}

	/**
	 * Returns the first ready peripheral in the filtered list's order. It returns null when the
	 * list is empty or none is ready; onStart only checks the result for null.
	 */
	private Peripheral getReadyPeripheralIfExists()
	{
		final List<Peripheral> allPeripherals = mPeripheralManager.getAllPeripheralsAndDemo();
		final List<Peripheral> filteredPeripherals = new TrainersFilter().filter(allPeripherals);

		for (final Peripheral peripheral : filteredPeripherals)
		{
			if (peripheral.isReady())
			{
				return peripheral;
			}
		}

		return null;
	}
}
