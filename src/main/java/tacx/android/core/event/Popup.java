/*
 * An immutable carrier of the anchor view and the menu id for one popup request; both fields are
 * set once.
 */
package tacx.android.core.event;

import android.view.View;

/**
 * Asks the resumed activity to show the popup menu {@code menu} anchored at {@code view}.
 */
public class Popup {
  public final View view;
  public final int menu;

  public Popup(View view, int menu) {
    this.view = view;
    this.menu = menu;
  }
}
