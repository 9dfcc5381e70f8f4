package tacx.unified.util.weak;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nonnull;

import tacx.unified.util.functional.CollectionUtils;
import tacx.unified.util.functional.Consumer;

/**
 * Maps each key to a WeakReferenceList; keys are held strongly and only values are weak. A key's
 * list stays in the map after its values are removed or collected.
 */
public class WeakReferenceMultiMap<K, V> {

	//region Private Vars
	private final Map<K, WeakReferenceList<V>> mItems = new HashMap<>();
	//endregion Private Vars

	//region Public Methods
	public void put(@Nonnull final K key, @Nonnull final V value) {
		// The per-key list is created on first use.
		WeakReferenceList<V> values = CollectionUtils.computeIfAbsent(mItems, key, k -> new WeakReferenceList<>());
		values.add(value);
	}

	/**
	 * Add & Notify {@code itemConsumer} only if it is the first item added for the given key.
	 *
	 * @param key          the key.
	 * @param value        the value.
	 * @param itemConsumer the item consumer, only called if the value is being added as the first value associated with the
	 *                     given key.
	 */
	public void putAndNotifyIfFirstForKey(@Nonnull final K key, @Nonnull final V value, final Consumer<V> itemConsumer) {
		WeakReferenceList<V> values = CollectionUtils.computeIfAbsent(mItems, key, k -> new WeakReferenceList<>());
		// "First" means the first entry in this key's list, not in the whole map.
		values.addAndNotifyIfFirst(value, itemConsumer);
	}

	/**
	 * Removes the given {@code value} associated with the given {@code key}.
	 *
	 * @param key   the key.
	 * @param value the value.
	 */
	public void remove(@Nonnull final K key, @Nonnull final V value) {
		WeakReferenceList<V> values = mItems.get(key);
		if (values == null)
			return;

		values.remove(value);
	}

	/**
	 * Removes the value whose key is equal to the given key.
	 *
	 * @param key the key.
	 */
	public void remove(@Nonnull final K key) {
		mItems.remove(key);
	}

	/**
	 * Removes the given {@code value} for all keys in which it was found.
	 *
	 * @param value the value.
	 */
	public void removeByValue(@Nonnull final V value) {
		// remove(key, value) only changes the inner list, never this map's keys, so iterating
		// keySet here is allowed.
		for (K key : mItems.keySet()) {
			remove(key, value);
		}
	}

	/**
	 * Notifies the {@code valueConsumer} for every value stored for the given {@code key}
	 *
	 * @param key           the key.
	 * @param valueConsumer the value consumer.
	 */
	public void notify(@Nonnull final K key, final Consumer<V> valueConsumer) {
		WeakReferenceList<V> values = mItems.get(key);
		if (values == null)
			return;

		values.notify(valueConsumer);
	}

	/**
	 * @return the key set as a {@link CopyOnWriteArraySet}.
	 */
	public Set<K> keySet() {
		// Returns a copy, so callers can iterate while the map changes.
		return new CopyOnWriteArraySet<>(mItems.keySet());
	}

	public void clear() {
		mItems.clear();
	}
	//endregion
}
