/*
 * Static helpers over Map and Iterable that take the project's own Function and
 * MapUtils.Predicate.
 */
package tacx.unified.util.functional;

import java.util.Map;

public class CollectionUtils {

    /**
     * Returns the value stored for key, first storing the one mappingFunction makes when there is
     * none.
     */
    public static <K, V> V computeIfAbsent(Map<K, V> map, K key, Function<K, V> mappingFunction) {
        V value = map.get(key);
        // A key that is stored with null counts as absent, so its value is computed again and
        // overwritten. A mapping function that returns null stores null, and it runs again on the
        // next call.
        if (value == null) {
            value = mappingFunction.apply(key);
            map.put(key, value);
        }
        return value;
    }

    /**
     * The first item, in iteration order, that matches predicate; null when none does.
     */
    public static <T> T firstOrNull(Iterable<T> iterable, MapUtils.Predicate<T> predicate) {
        for (T item : iterable) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }
}
