/*
 * Drives the virtual-gear screen for one gear type, front or cassette. On start it registers as
 * the VirtualGearsManager delegate, and the manager reports both gears back; only the callback
 * matching mGearType refreshes the view. User actions are forwarded to the manager together with
 * mGearType: selecting a sprocket, raising or lowering teeth, and picking a teeth position. The
 * manager's callbacks then refresh the selection, the navigation flags and the per-sprocket child
 * view models. The current peripheral from the base class is handed to the manager so gear changes
 * can reach the device.
 */
package tacx.unified.utility.ui.virtualgear;

import java.util.ArrayList;
import java.util.List;

import tacx.unified.InstanceManager;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.ui.peripherallist.PeripheralManagerInteractor;
import tacx.unified.utility.ui.base.UtilityBaseViewModel;
import tacx.unified.utility.virtualgear.VirtualGearsManager;
import tacx.unified.utility.virtualgear.VirtualGearsManagerDelegate;
import tacx.unified.virtualgear.Gear;
import tacx.unified.virtualgear.GearTeeth;
import tacx.unified.virtualgear.GearType;
import tacx.unified.virtualgear.Sprocket;

public class VirtualGearsViewModel extends UtilityBaseViewModel<VirtualGearsViewModelNavigation, VirtualGearsViewModelObservable> implements VirtualGearsManagerDelegate
{
	private final VirtualGearsManager mVirtualGearsManager;
	private final GearType mGearType;
	private final List<SprocketViewModel> mAvailableSprockets;

	public VirtualGearsViewModel(final GearType gearType,
								 final VirtualGearsViewModelNavigation navigation,
								 final VirtualGearsViewModelObservable observable)
	{
		this(gearType,
			 navigation,
			 observable,
			 InstanceManager.peripheralManager(),
			 new PeripheralManagerInteractor(InstanceManager.discoveryService(),
											 InstanceManager.peripheralManager(),
											 InstanceManager.threadManager()),
			 new VirtualGearsManager());
	}

	public VirtualGearsViewModel(final GearType gearType,
								 final VirtualGearsViewModelNavigation navigation,
								 final VirtualGearsViewModelObservable observable,
								 final PeripheralManager peripheralManager,
								 final PeripheralManagerInteractor peripheralManagerInteractor,
								 final VirtualGearsManager virtualGearsManager)
	{
		super(navigation, observable, peripheralManager, peripheralManagerInteractor);
		// mGearType must be set before createAvailableSprockets, which reads it for the sprocket
		// count and minimum teeth. That method does not touch the manager, so the manager can
		// still be assigned afterwards.
		mGearType = gearType;
		mAvailableSprockets = createAvailableSprockets();
		mVirtualGearsManager = virtualGearsManager;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// setDelegate reports both gears right away, so the view is filled as soon as the screen
		// starts.
		mVirtualGearsManager.setDelegate(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Clearing the delegate and the peripheral detaches the manager from both the view and the
		// device while the screen is stopped.
		mVirtualGearsManager.setDelegate(null);
		mVirtualGearsManager.updatePeripheral(null);
	}

	// region select sprocket

	public void onSelectSprocket(final int sprocketPosition)
	{
		mVirtualGearsManager.onSelectSprocket(mGearType, sprocketPosition);
	}

	public void onSelectLeftSprocket()
	{
		mVirtualGearsManager.onSelectLeftSprocket(mGearType);
	}

	public void onSelectRightSprocket()
	{
		mVirtualGearsManager.onSelectRightSprocket(mGearType);
	}

	public boolean canNavigateToSprocketPosition(final int position)
	{
		// Valid positions run from 0 to the sprocket count minus one; with 3 sprockets, 2 passes
		// and 3 fails.
		return position >= 0 && position < getAvailableSprockets().size();
	}

	// endregion select sprocket

	// region select teeth

	public void onRaiseTeeth()
	{
		mVirtualGearsManager.onRaiseTeeth(mGearType);
	}

	public void onLowerTeeth()
	{
		mVirtualGearsManager.onLowerTeeth(mGearType);
	}

	public void onTeethChanged(int position)
	{
		mVirtualGearsManager.onTeethChanged(mGearType, position);
	}

	public boolean canNavigateToTeethPosition(final int position)
	{
		// Bounds come from the manager's available teeth list, whose index 0 is the disabled
		// entry.
		return position >= 0 && position < getAvailableTeeth().size();
	}

	// endregion select teeth

	// region update UI

	private void updateGearsView(final List<Sprocket> newSprockets)
	{
		final VirtualGearsViewModelObservable observable = getViewModelObservable();

		if (observable != null)
		{
			final int selectedSprocketPosition = mVirtualGearsManager.getSelectedSprocketPosition(mGearType);
			observable.onSelectedSprocketPositionChanged(selectedSprocketPosition);
			// Flags come from the neighbours of the selection. With 3 sprockets and position 2
			// selected, lowering checks 1 (allowed) and raising checks 3 (not allowed).
			observable.onCanLowerSprocketPosition(canNavigateToSprocketPosition(selectedSprocketPosition - 1));
			observable.onCanRaiseSprocketPosition(canNavigateToSprocketPosition(selectedSprocketPosition + 1));

			// The teeth position is an indexOf result and can be -1 when the selected teeth are
			// not in the available list. In that case lowering checks -2 (false) and raising
			// checks 0.
			final int selectedTeethPosition = mVirtualGearsManager.getSelectedTeethPosition(mGearType);
			observable.onSelectedTeethPositionChanged(selectedTeethPosition);
			observable.onCanLowerTeethPosition(canNavigateToTeethPosition(selectedTeethPosition - 1));
			observable.onCanRaiseTeethPosition(canNavigateToTeethPosition(selectedTeethPosition + 1));

			// update sprocket childs
			for (int i = 0; i < mAvailableSprockets.size() && i < newSprockets.size(); i++)
			{
				// Children are paired by index up to the shorter list, and all of this is skipped
				// while no observable is attached.
				mAvailableSprockets.get(i).update(newSprockets.get(i).getTeeth());
			}
		}
	}

	// endregion update UI

	public List<GearTeeth> getAvailableTeeth()
	{
		return mVirtualGearsManager.getAvailableTeeth(mGearType);
	}

	// region main pages

	private List<SprocketViewModel> createAvailableSprockets()
	{
		final List<SprocketViewModel> availableSprockets = new ArrayList<>();

		for (int i = 0; i < mGearType.getNumberOfSprockets(); i++)
		{
			// Each child starts as a disabled sprocket at the minimum teeth. Its Sprocket is a
			// separate object from the manager's gear and is kept in step through update.
			final Sprocket sprocket = new Sprocket(i, new GearTeeth(getMinTeeth(), false));
			availableSprockets.add(new SprocketViewModel(this, sprocket));
		}

		return availableSprockets;
	}

	public int getMinTeeth()
	{
		return mGearType.getMinTeeth();
	}

	public int getMaxTeeth()
	{
		return mGearType.getMaxTeeth();
	}

	public List<SprocketViewModel> getAvailableSprockets()
	{
		return mAvailableSprockets;
	}

	// endregion main pages

	// region Application Life Cycle
	@Override
	protected void onUpdateCurrentPeripheral(Peripheral newCurrentPeripheral, final Peripheral oldCurrentPeripheral)
	{
		super.onUpdateCurrentPeripheral(newCurrentPeripheral, oldCurrentPeripheral);
		// Passing the new peripheral, possibly null, lets the manager move its delegate
		// registration from the old peripheral to the new one.
		mVirtualGearsManager.updatePeripheral(newCurrentPeripheral);
	}
	// endregion Application Life Cycle

	@Override
	public void onFrontGearsChanged(final Gear gear)
	{
		if (mGearType != GearType.FRONT)
		{
			return;
		}

		updateGearsView(gear.getSprockets());
	}

	@Override
	public void onCassetteGearsChanged(final Gear gear)
	{
		if (mGearType != GearType.CASSETTE)
		{
			return;
		}

		updateGearsView(gear.getSprockets());
	}

	public void onClose()
	{
		final VirtualGearsViewModelNavigation navigation = getNavigation();

		if (navigation != null)
		{
			navigation.close();
		}
	}
}
