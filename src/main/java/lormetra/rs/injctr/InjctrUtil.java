/*
 * Binds objects to Android resources by naming convention. Class and field names are turned into
 * snake case and looked up as resource names in the app package, and reflection writes the views
 * and attribute values it finds into the fields. Field lookups walk the class and all its
 * superclasses, and a name with no matching resource gives id 0.
 */
package lormetra.rs.injctr;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.inject.Inject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Finds layouts, views, strings and attributes by the names of classes and fields, in snake case,
 * among the app's resources.
 */
public class InjctrUtil {
    /**
     * Supplies the package name and the styled-attribute lookup.
     */
    final Context context;
    /**
     * Used for every getIdentifier lookup.
     */
    final Resources resources;

    @Inject
    public InjctrUtil(Context context, Resources resources) {
        this.context = context;
        this.resources = resources;
    }

    /**
     * The layout of the target: for its class, then each superclass, the value of its @Layout, else
     * the layout named prefix_class (fragment_devices for Devices); 0 when there is none.
     */
    public int getLayout(Object target, String prefix) {
        // The runtime class is tried first, so its own @Layout or named layout wins over a
        // superclass's; with the prefix "activity", a class MainScreen looks for
        // activity_main_screen.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            Layout layout = c.getAnnotation(Layout.class);
            if (layout != null && layout.value() != 0) {
                return layout.value();
            }
            int id = identifier(prefix + "_" + snake(c.getSimpleName()), "layout");
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }

    /**
     * The string named prefix_class_name, as dialog_device_help_title; 0 when there is none.
     */
    public int getStringId(String prefix, Object target, String name) {
        // Only the runtime class is used, never a superclass, so a subclass needs strings of its
        // own.
        return identifier(prefix + "_" + snake(target.getClass().getSimpleName()) + "_" + name, "string");
    }

    /**
     * Sets the target's @View fields to the views under root with the ids named like them (the
     * app's id, else the framework's).
     */
    public void injctrViews(Object target, android.view.View root) {
        for (Field f : fields(target)) {
            if (f.isAnnotationPresent(View.class)) {
                // A field listView looks for the id list_view and, if the app has none, the
                // framework id of that name; findViewById gives null when no view matches, and
                // that null is stored.
                String name = snake(f.getName());
                int id = identifier(name, "id");
                set(f, target, root.findViewById(id != 0 ? id : resources.getIdentifier(name, "id", "android")));
            }
        }
    }

    public void injctrRes(Object target) {
        injctrRes(target, null);
    }

    /**
     * Sets the target's @Attr... fields from the attributes named like them, in attrs or, where attrs
     * does not give them, in the theme. Fields no attribute gives keep their value.
     */
    public void injctrRes(Object target, AttributeSet attrs) {
        for (Field f : fields(target)) {
            if (!(f.isAnnotationPresent(Attr.class) || f.isAnnotationPresent(AttrString.class) || f.isAnnotationPresent(AttrColor.class)
                    || f.isAnnotationPresent(AttrResId.class) || f.isAnnotationPresent(AttrDimenSize.class))) {
                continue;
            }
            // The attribute is looked up by the field name as written, not in snake case, so a
            // field barColor needs an attr named barColor; obtainStyledAttributes resolves it from
            // attrs first, then from the theme.
            TypedArray values = context.obtainStyledAttributes(attrs, new int[] {identifier(f.getName(), "attr")});
            // The first annotation in this order wins: @AttrString, @AttrColor, @AttrResId,
            // @AttrDimenSize, then @Attr as a plain int.
            if (values.hasValue(0)) {
                set(f, target, f.isAnnotationPresent(AttrString.class) ? values.getString(0)
                        : f.isAnnotationPresent(AttrColor.class) ? values.getColor(0, 0)
                        : f.isAnnotationPresent(AttrResId.class) ? values.getResourceId(0, 0)
                        : f.isAnnotationPresent(AttrDimenSize.class) ? values.getDimensionPixelSize(0, 0)
                        : (Object) values.getInt(0, 0));
            }
            // The TypedArray is recycled for every field, so it must not be used after this line.
            values.recycle();
        }
    }

    int identifier(String name, String type) {
        // getIdentifier returns 0 when the app package has no resource of that name and type.
        return resources.getIdentifier(name, type, context.getPackageName());
    }

    static String snake(String name) {
        // Puts _ before every capital except the first character, then lowercases, so HelpButton
        // gives help_button and URLView gives u_r_l_view; the English locale keeps the result
        // independent of the device locale.
        return name.replaceAll("(?<=.)([A-Z])", "_$1").toLowerCase(Locale.ENGLISH);
    }

    static Iterable<Field> fields(Object target) {
        List<Field> fields = new ArrayList<>();
        // Subclass fields come first, then each superclass's, private and static fields included.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
        }
        return fields;
    }

    static void set(Field f, Object target, Object value) {
        try {
            // Opens private fields before writing; any remaining access failure is rethrown as
            // IllegalStateException.
            f.setAccessible(true);
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
