/*
 * Startup activity that hosts the navigation drawer and section toolbar and forwards any file Uri
 * it was opened with onto the event bus. onCreate sets up the toolbar and drawer, then calls
 * readData, which caches the launching intent's Uri in firmwareData and posts ReceiveData,
 * ReceiveNoData or, when storage read access is missing, an AppPermission request. The permission
 * result re-enters readData so the cached Uri is retried. lastTitle, written by setTitleBar, lets
 * drawer selections of the section already shown be ignored.
 */
package tacx.android.core;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.injctr.Layout;
import lormetra.rs.injctr.View;

import javax.inject.Inject;

import tacx.android.core.act.RequestPermission;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.core.data.menu.MenuUtils;
import tacx.android.core.data.menu.SectionComponent;
import tacx.android.core.event.AppPermission;
import tacx.android.core.event.FinishActivity;
import tacx.android.core.event.ReceiveData;
import tacx.android.core.event.ReceiveNoData;
import tacx.android.core.event.UpdateMenu;
import tacx.android.core.fragment.NavigationDrawer;
import tacx.android.ui.base.BaseActionBarSectionActivity;

@Layout
public class MainActionBarActivity extends BaseActionBarSectionActivity implements NavigationDrawer.NavigationDrawerCallbacks {
	@Inject Resources resources;
	@Inject Bus bus;
	@Inject MenuUtils menuUtils;
	NavigationDrawer navigationDrawer;
	private CharSequence lastTitle;
	/**
	 * Uri taken from the launching intent or the latest onNewIntent; stays cached so a permission
	 * grant can re-read the same data.
	 */
	Uri firmwareData;

	@View Toolbar tacxToolbar;

	@Override
	protected SectionComponent getInitialSection() {
		return menuUtils.getFirstSection(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrawerLayout drawerLayout = findViewById( R.id.drawer_layout);
		setSupportActionBar(tacxToolbar);
		// The toolbar must be installed as the support action bar before getSupportActionBar() can
		// return it here.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		navigationDrawer = (NavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		navigationDrawer.setUp(R.id.navigation_drawer, drawerLayout);
		readData();
	}

	public void readData() {
		// Only the first call reads getIntent(); later calls reuse the cached Uri, which
		// onNewIntent may have replaced.
		if (firmwareData == null) {
			firmwareData = getIntent().getData();
		}
		readData(firmwareData);
	}

	public void readData(Uri data) {
		if (data != null) {
			// With no read permission nothing is read yet; the grant arrives in
			// onRequestPermissionsResult, which calls readData() again.
			if (!RequestPermission.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, this)) {
				String[] perm = new String[1];
				perm[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
				bus.post(new AppPermission(this, perm));

			}
			else {
				bus.post(new ReceiveData(data));
			}
		}
		else {
			// A null Uri still produces an event, so listeners learn that there is no data.
			bus.post(new ReceiveNoData());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the first READ_EXTERNAL_STORAGE entry is handled, and the result is taken from
		// grantResults[0]; an empty grantResults array counts as a denial.
		for (String param:permissions) {
			if (param.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					readData();
				}
				else
				{
					bus.post(new ReceiveNoData());
				}
				break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		// The new Uri overwrites the cached one even when null, but a null Uri posts nothing here,
		// unlike readData().
		firmwareData = newIntent.getData();
		if (firmwareData != null) {
			readData(firmwareData);
		}
	}

	@Override
	protected boolean displayHomeAsUp() {
		return false;
	}

	@Override
	protected boolean hasBackStack() {
		return false;
	}

	@Override
	public void onNavigationDrawerItemSelected(MenuComponent menuComponent) {
		// Choosing the section whose title is already shown does nothing, because lastTitle holds
		// that title's string.
		if (resources.getString(menuComponent.getTitle()).equals(lastTitle)) {
			return;
		}

		// Sections that allow a direct request switch through changeSection; any other component
		// is posted on the bus for its listeners.
		if (menuComponent instanceof SectionComponent && ((SectionComponent)menuComponent).canBeRequestedDirectly()) {
			changeSection.act(menuComponent);
		}
		else {
			bus.post(menuComponent);
		}
	}

	public boolean isDrawerOpen() {
		return navigationDrawer.isDrawerOpen();
	}

	/**
	 * Receives the event posted by the FinishActivity act and closes this activity.
	 */
	@Subscribe
	public void onFinishActivityEvent(FinishActivity finishActivity) {
		finish();
	}

	@Override
	protected void setTitleBar(int newTitle) {
		// Keeps the resolved title so onNavigationDrawerItemSelected can compare against it, and
		// syncs the drawer's selection to the same title resource.
		lastTitle = resources.getString(newTitle);
		tacxToolbar.setTitle(lastTitle);
		navigationDrawer.selectMenuComponent(newTitle);
	}

	@Subscribe
	public void onUpdateMenu(UpdateMenu event) {
		navigationDrawer.updateFilter();
	}
}
