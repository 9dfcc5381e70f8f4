package tacx.android.core.data.menu;

import android.content.Context;

import com.google.inject.Inject;

import lormetra.rs.workingon.WorkingOn;

import javax.inject.Singleton;

/**
 * Utilities to help manipulate with your Drawer elements.
 */
@Singleton
public class MenuUtils {
    @Inject
    MenuComponents components;

    /**
     * Adds component to navigation, if it isn't null.
     *
     * @param menuComponents Menu components you want to add.
     */
    public void addIfNotNull(MenuComponent... menuComponents) {
        for (MenuComponent menuComponent : menuComponents) {
            if (menuComponent != null) {
                // There is no duplicate check, so the same component can be added twice.
                components.add(menuComponent);
            }
        }
    }

    /**
     * Removes menu component from navigation.
     *
     * @param menuComponents Menu components you want to remove.
     */
    public void remove(MenuComponent... menuComponents) {
        for (MenuComponent menuComponent : menuComponents) {
            if (menuComponent != null) {
                components.remove(menuComponent);
            }
        }
    }

    /**
     * Adds or moves component after another component.
     *
     * @param componentToAdd Component which should be on navigation or just moved.
     * @param componentAbove Already existing component, right above componentToAdd.
     */
    public void addOrMoveAfter(MenuComponent componentToAdd, MenuComponent componentAbove) {
        // Removing first means an existing component is moved instead of duplicated. If
        // componentAbove is not found, componentToAdd ends up removed and not re-added.
        remove(componentToAdd);
        for (int i = 0; i < components.size(); i++) {
            // Matches by identity, not equals.
            if (componentAbove == components.get(i)) {
                components.add(i + 1, componentToAdd);
                return;
            }
        }
    }

    /**
     * Retrieves the section whose fragment is currently worked on, or else the first section
     * from navigation.
     *
     * @return Matching section, or the first available section.
     */
    public SectionComponent getFirstSection(Context context) {
        SectionComponent firstMenuComponent = null;
        for (MenuComponent menuComponent : components) {
            if (menuComponent instanceof SectionComponent) {
                if (firstMenuComponent == null) {
                    firstMenuComponent = (SectionComponent) menuComponent;
                }
                // A new fragment is instantiated for every section only to compare its class with
                // WorkingOn.fragmentClass.
                if ((((SectionComponent) menuComponent).getFragment(context).getClass()) == WorkingOn.fragmentClass) {
                    return (SectionComponent) menuComponent;
                }
            }
        }

        if (firstMenuComponent == null) {
            // Throws instead of returning null when there is no section at all.
            throw new RuntimeException("You need to have at least section entry for your NavigationDrawer");
        }
        return firstMenuComponent;
    }
}
