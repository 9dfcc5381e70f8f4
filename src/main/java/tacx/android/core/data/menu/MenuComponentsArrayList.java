package tacx.android.core.data.menu;

import java.util.ArrayList;

import javax.inject.Singleton;

/**
 * The one list of menu components that the menu modules fill and the drawer shows.
 */
@Singleton
public class MenuComponentsArrayList extends ArrayList<MenuComponent> implements MenuComponents {
}
