/*
 * An immutable event holding the ContentDialog instance to show, passed by reference rather than
 * copied.
 */
package tacx.android.core.event.dialog;

import tacx.android.core.ContentDialog;

/**
 * Asks the resumed activity to show the dialog.
 */
public class Pop {
  public final ContentDialog dialog;

  public Pop(ContentDialog dialog) {
    this.dialog = dialog;
  }
}
