/*
 * Base of every navigation drawer entry. Subclasses set the title and layout resources and say
 * whether they are headers. The shared flags decide whether the row appears and whether it can be
 * chosen.
 */
package tacx.android.core.data.menu;

import tacx.android.core.data.adapter.MenuComponentArrayAdapter;

/**
 * One row of the navigation drawer: a title, an optional secondary text, and whether it is shown
 * and can be chosen.
 */
public abstract class MenuComponent {
    /**
     * String resource id of the title.
     */
    protected int title;
    /**
     * Layout resource of the row.
     */
    protected int layout;
    /**
     * Null until set.
     */
    private String secondaryText;
    /**
     * Visible and enabled by default, so a new component appears and can be picked until told
     * otherwise.
     */
    private boolean hidden = false;
    private boolean enabled = true;

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /**
     * Hidden components are left out of the drawer list.
     */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Disabled components are shown with their availability text and cannot be selected.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract boolean isHeader();

    /**
     * View type of this component in the drawer list.
     */
    public int type() {
        // Defaults to the ordinary component row. A subclass that needs another row kind overrides
        // this to get its own view type.
        return MenuComponentArrayAdapter.TYPE_COMPONENT;
    }
}
