/*
 * Serves app resources and a few platform actions to shared code through the ResourceManager
 * interface. Lookups resolve a key name to a resource id, first in the app's own package and then
 * in the tacx.unified package. They then read a string, plural, color or integer, substituting a
 * placeholder, the key itself or zero when nothing is found. Resolved strings are cached per key,
 * and the cache is emptied when the device locale changes. Other methods load raw firmware bytes,
 * fill Phrase templates, and start email, browser and keep-screen-on actions through the stored
 * context.
 */
package tacx.android.core.unified.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.view.WindowManager;

import com.google.common.io.ByteStreams;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.squareup.phrase.Phrase;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import dranoren.plotlib.PlotColor;

import tacx.android.core.R;
import tacx.android.core.util.TacxVersionHelper;
import tacx.unified.android.AndroidHttpConnection;
import tacx.unified.communication.firmware.HttpConnection;
import tacx.unified.settings.ResourceManager;

@Singleton
public class AndroidResourceManager implements ResourceManager {

  private static final String RESOURCE_PACKAGE = "tacx.unified";

  @Inject
  Resources mResources;

  @Inject
  TacxVersionHelper mTacxVersionHelper;

  /**
   * Holds only successful lookups; keys that fall back to returning themselves are resolved again
   * on every call.
   */
  private final Map<String, String> mStringsCache = new HashMap<>();

  Context mContext = null;

  @Inject
  public AndroidResourceManager(Context context) {
    mContext = context;

    // register locale change listener to clear the strings cache
    IntentFilter f = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
    context.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent i) {
          // Cached strings belong to the old locale, so without clearing they would keep showing
          // the previous language.
          mStringsCache.clear();
      }
    }, f);
  }

  /**
   * Get a resource integer identifier by key in the current application context
   *
   * @param key          the resource key
   * @param resourceType the resource type eg "string"
   * @return 0 if no resource is found
   */
  public int resourceByKey(final String key, final String resourceType) {

    int resourceID = 0;

    if (mContext == null) { return resourceID; }

    resourceID = mContext.getResources().getIdentifier(key, resourceType, mContext.getPackageName());

    if (resourceID == 0) {
      // Falls back to the shared tacx.unified package when the app package has no such resource.
      resourceID = mContext.getResources().getIdentifier(key, resourceType, RESOURCE_PACKAGE);
    }

    return resourceID;
  }

  public int stringResourceByKey(final String key) {
    return resourceByKey(key, "string");
  }

  public int pluralResourceByKey(final String key) {
    int pluralsResourceId = resourceByKey(key, "plurals");

    if (pluralsResourceId == 0) {
      // A missing plural resolves to a placeholder string id instead of zero.
      pluralsResourceId = R.string.placeholder;
    }

    return pluralsResourceId;
  }

  public int colorResourceByKey(final String key) {
    int colorResourceId = resourceByKey(key, "color");

    if (colorResourceId == 0) {
      colorResourceId = R.color.placeholder;
    }

    return colorResourceId;
  }

  /**
   * Returns the packed color int of the resource, or zero if reading it throws.
   */
  public int colorByKey(final String key) {
    try {
      int resourceId = colorResourceByKey(key);
      if (resourceId != 0) {
        return mContext.getResources().getColor(resourceId);
      }
      else {
        return mContext.getResources().getColor(R.color.placeholder);
      }

    } catch (Resources.NotFoundException e) {
      return 0;
    }
  }

  public String hexColorByKey(final String key) {
    // Masks off the alpha byte and prints six uppercase hex digits; for example, 0x80336699
    // becomes #336699.
    return String.format("#%06X", (0xFFFFFF & colorByKey(key)));
  }

  @Override
  public String getStringByKey(final String key) {

    if (mStringsCache.containsKey(key))
    {
        // A cache hit skips the resource lookup entirely.
        return mStringsCache.get(key);
    }

    try {
      if (mContext == null || key == null) { return ""; }

      int resourceId = stringResourceByKey(key);
      if (resourceId != 0) {
        String result = mContext.getResources().getString(resourceId);
        mStringsCache.put(key, result);
        return result;
      }
      else {
        // An unknown key is returned unchanged, so callers see the raw key rather than an empty
        // string.
        return key;
      }
    } catch (Resources.NotFoundException e) {
      return "NotFoundException";
    }
  }

  @Override
  public String getQuantityStringByKey(final String key, final int count) {
    try {
      if (mContext == null)  { return ""; }

      int resourceId = pluralResourceByKey(key);
      if (resourceId != 0) {
        // Count is passed both as the quantity that picks the plural form and as the format
        // argument; for example, count 3 selects the form for 3 and fills its number placeholder
        // with 3.
        return mContext.getResources().getQuantityString(resourceId, count, count);
      } else {
        return key;
      }
    }
    catch (Resources.NotFoundException e) {
      return "NotFoundException";
    }
  }

  @Override
  public void keepScreenOn(final boolean enable) {
    // Only an activity has a window; with any other context the call does nothing.
    if (mContext instanceof Activity) {
      final Activity activity = (Activity)mContext;

      // Window flags are changed on the UI thread, so the change is posted there.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (enable) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          }
          else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          }
        }
      });
    }
  }

  @Override
  public byte[] loadFirmware(final String filename, String extension) {
    try {
      // Resolves the file name among the raw resources of the app package.
      final int res = mResources.getIdentifier(filename, "raw", mContext.getPackageName());
      return ByteStreams.toByteArray(mResources.openRawResource(res));
    } catch (IOException e) {
      // An IO failure while reading is rethrown as an unchecked exception.
      throw new RuntimeException("Incorrect firmware file", e);
    }
  }

  @Override
  public String getPhrase(String phrase, String... strings){
    // Extract a key value list
    boolean valueIsField = true;
    Phrase p = Phrase.from(phrase);
    String FieldText = "";
    for (String s : strings) {
      if (valueIsField) {
        FieldText = s;
      }
      else {
        p = p.putOptional(FieldText, s);
      }
      valueIsField = !valueIsField;
    }

    return p.format().toString();
  }

  @Override
  public File getFirmwareDirectory() {
    // Returns the app's firmware directory, creating it if it does not exist.
    return mContext.getDir("firmware", 0);
  }

  @Override
  public String getBaseFirmwareUrl() {
    return getStringByKey("firmwareBucket");
  }

  @Override
  public String getApplicationVersion(){
    return mTacxVersionHelper.getVersionName();
  }

  @Override
  public String getApplicationBuild(){
    return mTacxVersionHelper.getVersionCode();
  }

  @Override
  public HttpConnection getHttpConnection() {
    return new AndroidHttpConnection();
  }

  @Override
  public void sendEmail(String subject, String to, String body) {

      Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse( "mailto:" + Uri.encode(to)));

      emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
      emailIntent.putExtra(Intent.EXTRA_TEXT, body);

      // The chooser lets the user pick among apps that handle the mailto target.
      Intent chooserIntent = Intent.createChooser(emailIntent, null);

      // A new task is required because the context may not be an activity.
      chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      mContext.startActivity(chooserIntent);

    }

  @Override
  public void openLink(String url) {
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(browserIntent);
  }


  @Override
  public PlotColor getColorByKey(String key) {
    return new PlotColor(colorByKey(key));
  }

  public int getIntByKey(final String key) {
    try {
      // A missing integer resource and a lookup failure both yield zero, so callers cannot tell
      // them apart from a stored zero.
      int resourceId = resourceByKey(key, "integer");
      if (resourceId != 0) {
        return mContext.getResources().getInteger(resourceId);
      }
      else {
        return 0;
      }
    } catch (Resources.NotFoundException e) {
      return 0;
    }
  }
}
