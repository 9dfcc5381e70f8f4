/*
 * An immutable event naming which ContentDialog was closed, so subscribers can tell dialogs apart.
 */
package tacx.android.core.event.dialog;

import tacx.android.core.ContentDialog;

/**
 * The neutral button of the dialog was pressed.
 */
public class Ok {
  public final ContentDialog dialog;

  public Ok(ContentDialog dialog) {
    this.dialog = dialog;
  }
}
