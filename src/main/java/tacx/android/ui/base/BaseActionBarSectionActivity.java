/*
 * Adds fragment sections to the toolbar activity: a ChangeToSection event on the bus makes
 * SectionChanger swap the fragment in R.id.container and set the title. The initial section is
 * queued in onCreate and applied through ChangeSection in onResume, after SectionChanger is
 * registered. Location permission results that arrive while the activity is paused are kept in one
 * field and posted on the next resume. Back presses ask ChangeSection to pop a section before
 * finishing.
 */
package tacx.android.ui.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.app.ActivityCompat;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import tacx.android.core.R;
import tacx.android.core.act.ChangeSection;
import tacx.android.core.act.RequestLocation;
import tacx.android.core.data.menu.SectionComponent;
import tacx.android.core.event.ChangeToSection;
import tacx.android.core.event.LocationPermissionInformation;
import tacx.android.core.event.LocationServiceNeeded;

public abstract class BaseActionBarSectionActivity extends BaseActionBarActivity {

	@Inject
	Resources resources;

	SectionChanger sectionChanger = new SectionChanger();

	/**
	 * Request code matched in onRequestPermissionsResult; results for any other code are ignored.
	 */
	public static final int REQUEST_LOCATION_ACCESS = 1;

	protected ChangeToSection changeToSection = null;

	@Inject
	protected ChangeSection changeSection;

	/**
	 * True only between onResume and onPause, and decides whether a permission follow-up event is
	 * posted at once or deferred.
	 */
	private boolean activityIsActive = false;
	/**
	 * Holds at most one deferred event, so a second result while paused overwrites the first.
	 */
	private Object postObjectOnResume;

	protected abstract SectionComponent getInitialSection();

	@Override
	protected void onResume() {
		super.onResume();

		bus.register(sectionChanger);
		// Applied here rather than in onCreate so the section change happens after sectionChanger
		// is registered, then cleared so a later resume does not apply it again.
		if (changeToSection != null) {
			changeSection.act(changeToSection);
			changeToSection = null;
		}

		activityIsActive = true;

		if (postObjectOnResume != null) {
			bus.post(postObjectOnResume);
			postObjectOnResume = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		bus.unregister(sectionChanger);
		activityIsActive = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getInitialSection() != null) {
			changeToSection = new ChangeToSection(getInitialSection());
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_LOCATION_ACCESS: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Check immediately if the location is on
					if (!RequestLocation.isLocationServicesAvailable(this)) {

						// For a granted permission with location services off,
						// LocationServiceNeeded is posted now or held for the next resume.
						if (activityIsActive) {
							bus.post(new LocationServiceNeeded());
						} else {
							postObjectOnResume = new LocationServiceNeeded();
						}

					}
				} else {
					// In case of the negative response check if we need to explain to the user why this is needed
					boolean shouldInform = ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.ACCESS_FINE_LOCATION);
					// The rationale event is raised only when the platform says an explanation
					// should be shown; otherwise a denial produces no event.
					if (shouldInform) {
						if (activityIsActive) {
							bus.post(new LocationPermissionInformation());
						} else {
							postObjectOnResume = new LocationPermissionInformation();
						}

					}
				}
			}
		}
	}

	@Override
	public void handleBackStack() {
		// ChangeSection gets the first chance to go back a section, and the activity finishes only
		// when it returns false.
		if (!changeSection.popBackStack(this)) {
			super.handleBackStack();
		}
	}

	class SectionChanger {
		@Subscribe
		public void onChangeToSection(final ChangeToSection changeToSection) {

			final SectionComponent section = changeToSection.menuComponent;

			final Fragment f = section.getFragment(BaseActionBarSectionActivity.this);

			// getClass is the runtime subclass, so only the activity that owns the section swaps
			// fragments, and other registered section activities ignore the event.
			if (section.getActivityOfFragment().equals(BaseActionBarSectionActivity.this.getClass())) {
				changeFragment(f, changeToSection.replacementMode);
				setTitleBar(changeToSection.menuComponent.getTitle());
			}
		}

		public void changeFragment(Fragment f, ChangeToSection.ReplacementMode replacementMode) {
			if (f == null) {
				return;
			}
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction;

			// A fragment with an int TAG argument is not replaced by one with the same TAG.
			// Example: the container holds TAG 3 and TAG 3 arrives without ALLOW_DUPLICATE, so
			// nothing happens, while TAG 4 replaces it. A current fragment whose arguments lack
			// TAG reads as 0 through Bundle.getInt.
			if (f.getArguments() != null && f.getArguments().containsKey("TAG")) {
				Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);


				if (
						currentFragment == null ||
								currentFragment.getArguments() == null ||
								(f.getArguments().getInt("TAG") != currentFragment.getArguments().getInt("TAG")) ||
								replacementMode == ChangeToSection.ReplacementMode.ALLOW_DUPLICATE) {

					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
					fragmentTransaction.replace(R.id.container, f);
					fragmentTransaction.commit();
				}
			} else if (replacementMode == ChangeToSection.ReplacementMode.FORCE_REPLACE && f.isAdded()) {
				// Remove the already added fragment and add it again.
				fragmentTransaction = fragmentManager.beginTransaction();
				// An untagged fragment that is already added is removed and added back in two
				// transactions, with the fade animations only on the removal.
				fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
				fragmentTransaction.remove(f);
				fragmentTransaction.commit();

				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.container, f);
				fragmentTransaction.commit();
			} else {

				// Every other case is a plain replace with a fade.
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
				fragmentTransaction.replace(R.id.container, f);
				fragmentTransaction.commit();
			}
		}
	}

}
