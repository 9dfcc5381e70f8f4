/*
 * An immutable event holding the Uri the app was started with, stored as given.
 */
package tacx.android.core.event;

import android.net.Uri;

/**
 * The app was started with data to open, e.g. a firmware file.
 */
public class ReceiveData {
  public final Uri data;

  public ReceiveData(Uri data) {
    this.data = data;
  }
}
