/*
 * Fragment that lists menu components in a drawer and reports the user's pick to the host activity
 * through NavigationDrawerCallbacks. It keeps the full injected menuComponents alongside
 * filteredMenuComponents, which holds only the entries that are not hidden. Selection uses
 * filtered indices, saved state stores a full-list index, and list-view positions are shifted by
 * the header row count. selectItem and updateFilter share selectLock and the current component.
 * The host must call setUp while the fragment is attached, to wire the drawer, the action-bar
 * toggle and the first-run auto-open.
 */
package tacx.android.core.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.inject.Inject;

import lormetra.rs.le.mock.LeSessionController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import tacx.android.core.R;
import tacx.android.core.annotation.BrandName;
import tacx.android.core.annotation.MainMenu;
import tacx.android.core.data.adapter.MenuComponentArrayAdapter;
import tacx.android.core.data.menu.HeaderComponent;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.core.data.menu.MenuComponents;
import tacx.android.core.data.menu.SectionComponent;
import tacx.android.core.util.LifecycleManager;
import tacx.android.ui.base.BaseFragment;
import tacx.android.ui.base.MockMenuManager;

public class NavigationDrawer extends BaseFragment {

  /**
   * Bundle key for the current component's index in the full, unfiltered list, so the saved choice
   * does not depend on which entries are hidden.
   */
  private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

  /**
   * Preference key marking that the user has opened the drawer by hand; while it is false, setUp
   * opens the drawer on a fresh start.
   */
  private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

  private NavigationDrawerCallbacks mCallbacks;

  @Inject
  SharedPreferences sharedPreferences;

  private ActionBarDrawerToggle drawerToggle;

  private DrawerLayout drawerLayout;
  private ListView drawerListView;
  private View mFragmentContainerView;

  private boolean userLearnedDrawer;

  private boolean fromSavedInstanceState;

  /**
   * Last component selected non-temporarily; null until then, and used to restore the checked row.
   */
  private MenuComponent currentMenuComponent = null;

  @Inject
  MenuComponents menuComponents;

  @Inject
  MockMenuManager mockMenuManager;

  /**
   * Optional injection leaves this false when no binding exists, which selects the default logo in
   * onCreateView.
   */
  @Inject(optional = true)
  @BrandName
  boolean useGarmin;

  @Inject
  @MainMenu
  Integer mainMenu;

  @Inject
  LifecycleManager lifecycleManager;

  @Inject(optional = true)
  LeSessionController sessionController;

  MenuComponentArrayAdapter arrayAdapter;

  /**
   * Must stay reentrant, because updateFilter holds it while goToFirstMenuComponent calls
   * selectItem, which locks again.
   */
  private ReentrantLock selectLock = new ReentrantLock();

  /**
   * Non-hidden entries of menuComponents in the same order; the adapter and selectItem work with
   * its indices.
   */
  private final List<MenuComponent> filteredMenuComponents = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    userLearnedDrawer = sharedPreferences.getBoolean(PREF_USER_LEARNED_DRAWER, false);

    if (savedInstanceState != null) {
      fromSavedInstanceState = true;
      // If nothing was saved under the key, getInt yields 0, so the first entry of the full list
      // is restored.
      final int currentPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
      if (currentPosition >= 0 && currentPosition < menuComponents.size()) {
        currentMenuComponent = menuComponents.get(currentPosition);
        selectItem(getFilteredPosition(currentMenuComponent));
      } else {
        goToFirstMenuComponent();
      }
    } else {
      goToFirstMenuComponent();
    }
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // indicate that this fragment would like to add an item to the action bar
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    drawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    // The code treats id as the filtered index; the top header row has id -1 and is skipped, and
    // header components cannot be picked. Clicks are temporary: the host is notified, but the
    // checked row and the current component stay as before.
    drawerListView.setOnItemClickListener((parent, view, position, id) -> {
      if (id >= 0 && filteredMenuComponents.get((int) id) instanceof SectionComponent) {
        selectItem((int) id, true);
      }
    });
    // The filter is built before the adapter, because the adapter is constructed over
    // filteredMenuComponents.
    updateFilter();
    arrayAdapter = new MenuComponentArrayAdapter(getActivity(), R.layout.listview_drawer_item, R.layout.listview_drawer_header, filteredMenuComponents);
    RelativeLayout topHeader = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.listview_drawer_topheader, drawerListView, false);
    ImageView logo = topHeader.findViewById(R.id.logo);
    if (useGarmin) {
      logo.setImageResource(R.drawable.garmin_logo);
    } else {
      logo.setImageResource(R.drawable.tacx_logo);
    }
    // Adding this header shifts every list position past the filtered index, and setItemChecked
    // compensates for that.
    drawerListView.addHeaderView(topHeader);
    drawerListView.setAdapter(arrayAdapter);
    // Check the currently selected menu component, if any.
    setItemChecked(getFilteredPosition(currentMenuComponent));
    return drawerListView;
  }

  private int getFilteredPosition(MenuComponent menuComponent) {
    return filteredMenuComponents.indexOf(menuComponent);
  }

  private int getPosition(MenuComponent menuComponent) {
    return menuComponents.indexOf(menuComponent);
  }

  /**
   * Does nothing once a component is current. Otherwise it picks the first non-header filtered
   * entry; if that entry is disabled, selectItem rejects it and no later entry is tried.
   */
  public void goToFirstMenuComponent() {
    if (currentMenuComponent != null) {
      return;
    }
    for (MenuComponent menuComponent : filteredMenuComponents) {
      if (!(menuComponent instanceof HeaderComponent)) {
        selectItem(getFilteredPosition(menuComponent));
        return;
      }
    }
  }

  /**
   * Compares title by value and selects the first match in the filtered list; hidden components
   * and unknown titles leave the selection unchanged.
   */
  public void selectMenuComponent(int title) {
    for (MenuComponent menuComponent : filteredMenuComponents) {
      if (menuComponent.getTitle() == title) {
        selectItem(getFilteredPosition(menuComponent));
        return;
      }
    }
  }

  public boolean isDrawerOpen() {
    // Always false until setUp has supplied the drawer layout.
    return drawerLayout != null && drawerLayout.isDrawerOpen(mFragmentContainerView);
  }

  /**
   * Users of this fragment must call this method to set up the navigation drawer interactions.
   *
   * @param fragmentId   The android:id of this fragment in its activity's layout.
   * @param drawerLayout The DrawerLayout containing this fragment's UI.
   */
  public void setUp(int fragmentId, DrawerLayout drawerLayout) {
    // getActivity must be non-null here. drawerToggle is created only in this method, so
    // onConfigurationChanged and onOptionsItemSelected depend on this having run.
    mFragmentContainerView = getActivity().findViewById(fragmentId);
    this.drawerLayout = drawerLayout;

    // set a custom shadow that overlays the main content when the drawer opens
    this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    goToFirstMenuComponent();

    // ActionBarDrawerToggle ties together the the proper interactions
    // between the navigation drawer and the action bar app icon.
    drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.app_name, R.string.app_name) {
      @Override
      public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // A close can arrive after the fragment has been removed, when getActivity would return
        // null.
        if (!isAdded()) {
          return;
        }
        getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
      }

      @Override
      public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!isAdded()) {
          return;
        }
        if (!userLearnedDrawer) {
          // The user manually opened the drawer; store this flag to prevent auto-showing
          // the navigation drawer automatically in the future.
          userLearnedDrawer = true;
          SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
          sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
        }
        getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
      }
    };

    // Auto-opens only on a fresh start for a user who has never opened the drawer by hand.
    if (!userLearnedDrawer && !fromSavedInstanceState) {
      this.drawerLayout.openDrawer(mFragmentContainerView);
    }

    // Defer the drawer toggle synchronization.
    this.drawerLayout.post(new Runnable() {
      @Override
      public void run() {
        // Posting delays syncState until the drawer layout has handled its pending work, so the
        // indicator matches the drawer's real state.
        drawerToggle.syncState();
      }
    });

    this.drawerLayout.addDrawerListener(drawerToggle);
  }

  void selectItem(int filteredPosition) {
    selectItem(filteredPosition, false);
  }

  void selectItem(int filteredPosition, boolean temporary) {
    // Rejects out-of-range indices (including -1 from a failed lookup), header rows and disabled
    // entries. Otherwise it checks the row, closes the drawer and notifies the host, then records
    // the component as current or, when temporary, moves the check back. Example: with current at
    // index 2, a temporary pick of 5 checks row 5 and reports component 5, then re-checks row 2.
    selectLock.lock();
    try {
      if (filteredPosition < 0 || filteredPosition >= filteredMenuComponents.size()
          || filteredMenuComponents.get(filteredPosition) instanceof HeaderComponent
          || !filteredMenuComponents.get(filteredPosition)
          .isEnabled()) {
        return;
      }
      setItemChecked(filteredPosition);
      if (drawerLayout != null) {
        // Close the drawer
        drawerLayout.closeDrawer(mFragmentContainerView);
      }
      if (mCallbacks != null) {
        mCallbacks.onNavigationDrawerItemSelected(filteredMenuComponents.get(filteredPosition));
      }
      if (temporary) {
        setItemChecked(getFilteredPosition(currentMenuComponent));
      } else {
        currentMenuComponent = filteredMenuComponents.get(filteredPosition);
      }
    } finally {
      selectLock.unlock();
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // Rethrown with a message naming the required interface, so a host that does not implement
      // it fails at attach time.
      mCallbacks = (NavigationDrawerCallbacks) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // With no host attached, selectItem skips the callback.
    mCallbacks = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stores the full-list index; when no component is current the lookup gives -1 and nothing is
    // written.
    int pos = getPosition(currentMenuComponent);
    if (pos != -1) {
      outState.putInt(STATE_SELECTED_POSITION, pos);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Forward the new configuration the drawer toggle component.
    drawerToggle.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // If the drawer is open, show the global app actions in the action bar.
    if (drawerLayout != null && isDrawerOpen()) {
      // The main menu shows only while the drawer is open; the drawer listeners invalidate the
      // options menu, so this runs again on each open and close.
      inflater.inflate(mainMenu, menu);
    }
    mockMenuManager.buildMenu(menu, inflater);
    if (lifecycleManager.canGiveFeedback()) {
      menu.add("feedback").setOnMenuItemClickListener(item -> {
        lifecycleManager.giveFeedback(getActivity());
        return true;
      });
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Order matters: the toggle gets the item first, then the mock menu, then the default
    // handling.
    return drawerToggle.onOptionsItemSelected(item)
        || mockMenuManager.onOptionsItemSelecteds(item)
        || super.onOptionsItemSelected(item);
  }

  /**
   * Callbacks interface that all activities using this fragment must implement.
   */
  public interface NavigationDrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(MenuComponent menuComponent);
  }

  public void updateFilter() {
    // Rebuilds the filtered list from scratch in the original order and refreshes the adapter if
    // the view exists. It then re-checks the current component if that is still enabled; when none
    // is current, it selects the first entry.
    selectLock.lock();
    try {
      filteredMenuComponents.clear();
      for (MenuComponent mc : menuComponents) {
        if (!mc.isHidden()) {
          filteredMenuComponents.add(mc);
        }
      }
      if (arrayAdapter != null) {
        arrayAdapter.notifyDataSetChanged();
      }
      if (currentMenuComponent != null) {
        if (currentMenuComponent.isEnabled()) {
          setItemChecked(getFilteredPosition(currentMenuComponent));
        }
      } else {
        goToFirstMenuComponent();
      }
    } finally {
      selectLock.unlock();
    }
  }

  private void setItemChecked(int pos) {
    if (drawerListView != null) {
      // List positions include header rows: filtered index 2 with one header becomes list position
      // 3.
      drawerListView.setItemChecked(drawerListView.getHeaderViewsCount() + pos, true);
    }
  }

}
