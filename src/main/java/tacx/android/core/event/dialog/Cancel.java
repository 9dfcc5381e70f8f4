/*
 * An immutable event naming which ContentDialog was answered, so subscribers can tell dialogs
 * apart.
 */
package tacx.android.core.event.dialog;

import tacx.android.core.ContentDialog;

/**
 * The dialog was answered negatively or cancelled.
 */
public class Cancel {
  public final ContentDialog dialog;

  public Cancel(ContentDialog dialog) {
    this.dialog = dialog;
  }
}
