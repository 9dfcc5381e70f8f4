/*
 * Both getters ask the PackageManager about this app's own package through the injected Context on
 * every call, with nothing cached. Each turns a failed lookup into an empty string.
 */
package tacx.android.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import javax.inject.Inject;

/**
 * Version name and code of the installed package, as strings; "" when the package is unknown.
 */
public class TacxVersionHelper {
    @Inject
    Context context;

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public String getVersionCode() {
        PackageInfo info = packageInfo();
        // versionCode is an int turned into text, so 42 becomes "42".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private PackageInfo packageInfo() {
        try {
            // Flags 0 asks for the basic PackageInfo only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // This null is what makes both getters return "".
            return null;
        }
    }
}
