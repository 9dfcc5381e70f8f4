/*
 * Pairs an activity with a set of permission strings. The varargs array reference is kept as
 * passed and returned by getPermissions.
 */
package tacx.android.core.event;

import android.app.Activity;

public class AppPermission {

  String[] permissions;

  Activity activity;


  public AppPermission(Activity activity, String... permissions) {
    this.permissions = permissions;
    this.activity = activity;
  }

  public String[] getPermissions() {
    return permissions;
  }

  public Activity getActivity() {
    return activity;
  }

}
