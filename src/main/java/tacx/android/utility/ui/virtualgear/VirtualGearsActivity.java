/*
 * Screen showing the sprockets and teeth of one gear type in two pagers, built around a retained
 * VirtualGearsViewModel. The gear type is read from the saved state in onCreate. When the retained
 * model is created without one, it is read from the launch extras that getBundle writes. The model
 * gets a fresh navigation and observable, and back handling closes it.
 */
package tacx.android.utility.ui.virtualgear;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import tacx.android.ui.base.BaseViewModelActivity;
import tacx.android.ui.base.RetainedViewModel;
import tacx.android.utility.R;
import tacx.android.utility.databinding.ActivityGearsBinding;
import tacx.unified.utility.ui.virtualgear.VirtualGearsViewModel;
import tacx.unified.virtualgear.GearType;

public class VirtualGearsActivity
    extends BaseViewModelActivity<ActivityGearsBinding, VirtualGearsViewModel> {

  public static final String TAG = "VIRTUAL_GEARS";
  public static final String KEY_GEAR_TYPE = "GEAR_TYPE";

  /**
   * Stays null when neither the saved state nor the extras carry KEY_GEAR_TYPE, and is then passed
   * as is to the view model.
   */
  private GearType mGearToDisplay = null;

  /**
   * Creates a Bundle that can be used for the VirtualGearsActivity
   *
   * @param gearType - See the {@link GearType} for gear types
   *
   * @return {@link Bundle} with the gear type set
   */
  public static Bundle getBundle(GearType gearType) {
    Bundle bundle = new Bundle();
    // Stored as the enum constant's name so that defineWhichGearToDisplay can compare it with
    // FRONT's name.
    bundle.putString(KEY_GEAR_TYPE, gearType.name());
    return bundle;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    defineWhichGearToDisplay(savedInstanceState);
    initToolbar();
    initComponents();
  }

  private void initComponents() {
    VirtualGearsViewModel viewModel = getRetainedViewModel().getViewModel();

    getBinding().sprockets
        .setAdapter(new SprocketPagerAdapter(viewModel.getAvailableSprockets(), this));
    getBinding().teeth.setAdapter(new TeethPagerAdapter(viewModel.getAvailableTeeth(), this));
  }

  private void initToolbar() {
    setSupportActionBar(getBinding().virtualGearsToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  private void defineWhichGearToDisplay(@Nullable Bundle savedInstanceState) {
    if (savedInstanceState != null && savedInstanceState.containsKey(KEY_GEAR_TYPE)) {
      // Any value other than FRONT's name, including an unrecognized string, maps to CASSETTE.
      mGearToDisplay = GearType.FRONT.name().equals(savedInstanceState.getString(KEY_GEAR_TYPE))
          ? GearType.FRONT : GearType.CASSETTE;
    }
  }

  @Override public int getLayoutId() {
    return R.layout.activity_gears;
  }

  @Override public int getViewModelId() {
    return 12;
  }

  @Override public RetainedViewModel<VirtualGearsViewModel> createRetainedViewModel() {
    // Reads the launch extras only if no gear type is set yet.
    if (mGearToDisplay == null) {
      defineWhichGearToDisplay(getIntent().getExtras());
    }

    VirtualGearsNavigation navigation = new VirtualGearsNavigation();
    VirtualGearsObservable observable = new VirtualGearsObservable();

    VirtualGearsViewModel viewModel =
        new VirtualGearsViewModel(mGearToDisplay, navigation, observable);

    RetainedViewModel<VirtualGearsViewModel> retainedViewModel = new RetainedViewModel<>();
    retainedViewModel.setViewModel(viewModel);
    return retainedViewModel;
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Returning true without inflating anything shows an empty options menu.
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void onBackPressed() {
    // The view model is closed after the default back handling has run; the home arrow also
    // reaches here through onOptionsItemSelected.
    super.onBackPressed();
    getRetainedViewModel().getViewModel().onClose();
  }
}
