/*
 * Presents one sprocket of a virtual gear to its view. It holds a Sprocket model and a weak link
 * to the parent VirtualGearsViewModel. It pushes the sprocket's teeth to the observable on attach,
 * on start and on each real change. A selection goes back to the parent by sprocket position.
 */
package tacx.unified.utility.ui.virtualgear;

import java.lang.ref.WeakReference;

import tacx.unified.ui.base.BaseViewModel;
import tacx.unified.virtualgear.GearTeeth;
import tacx.unified.virtualgear.Sprocket;

public class SprocketViewModel extends BaseViewModel<SprocketObservable>
{
	private WeakReference<VirtualGearsViewModel> mGearViewModel;

	private Sprocket mSprocket;

	public SprocketViewModel(final VirtualGearsViewModel gearViewModel, final Sprocket sprocket)
	{
		super(null);
		// Held weakly so the child does not keep its parent alive; onSelect does nothing once the
		// parent is gone.
		mGearViewModel = new WeakReference<>(gearViewModel);
		mSprocket = sprocket;
	}

	@Override
	public void setViewModelObservable(final SprocketObservable viewModelObservable)
	{
		super.setViewModelObservable(viewModelObservable);
		if (viewModelObservable != null)
		{
			viewModelObservable.onTeethChanged(mSprocket.getTeeth());
		}
	}

	public String getName()
	{
		return mSprocket.getName();
	}

	public int getPosition()
	{
		return mSprocket.getPosition();
	}

	public void update(final GearTeeth teeth)
	{
		// Equal teeth return early, so repeated gear updates from the parent do not notify the
		// view again.
		if (teeth.equals(mSprocket.getTeeth()))
		{
			return;
		}
		mSprocket.setTeeth(teeth);

		final SprocketObservable observable = getViewModelObservable();
		if (observable != null)
		{
			observable.onTeethChanged(mSprocket.getTeeth());
		}
	}

	public GearTeeth getTeeth()
	{
		return mSprocket.getTeeth();
	}

	public void onSelect()
	{
		final VirtualGearsViewModel gear = mGearViewModel.get();
		if (gear != null)
		{
			gear.onSelectSprocket(mSprocket.getPosition());
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		final SprocketObservable observable = getViewModelObservable();
		if (observable != null)
		{
			observable.onTeethChanged(mSprocket.getTeeth());
		}
	}
}
