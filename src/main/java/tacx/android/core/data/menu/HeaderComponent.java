/*
 * A menu component for a navigation header row. It uses the drawer header layout, reports the
 * adapter's header view type and marks itself as a header.
 */
package tacx.android.core.data.menu;

import tacx.android.core.R;
import tacx.android.core.data.adapter.MenuComponentArrayAdapter;

/**
 * Component used as header on your NavigationDrawer.
 */
public class HeaderComponent extends MenuComponent {

    public HeaderComponent() {
        layout = R.layout.listview_drawer_header;
    }

    @Override
    public int type() {
        return MenuComponentArrayAdapter.TYPE_HEADER;
    }

    @Override
    public boolean isHeader() {
        return true;
    }
}
