/*
 * Keeps the front and cassette virtual gear models and syncs them both ways with a peripheral.
 * User edits arrive through the on-prefixed methods and change the gear for a type. They then
 * notify the weakly held delegate and, for teeth edits, write both gears to the peripheral through
 * a NeoBikeFECAccessor. Gear lists reported by the device through the
 * NeoBikeSpecificProfileDelegate callbacks are deduplicated, sorted for the type and padded with
 * disabled sprockets. They are then turned into new Gear objects that replace the stored ones.
 * Device writes need both a delegate and a peripheral to be set.
 */
package tacx.unified.utility.virtualgear;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.NeoBikeFECAccessor;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.profiles.NeoBikeSpecificProfileDelegate;
import tacx.unified.virtualgear.Gear;
import tacx.unified.virtualgear.GearTeeth;
import tacx.unified.virtualgear.GearType;
import tacx.util.PrimitiveUtils;

public class VirtualGearsManager implements NeoBikeSpecificProfileDelegate
{
	private Peripheral mPeripheral;
	private Map<GearType, List<GearTeeth>> mAvailableTeeth = new HashMap<>();
	/**
	 * Starts empty, so changes made before setDelegate only update the model, and device writes
	 * are skipped as well.
	 */
	private WeakReference<VirtualGearsManagerDelegate> mDelegate = new WeakReference<>(null);
	private Gear mFrontGear;
	private Gear mCassetteGear;

	public VirtualGearsManager(final Gear frontGear, final Gear cassetteGear)
	{
		mFrontGear = frontGear;
		mCassetteGear = cassetteGear;
	}

	public VirtualGearsManager()
	{
		this(new Gear(GearType.FRONT), new Gear(GearType.CASSETTE));
	}

	public void setDelegate(final VirtualGearsManagerDelegate delegate)
	{
		// Reports both gears at once so a newly set delegate can show the current state.
		mDelegate = new WeakReference<>(delegate);
		updateDelegate(GearType.FRONT);
		updateDelegate(GearType.CASSETTE);
	}

	public void updatePeripheral(final Peripheral newPeripheral)
	{
		// Unregisters from the previous peripheral before switching, so this method leaves the
		// manager registered with one peripheral at most. Passing null just detaches.
		if (mPeripheral != null)
		{
			mPeripheral.removeDelegate(this);
		}

		mPeripheral = newPeripheral;

		if (mPeripheral != null)
		{
			mPeripheral.addDelegate(this);
			mPeripheral.delegateUpdated(this);
		}
	}

	private Gear getGearForType(GearType type)
	{
		// Only FRONT and CASSETTE map to a gear; any other type yields null, and callers that
		// dereference the result would then throw.
		Gear result = null;

		switch (type)
		{
			case FRONT:
				result = mFrontGear;
				break;
			case CASSETTE:
				result = mCassetteGear;
				break;
			default:
				// ignored.
		}

		return result;
	}

	private void setGearForType(GearType type, Gear gear)
	{
		switch (type)
		{
			case FRONT:
				mFrontGear = gear;
				break;
			case CASSETTE:
				mCassetteGear = gear;
				break;
			default:
				// ignored.
		}
	}

	public void onSelectSprocket(GearType type, final int sprocketPosition)
	{
		selectSprocket(type, sprocketPosition);
	}

	public void onSelectLeftSprocket(GearType type)
	{
		// Moves one position from the current selection; the value is passed to
		// Gear.setSelectedSprocketPosition without a range check here.
		selectSprocket(type, getGearForType(type).getSelectedSprocketPosition() - 1);
	}

	public void onSelectRightSprocket(GearType type)
	{
		selectSprocket(type, getGearForType(type).getSelectedSprocketPosition() + 1);
	}

	private void selectSprocket(GearType type, final int sprocketPosition)
	{
		getGearForType(type).setSelectedSprocketPosition(sprocketPosition);
		updateDelegate(type);
	}

	public void onRaiseTeeth(GearType type)
	{
		final GearTeeth gearTeeth = getGearForType(type).getSelectedSprocket().getTeeth();
		// A disabled sprocket is first enabled at its current value rather than raised. Disabled
		// 20 becomes enabled 20, while enabled 22 becomes 23.
		final int nextValue = gearTeeth.isEnabled() ? gearTeeth.getValue() + 1 : gearTeeth.getValue();
		final GearTeeth teeth = new GearTeeth(nextValue, true);
		setTeeth(type, teeth);
	}

	public void onLowerTeeth(GearType type)
	{
		// Lowering always subtracts one and produces enabled teeth, whether or not the sprocket
		// was enabled.
		final int nextValue = getGearForType(type).getSelectedSprocket().getTeeth().getValue() - 1;
		final GearTeeth teeth = new GearTeeth(nextValue, true);
		setTeeth(type, teeth);
	}

	public void onTeethChanged(GearType type, int position)
	{
		final List<GearTeeth> availableTeeth = getAvailableTeeth(type);
		// Out-of-range positions are ignored. Picking the teeth already on the selected sprocket
		// sends nothing to the delegate or the device.
		if (position >= 0 && position < availableTeeth.size())
		{
			if (!getGearForType(type).getSelectedSprocket().getTeeth().equals(availableTeeth.get(position)))
			{
				setTeeth(type, availableTeeth.get(position));
			}
		}
	}

	public void setGears(final int[] frontGears, final int[] rearGears)
	{
		// Both gear types are rebuilt before a single device write, so the device receives the new
		// front and cassette together.
		setTeeth(GearType.FRONT, frontGears);
		setTeeth(GearType.CASSETTE, rearGears);
		updateGearsOnDevice();
	}

	private void setTeeth(final GearType type, final int[] gears)
	{
		// Worked example for a type with 4 sprockets sorted ascending. Input {30, 0, 20, 30} keeps
		// 30 and 20, drops 0 and sorts to [20, 30]. Padding with 2 disabled entries gives [0, 0,
		// 20, 30], and syncGears builds disabled, disabled, 20, 30. More distinct nonzero values
		// than sprockets make the padding count negative, and the array creation then throws.
		final Integer[] newGears = new Integer[gears.length];
		for (int i = 0; i < gears.length; i++)
		{
			newGears[i] = new Integer(gears[i]);
		}

		// remove duplicate teeth.
		// sort by teeth count, ascending or descending depending on the gear type.
		final Integer[] sortedGearsSet = sortGearsWithoutDuplicates(type, newGears);

		// fill array length with disabled 0 teeth.
		final Integer[] sortedGearsFromDeviceToConvert = combineEnabledDisabledGears(sortedGearsSet,
																					 type.getNumberOfSprockets() - sortedGearsSet.length,
																					 type.isAscending());

		// convert to actual Gear model.
		final Gear newGear = syncGears(type, sortedGearsFromDeviceToConvert);
		// The replacement comes from new Gear(type), so the previous selected sprocket position is
		// not copied over here, unlike in setupGears.
		setGearForType(type, newGear);
		updateDelegate(type);
	}

	private void setTeeth(final GearType type, final GearTeeth teeth)
	{
		getGearForType(type).setTeeth(teeth);
		updateGears(type);
	}

	public int getSelectedSprocketPosition(final GearType type)
	{
		return getGearForType(type).getSelectedSprocketPosition();
	}

	public int getSelectedTeethPosition(final GearType type)
	{
		// Position in the available list, found by GearTeeth equality, or -1 from indexOf when
		// absent.
		return getAvailableTeeth(type).indexOf(getGearForType(type).getSelectedSprocket().getTeeth());
	}

	private void updateGears(GearType type)
	{
		updateDelegate(type);
		updateGearsOnDevice();
	}

	private void updateDelegate(final GearType type)
	{
		final VirtualGearsManagerDelegate delegate = mDelegate.get();

		if (delegate == null)
		{
			return;
		}

		switch (type)
		{
			case FRONT:
				delegate.onFrontGearsChanged(mFrontGear);
				break;
			case CASSETTE:
				delegate.onCassetteGearsChanged(mCassetteGear);
				break;
			default:
				// ignored.
		}
	}

	private void updateGearsOnDevice()
	{
		final VirtualGearsManagerDelegate delegate = mDelegate.get();
		// Also skipped without a delegate, so no writes happen while no view model is listening,
		// for example after onStop cleared it.
		if (delegate == null || mPeripheral == null)
		{
			return;
		}

		final Accessor accessor = mPeripheral.getAccessor();
		if (accessor != null && accessor instanceof NeoBikeFECAccessor)
		{
			// Only enabled teeth are sent, with their counts as the lengths, so disabled sprockets
			// are left out of the device message.
			final int[] frontGearTeeth = mFrontGear.getEnabledTeethArray();
			final int[] cassetteGearTeeth = mCassetteGear.getEnabledTeethArray();

			NeoBikeFECAccessor neoBikeFECAccessor = (NeoBikeFECAccessor) accessor;

			neoBikeFECAccessor.setGears(frontGearTeeth.length, new PrimitiveUtils.Int3(0, frontGearTeeth),
										cassetteGearTeeth.length, new PrimitiveUtils.Int12(0, cassetteGearTeeth));

			// release accessor
			accessor.release();
		}
	}

	private int teethForSprocket(final List<GearTeeth> sprockets, final int position)
	{
		if (position < 0 || position >= sprockets.size())
		{
			return 0;
		}

		GearTeeth teeth = sprockets.get(position);
		return teeth.isEnabled() ? teeth.getValue() : 0;
	}

	private Integer[] sortGearsWithoutDuplicates(final GearType type, final Integer[] gears)
	{
		// remove duplicate teeth.
		Set<Integer> sortedGearsSet = new LinkedHashSet<>(Arrays.asList(gears));
		// 0 is default teeth.
		sortedGearsSet.remove(0);
		// LinkedHashSet keeps first-seen order and drops repeats, and removing 0 drops the
		// disabled marker; [30, 0, 30] becomes [30] before sorting.
		Integer[] sortedGears = sortedGearsSet.toArray(new Integer[sortedGearsSet.size()]);
		// sort by teeth count, ascending or descending depending on the gear type.
		if (type.isAscending())
		{
			Arrays.sort(sortedGears);
		}
		else
		{
			Arrays.sort(sortedGears, Collections.reverseOrder());
		}

		return sortedGears;
	}

	private Integer[] combineEnabledDisabledGears(final Integer[] enabledGears, final int disabledGearsCount, boolean isAscending)
	{
		// create a list of enabled teeth size and disabled size.
		Integer[] sortedGearsFromDevice = new Integer[enabledGears.length + disabledGearsCount];

		// disabled teeth is default zero.
		Integer[] disabledGears = new Integer[disabledGearsCount];
		for (int di = 0; di < disabledGears.length; di++)
		{
			disabledGears[di] = 0;
		}

		if (isAscending)
		{
			// ascending[0, 0, 20, 30]
			System.arraycopy(disabledGears, 0, sortedGearsFromDevice, 0, disabledGears.length);
			System.arraycopy(enabledGears, 0, sortedGearsFromDevice, disabledGears.length, enabledGears.length);
		}
		else
		{
			// descending[30, 20, 0, 0]
			System.arraycopy(enabledGears, 0, sortedGearsFromDevice, 0, enabledGears.length);
			System.arraycopy(disabledGears, 0, sortedGearsFromDevice, enabledGears.length, disabledGears.length);
		}

		return sortedGearsFromDevice;
	}

	// convert to actual Gear model object.
	private Gear syncGears(GearType type, Integer[] sortedGears)
	{
		final Gear gear = new Gear(type);

		for (int k = 0; k < sortedGears.length; k++)
		{
			final Integer teeth = sortedGears[k];
			// Null or 0 entries become disabled sprockets holding the type's minimum teeth, like
			// the disabled entry at index 0 of the available teeth list.
			final boolean isEnabled = teeth != null && teeth != 0;
			gear.forceSetTeeth(new GearTeeth(isEnabled ? teeth : type.getMinTeeth(), isEnabled), k);
		}

		return gear;
	}

	private void setupGears(GearType type, int[] gears)
	{
		// The old gear is read before replacement so its selection can be kept and a change can be
		// detected.
		Gear gear = getGearForType(type);

		// convert to array of integer for easy sort.
		final Integer[] gearsFromDevice = new Integer[gears.length];
		for (int i = 0; i < gears.length; i++)
		{
			gearsFromDevice[i] = new Integer(gears[i]);
		}

		// remove duplicate teeth.
		// sort by teeth count, ascending or descending depending on the gear type.
		final Integer[] sortedGearsSet = sortGearsWithoutDuplicates(type, gearsFromDevice);

		// fill array length with disabled 0 teeth.
		final Integer[] sortedGearsFromDeviceToConvert = combineEnabledDisabledGears(sortedGearsSet,
																					 gearsFromDevice.length - sortedGearsSet.length,
																					 type.isAscending());

		// The comparison copy is always laid out descending, enabled values first and then zeros,
		// whatever the type's order. A device list that does not match it exactly triggers a write
		// back, such as [20, 30, 0, 0] against [30, 20, 0, 0]. Padding here uses the device array
		// length rather than the sprocket count.
		final Integer[] sortedGearsFromDeviceToCompare = combineEnabledDisabledGears(sortedGearsSet,
																					 gearsFromDevice.length - sortedGearsSet.length,
																					 false);

		// convert to actual gear object.
		final Gear newGear = syncGears(type, sortedGearsFromDeviceToConvert);

		// keep the previous selected position.
		newGear.setSelectedSprocketPosition(gear.getSelectedSprocketPosition());

		// only apply the new gear if it has enabled teeth.
		if (newGear.getEnabledTeeth().size() > 0)
		{
			// update the data model with the actual gear.
			setGearForType(type, newGear);

			// sync the device if its gears differ from the normalized order.
			if (!Arrays.equals(sortedGearsFromDeviceToCompare, gearsFromDevice))
			{
				// Runs after setGearForType, so the device receives the normalized gear just
				// stored.
				updateGearsOnDevice();
			}

			if (!newGear.equals(gear))
			{
				// The delegate hears only about real changes, judged by Gear.equals.
				updateDelegate(type);
			}
		}
		else
		{
			// no enabled teeth: push the current gears to the device.
			updateGearsOnDevice();
		}
	}

	private void createAvailableTeeth(final GearType type)
	{
		final Gear gear = getGearForType(type);

		// one disabled entry followed by every enabled teeth count from min to max.
		final ArrayList<GearTeeth> availableTeeth = new ArrayList<>();
		// For min 20 and max 24 the list is [disabled 20, 20, 21, 22, 23, 24], six entries.
		// Position 0 means disabled, and any position p above 0 means min + p - 1 teeth.
		availableTeeth.add(new GearTeeth(gear.getType().getMinTeeth(), false));
		for (int i = gear.getType().getMinTeeth(); i <= gear.getType().getMaxTeeth(); i++)
		{
			availableTeeth.add(new GearTeeth(i, true));
		}

		mAvailableTeeth.put(type, availableTeeth);
	}

	public List<GearTeeth> getAvailableTeeth(final GearType type)
	{
		// Built lazily once per type and then cached in mAvailableTeeth.
		if (mAvailableTeeth == null || mAvailableTeeth.get(type) == null)
		{
			createAvailableTeeth(type);
		}

		return mAvailableTeeth.get(type);
	}

	// region NeoBikeFECProfile Delegate
	@Override
	public void onFrontGearsChanged(int numberOfGears, int[] gears)
	{
		setupGears(GearType.FRONT, gears);
	}

	@Override
	public void onRearGearsChanged(int numberOfGears, int[] gears)
	{
		setupGears(GearType.CASSETTE, gears);
	}
	// endregion NeoBikeFECProfile Delegate
}
