package tacx.android.core.data.menu;

import java.util.List;

/**
 * The navigation drawer's components, in drawer order.
 */
public interface MenuComponents extends List<MenuComponent> {
}
