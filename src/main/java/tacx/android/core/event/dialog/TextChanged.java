/*
 * Immutable message holding a dialog and new text, either as an int or as a String. The other
 * field is left as 0 or null, so an intText of 0 does not show which form was used.
 */
package tacx.android.core.event.dialog;

import tacx.android.core.ContentDialog;

public class TextChanged {

  public final int intText;
  public final String stringText;
  public final ContentDialog dialog;

  public TextChanged(int text, ContentDialog dialog) {
    this.intText = text;
    this.stringText = null;
    this.dialog = dialog;
  }

  public TextChanged(String text, ContentDialog dialog) {
    this.stringText = text;
    this.intText = 0;
    this.dialog = dialog;
  }
}
