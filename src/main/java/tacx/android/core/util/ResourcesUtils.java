/*
 * Looks up app resources by name instead of by id, for names that arrive as strings. It returns
 * the id, or the resolved color or drawable. Every lookup goes through getResourceId, which
 * searches the app's own package and yields 0 when nothing matches.
 */
package tacx.android.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class ResourcesUtils {

    private static final String TYPE_COLOR = "color";
    private static final String TYPE_DRAWABLE = "drawable";
    private static final String TYPE_STRING = "string";
    private static final String TYPE_RAW = "raw";

    public static @ColorInt
    int getColor(Context context, String name) {
        // An unknown name gives id 0, which ContextCompat.getColor cannot resolve, so the name
        // must exist as a color resource.
        return ContextCompat.getColor(context, getResourceId(context, name, TYPE_COLOR));
    }

    @ColorRes
    public static int getColorId(Context context, String name) {
        return getResourceId(context, name, TYPE_COLOR);
    }

    public static int getDimensionDpSize(Resources resources, @DimenRes int id) {
        TypedValue outValue = new TypedValue();
        // Passing false for resolveRefs reads the value as declared, without following a reference
        // to another resource.
        resources.getValue(id, outValue, false);
        // complexToFloat returns the number in its declared unit, not in pixels, so 16dp gives 16.
        // The cast truncates, so 12.5dp gives 12.
        return (int) TypedValue.complexToFloat(outValue.data);
    }

    public static Drawable getDrawable(Context context, String name) {
        int resourceId = getResourceId(context, name, TYPE_DRAWABLE);
        return ContextCompat.getDrawable(context, resourceId);
    }

    public static @DrawableRes
    int getDrawableId(Context context, String name) {
        return getResourceId(context, name, TYPE_DRAWABLE);
    }

    public static @StringRes
    int getStringId(Context context, String name) {
        return getResourceId(context, name, TYPE_STRING);
    }

    public static @RawRes
    int getRawId(Context context, String name) {
        return getResourceId(context, name, TYPE_RAW);
    }

    private static int getResourceId(Context context, String name, @NonNull String type) {
        if (name == null) {
            // A null name returns 0, the same result as a name that is not found, without a
            // lookup.
            return 0;
        }

        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, type, context.getPackageName());

        // Resource names cannot contain dashes, so retry with underscores
        if (resourceId == 0) {
            // For example, "icon-large" is tried again as "icon_large". A name with no dashes is
            // simply looked up a second time unchanged.
            name = name.replace("-", "_");
            resourceId = resources.getIdentifier(name, type, context.getPackageName());
        }
        return resourceId;
    }
}
