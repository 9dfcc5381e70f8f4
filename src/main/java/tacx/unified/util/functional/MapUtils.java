/*
 * Builds new maps by transforming or filtering entries, leaving the input untouched.
 */
package tacx.unified.util.functional;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapUtils {

    /**
     * The result keeps the iterable's order. When two elements map to the same key, the later
     * value wins but the key keeps its first position.
     */
    public static <T, R, S> LinkedHashMap<R, S> map(Iterable<T> iterable, Function<T, AbstractMap.SimpleEntry<R, S>> mapFunction) {
        LinkedHashMap<R, S> map = new LinkedHashMap<>();

        for (T element : iterable) {
            Map.Entry<R, S> mapEntry = mapFunction.apply(element);
            map.put(mapEntry.getKey(), mapEntry.getValue());
        }

        return map;
    }

    /**
     * A HashMap is used, so unlike the iterable overload the result has no defined order.
     * Colliding keys keep the last value written.
     */
    public static <T, R, U, V> Map<U, V> map(Map<T, R> map, Function<Map.Entry<T, R>, AbstractMap.SimpleEntry<U, V>> mapFunction) {
        Map<U, V> resultMap = new HashMap<>();

        for (Map.Entry<T, R> entry : map.entrySet()) {
            Map.Entry<U, V> mapEntry = mapFunction.apply(entry);
            resultMap.put(mapEntry.getKey(), mapEntry.getValue());
        }

        return resultMap;
    }

    /**
     * An empty input, or a predicate that rejects every entry, gives an empty map.
     */
    public static <T, R> Map<T, R> filter(Map<T, R> map, Predicate<Map.Entry<T, R>> predicate) {
        Map<T, R> filteredMap = new HashMap<>();

        for (Map.Entry<T, R> entry : map.entrySet()) {
            if (predicate.test(entry))
                filteredMap.put(entry.getKey(), entry.getValue());
        }

        return filteredMap;
    }

    /**
     * A single-method interface, so a lambda can be passed to filter.
     */
    @FunctionalInterface
    public interface Predicate<T> {

        boolean test(T t);
    }
}
