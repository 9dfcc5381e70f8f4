/*
 * Immutable result of confirming a content dialog, carrying text, a number or both. The text-only
 * constructor leaves value null, and the number-only constructor sets the text to the empty
 * string, so receivers should test value for null.
 */
package tacx.android.core.event.dialog;

import tacx.android.core.ContentDialog;

public class Affirm {

  public final ContentDialog dialog;
  public final String editTextValue;
  public final Double value;

  public Affirm(ContentDialog dialog, String editTextValue) {
    this(dialog, editTextValue, null);
  }

  public Affirm(ContentDialog dialog, Double value) {
    this(dialog, "", value);
  }

  public Affirm(ContentDialog dialog, String editTextValue, Double value) {
    this.dialog = dialog;
    this.editTextValue = editTextValue;
    this.value = value;
  }
}
