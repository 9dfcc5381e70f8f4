/*
 * Decides whether to open the store-review dialog activity and handles that dialog's button
 * clicks, keeping the user's answers in shared preferences. requestReview launches the dialog only
 * when three things hold: at least five minutes of uptime have passed since the last dismissal
 * recorded by onDialogDismiss, the current version has not been reviewed, and the user has not
 * opted out. A negative click stores the opt-out, and a positive click opens the store page and
 * stores the current version. Every click then commits the edits and dismisses the dialog.
 */
package tacx.android.core.review;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import tacx.android.core.StoreReviewDialogActivity;
import tacx.unified.StoreReviewManager;

public class AndroidStoreReviewManager
    implements StoreReviewManager, DialogInterface.OnClickListener {

  private static final String TAG = StoreReviewManager.class.getSimpleName();

  private static final String KEY_DONT_SHOW_AGAIN = "KEY_DONT_SHOW_AGAIN";
  private static final String KEY_LAST_CHECKED_VERSION = "KEY_LAST_CHECKED_VERSION";

  /**
   * Minimum gap between a dialog dismissal and the next launch: five minutes, which is 300000
   * milliseconds.
   */
  private static final long MINIMUM_DISPLAY_DELAY =  TimeUnit.MINUTES.toMillis(5);

  /**
   * Starts at zero, so the first request passes the gap check only once uptime since boot reaches
   * five minutes; it lives only in memory, so a new instance starts over.
   */
  private long lastDialogDismissTs = 0L;

  private final SharedPreferences preferences;
  private final Context ctx;
  private final String versionName;

  public AndroidStoreReviewManager(final SharedPreferences preferences,
                                   final Context ctx,
                                   final String versionName) {
    this.preferences = preferences;
    this.ctx = ctx;
    this.versionName = versionName;
  }

  @Override
  public void requestReview() {
    if ((SystemClock.uptimeMillis() - lastDialogDismissTs) >= MINIMUM_DISPLAY_DELAY) {
      // The stored version is written only by a positive click, so reviewing one version blocks
      // further prompts until versionName changes.
      if (versionName.equals(getLastCheckedVersion())) {
        Log.d(TAG, "Rate request is ignored. Reason [This version is already voted]");
      } else if (isSuspendedIndefinitely()) {
        Log.d(TAG, "Rate request is ignored. Reason [User suspended dialog indefinitely]");
      } else {
        ctx.startActivity(StoreReviewDialogActivity.intent(ctx));
      }
    }
  }

  private String getLastCheckedVersion() {
    return preferences.getString(KEY_LAST_CHECKED_VERSION, "");
  }

  private Boolean isSuspendedIndefinitely() {
    return preferences.getBoolean(KEY_DONT_SHOW_AGAIN, false);
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    SharedPreferences.Editor editor = preferences.edit();

    if (which == DialogInterface.BUTTON_NEGATIVE) {
      editor.putBoolean(KEY_DONT_SHOW_AGAIN, true);
    } else if (which == DialogInterface.BUTTON_POSITIVE) {
      final String appPackageName = ctx.getPackageName();
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                                   Uri.parse("market://details?id=" + appPackageName));
        // The flag is needed because ctx may not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        Log.e(TAG, "No Play Store installed on device", e);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                                   Uri.parse("https://play.google.com/store/apps/details?id="
                                             + appPackageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
      }
      editor.putString(KEY_LAST_CHECKED_VERSION, versionName);

    }
    // Commits synchronously; a click on any other button reaches here with nothing put, so no
    // preference changes.
    editor.commit();
    dialog.dismiss();
  }

  public void onDialogDismiss() {
    lastDialogDismissTs = SystemClock.uptimeMillis();
  }
}
