/*
 * Builds an EnumSet from any collection of enum values.
 */
package tacx.unified.util;

import java.util.Collection;
import java.util.EnumSet;

public class SetUtils {

    public static <E extends Enum<E>> EnumSet<E> enumSet(Collection<E> collection, Class<E> clazz) {
        // EnumSet.copyOf rejects an empty collection that is not an EnumSet because it cannot
        // infer the enum type, so clazz supplies the type here.
        if (collection.isEmpty()){
            return EnumSet.noneOf(clazz);
        }
        return EnumSet.copyOf(collection);
    }
}
