/*
 * Collects debug menu entries grouped by submenu title and adds them to an options menu when
 * buildMenu is called. Each entry is either a title with a click listener or a menu resource
 * inflated into the submenu; resource entries also register a handler that onOptionsItemSelecteds
 * tries in turn. Submenus appear in the order their titles were first used, as the map is a
 * LinkedHashMap.
 */
package tacx.android.ui.base;

import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Simple mock menu builder
 *
 */

@Singleton
public class MockMenuManager {

    @Inject
    Resources resources;

    /**
     * Keyed by submenu title; each list keeps its entries in the order they were added.
     */
    Map<String, List<MockMenu>> mockMenuItems = new LinkedHashMap<>();

    /**
     * Handlers from resource-based entries, asked in registration order by onOptionsItemSelecteds.
     */
    List<OnOptionsItemSelected> onOptionsItemSelecteds = new ArrayList<>();

    /**
     * Creates and stores an empty list the first time a submenu title is seen, so later adds for
     * that title share it.
     */
    private List<MockMenu> getMockMenus(String submenu) {
        List<MockMenu> subMenuEntries = mockMenuItems.get(submenu);
        if (subMenuEntries == null) {
            subMenuEntries = new ArrayList<>();
            mockMenuItems.put(submenu, subMenuEntries);
        }
        return subMenuEntries;
    }

    /**
     * Add an item to the given submenu
     */
    public MockMenuManager addMockMenu(String submenu, String title, MenuItem.OnMenuItemClickListener l) {
        getMockMenus(submenu).add(new MockMenu(title, l));
        return this;
    }

    public MockMenuManager addMockMenu(String title, MenuItem.OnMenuItemClickListener l) {
        // Entries without a submenu go under a submenu titled "mock".
        return addMockMenu("mock", title, l);
    }

    public MockMenuManager addMockMenu(String submenu, int titleRes, MenuItem.OnMenuItemClickListener l) {
        return addMockMenu(submenu,resources.getString(titleRes), l);
    }

    /**
     * Both ids are resolved to strings through the injected Resources before delegating.
     */
    public MockMenuManager addMockMenu(int submenu, int titleRes, MenuItem.OnMenuItemClickListener l) {
        return addMockMenu(resources.getString(submenu), resources.getString(titleRes), l);
    }

    public MockMenuManager addMockMenu(int submenu, String title, MenuItem.OnMenuItemClickListener l) {
        return addMockMenu(resources.getString(submenu), title, l);
    }

    /**
     * Add a menu with a menu resource id, after creation clicks can be forwarded to all onOptionsItemSelected listeners
     */
    public MockMenuManager addMockMenu(String subMenu, int menuRes, MockMenuManager.OnOptionsItemSelected onOptionsItemSelected) {
        // The handler is added on each call, so the same handler added twice is asked twice for an
        // item it does not handle.
        onOptionsItemSelecteds.add(onOptionsItemSelected);
        getMockMenus(subMenu).add(new MockMenu(menuRes));
        return this;
    }

    public interface OnOptionsItemSelected {
        boolean onOptionsItemSelected(MenuItem item);
    }

    public void buildMenu(Menu menu, MenuInflater inflator) {
        for (String subMenuTitle : mockMenuItems.keySet()) {
            List<MockMenu> subMenuEntries = mockMenuItems.get(subMenuTitle);
            // A list with no entries adds no submenu.
            if (subMenuEntries.size() < 1) {
                continue;
            }
            SubMenu subMenu = menu.addSubMenu(subMenuTitle);

            for (MockMenu mockMenu : subMenuEntries) {
                // A null title marks a resource entry from the MockMenu(int) constructor; title
                // entries get their listener attached directly, while inflated items rely on
                // onOptionsItemSelecteds for clicks.
                if (mockMenu.title != null) {
                    subMenu.add(mockMenu.title).setOnMenuItemClickListener(mockMenu.listener);
                }
                else {
                    inflator.inflate(mockMenu.menuRes, subMenu);
                }
            }

        }
    }

    /**
     * Stops at the first handler that returns true; returns false when none handles the item or
     * none is registered.
     */
    public boolean onOptionsItemSelecteds(MenuItem item) {
        for (OnOptionsItemSelected selected : onOptionsItemSelecteds) {
            if (selected.onOptionsItemSelected(item))
                return true;
        }
        return false;
    }


    /**
     * Holds either a title with its listener or a menu resource id; title stays null in the
     * resource form, which buildMenu uses to tell them apart.
     */
    class MockMenu {
        String title = null;
        int menuRes;
        MenuItem.OnMenuItemClickListener listener;

        public MockMenu(int menuRes) {
            this.menuRes = menuRes;
        }

        public MockMenu(String title, MenuItem.OnMenuItemClickListener listener) {
            this.title = title;
            this.listener = listener;
        }
    }

}
