/*
 * Serves the shared settings layer's resource requests on Android by turning string keys into
 * resource ids of the given Activity and reading strings, colors, plurals and raw bytes through
 * them. Every key lookup goes through resourceByKey, which tries the app's own package first and
 * the shared package second. The typed wrappers then swap in the placeholder string or color id
 * when that lookup yields 0. Firmware bytes come from raw resources via bytesByKey and
 * bytesFromInputStream, while the email, link and screen methods hand intents or window flags to
 * the Activity, so all of them depend on the Activity given to the constructor.
 */
package tacx.unified.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.WindowManager.LayoutParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import dranoren.plotlib.PlotColor;

import tacx.unified.communication.firmware.HttpConnection;
import tacx.unified.settings.ResourceManager;

public class TacxAndroidResourceManager implements ResourceManager {

    /**
     * Source of resources, assets and the files directory, and the target for intents; only the
     * key lookup methods check it for null, the loading and intent methods use it directly.
     */
    final Activity activity;
    private static final String basePath = ""; //$NON-NLS-1$
    /**
     * Resource ids returned when a string, plural or color key resolves to 0; if one of these is
     * itself 0, the lookups below fall through to their own last-resort results.
     */
    final int placeHolderString;
    final int placeHolderColor;

    public TacxAndroidResourceManager(Activity activity, int placeHolderString, int placeHolderColor) {
        super();
        this.activity = activity;
        this.placeHolderString = placeHolderString;
        this.placeHolderColor = placeHolderColor;
    }

    @Override
    public byte[] loadFirmware(String name, String extension) {
        // The name is resolved as a raw resource key through bytesByKey, so null comes back when
        // no raw resource of that name exists in either package.
        return bytesByKey(name);
    }


    /**
     * Loads a firmware from the asset
     *
     * @param name
     * @return {@code byte[]}
     */
    public byte[] loadFirmwareFromAssets(String name) {

        try {
            // basePath is empty, so name is the full path inside the assets folder; a failure to
            // open yields null instead of an exception.
            InputStream is = activity.getAssets().open(basePath + name);
            return bytesFromInputStream(is);
        } catch (IOException e) {
            return null;
        }
    }

    public byte[] bytesFromInputStream(InputStream is) {
        try {
            // The buffer is sized once from available(), which this code takes as the whole stream
            // length; reading stops when the buffer is full or read returns 0 or -1, so an early
            // end leaves the tail of the buffer zero-filled.
            final int available = is.available();
            byte[] buffer = new byte[available];
            int offset = 0;
            int count;
            while (offset < available && (count = is.read(buffer, offset, available - offset)) > 0) {
                offset += count;
            }
            is.close();
            return buffer;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getPhrase(String phrase, String... strings) {
        return phrase;
    }

    @Override
    public File getFirmwareDirectory() {
        // Firmware files live in the app's private internal storage directory.
        return activity.getFilesDir();
    }

    @Override
    public String getBaseFirmwareUrl() {
        return "https://storage.googleapis.com/dranoren-tacx-firmware/";
    }

    @Override
    public String getApplicationVersion() {
        return "0.0.0";
    }

    @Override
    public String getApplicationBuild() {
        return "0";
    }

    @Override
    public HttpConnection getHttpConnection() {
        return new AndroidHttpConnection();
    }

    @Override
    public void sendEmail(String subject, String address, String content) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/html"); //$NON-NLS-1$
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{address});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
        // A chooser with a null title lets the user pick the app, and only apps accepting the
        // text/html type are offered.
        activity.startActivity(Intent.createChooser(emailIntent, null));
    }

    @Override
    public void openLink(String link) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        activity.startActivity(browserIntent);
    }

    @Override
    public void keepScreenOn(final boolean enable) {
        // Window flags are changed on the UI thread, so the change is posted there; callers on
        // another thread may return before the flag is actually applied.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    activity.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });

    }

    public int resourceByKey(String key, String type) {
        int resourceID = 0;
        if (activity == null) {
            return resourceID;
        }
        String name = key;
        // getIdentifier returns 0 for an unknown name; because the app package is tried first, an
        // app resource with the same name wins over the one in the shared package.
        resourceID = activity.getResources().getIdentifier(name, type, activity.getPackageName());
        if (resourceID == 0) {
            resourceID = activity.getResources().getIdentifier(name, type, resourcePackage);
        }
        return resourceID;
    }

    static final String resourcePackage = "tacx.unified";  //$NON-NLS-1$

    public int stringResourceByKey(String key) {
        int stringId = resourceByKey(key, "string");  //$NON-NLS-1$
        if (stringId == 0) {
            // Example: a key missing from both packages gives 0, so the placeholder string id is
            // returned and callers only see 0 if the placeholder itself is 0.
            stringId = placeHolderString;
        }
        return stringId;
    }

    public int colorResourceByKey(String key) {
        int colorId = resourceByKey(key, "color");  //$NON-NLS-1$
        if (colorId == 0) {
            colorId = placeHolderColor;
        }
        return colorId;
    }

    public int rawResourceByKey(String key) {
        // Raw data has no placeholder, so 0 tells bytesByKey that nothing exists for the key.
        int resourceId = resourceByKey(key, "raw");  //$NON-NLS-1$
        return resourceId;
    }

    public byte[] bytesByKey(String key) {
        try {
            int resourceId = rawResourceByKey(key);
            if (resourceId != 0) {
                return bytesFromInputStream(activity.getResources().openRawResource(resourceId));
            } else {
                return null;
            }
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public int colorByKey(String key) {
        try {
            int resourceId = colorResourceByKey(key);
            if (resourceId != 0) {
                // colorResourceByKey has already substituted the placeholder, so the else branch
                // is reached only when placeholderColor is 0; a lookup failure returns the color
                // value 0, which as ARGB is fully transparent black.
                return activity.getResources().getColor(resourceId);
            } else {
                return activity.getResources().getColor(placeHolderColor);
            }
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public int pluralResourceByKey(String key) {
        int resourceId = resourceByKey(key, "plurals");  //$NON-NLS-1$
        if (resourceId == 0) {
            resourceId = placeHolderString;
        }
        return resourceId;
    }

    @Override
    public String getStringByKey(String key) {
        try {
            if (activity == null) {
                // Without an Activity every key reads as an empty string.
                return ""; //$NON-NLS-1$
            }
            int resourceId = stringResourceByKey(key);
            if (resourceId != 0) {
                // A missing key shows the placeholder text; a NotFoundException is turned into the
                // literal text NotFoundException so the caller still gets a string.
                return activity.getResources().getString(resourceId);
            } else {
                return activity.getResources().getString(placeHolderString);
            }
        } catch (Resources.NotFoundException e) {
            return "NotFoundException";
        }

    }

    @Override
    public PlotColor getColorByKey(String key) {
        return new PlotColor(colorByKey(key));
    }

    @Override
    public String getQuantityStringByKey(String key, int quantity) {

        try {
            if (activity == null) {
                return ""; //$NON-NLS-1$
            }
            int resourceId = pluralResourceByKey(key);
            if (resourceId != 0) {
                // Android chooses the plural form for quantity by the current locale's rules, e.g.
                // in English 1 selects the one form and 5 the other form; the key itself is
                // returned only when both the lookup and the placeholder give 0.
                return activity.getResources().getQuantityString(resourceId, quantity);
            } else {
                return key;
            }
        } catch (Resources.NotFoundException e) {
            return "NotFoundException";
        }

    }

}
