package tacx.unified.util.weak;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import tacx.unified.util.functional.Consumer;
import tacx.unified.util.functional.Optional;

/**
 * Wrapper of {@link Map} to hold weak references to its values.
 *
 * @param <K> the key type.
 * @param <V> the value type.
 *
 */
public class WeakReferenceMap<K, V> {

	//region Private Vars
	private final Map<K, WeakReference<V>> mItems = new LinkedHashMap<>();
	private final ReferenceQueue<V> mReferenceQueue;
	//endregion Private Vars

	//region Constructor
	public WeakReferenceMap() {
		mReferenceQueue = new ReferenceQueue<>();
	}

	WeakReferenceMap(final ReferenceQueue<V> referenceQueue) {
		mReferenceQueue = referenceQueue;
	}
	//endregion Constructor

	//region Public Methods
	public WeakReference<V> put(@Nonnull final K key, @Nonnull final V value) {
		// Replaces any earlier reference for the same key.
		WeakReference<V> weakReference = new WeakReference<>(value, mReferenceQueue);
		mItems.put(key, weakReference);
		return weakReference;
	}

	public void putAndNotify(@Nonnull final K key, @Nonnull final V value, final Consumer<V> valueConsumer) {
		WeakReference<V> weakReference = new WeakReference<>(value, mReferenceQueue);
		mItems.put(key, weakReference);
		valueConsumer.accept(value);
	}

	/**
	 * Removes the given value for all keys in which it was found.
	 *
	 * @param value the value.
	 */
	public void removeByValue(@Nonnull final V value, final Consumer<K> keyConsumer) {
		cleanupDeadReferences();

		// Removal must go through this iterator; removing from the LinkedHashMap directly mid-loop
		// throws ConcurrentModificationException.
		Iterator<K> keysIterator = mItems.keySet().iterator();
		while (keysIterator.hasNext()) {
			K key = keysIterator.next();

			// Never null here, since the key comes from the map and put never stores null
			// references.
			WeakReference<V> valueReference = mItems.get(key);
			V existingValue = valueReference.get();
			if (existingValue != null && existingValue.equals(value)) {
				keysIterator.remove();
				// Null when called through the single-argument overload.
				if (keyConsumer != null) {
					keyConsumer.accept(key);
				}
			}
		}
	}

	/**
	 * Removes the given value for all keys in which it was found.
	 *
	 * @param value the value.
	 */
	public void removeByValue(@Nonnull final V value) {
		removeByValue(value, null);
	}

	/**
	 * Removes the value whose key is equal to the given key.
	 *
	 * @param key the key.
	 */
	public void remove(@Nonnull final K key) {
		mItems.remove(key);
		cleanupDeadReferences();
	}

	/**
	 * Returns true whenever the key is present, even if its value was collected and the consumer
	 * is not called.
	 */
	public boolean notify(@Nonnull final K key, final Consumer<V> valueConsumer) {
		cleanupDeadReferences();

		WeakReference<V> reference = mItems.get(key);
		if (reference == null)
			return false;

		Optional.ofNullable(reference.get()).ifPresent(valueConsumer);
		return true;
	}

	public void clear() {
		mItems.clear();
	}
	//endregion Public Methods

	//region Helpers
	private void cleanupDeadReferences() {
		Reference<? extends V> reference;
		while ((reference = mReferenceQueue.poll()) != null) {
			// WeakReference keeps identity equals, so this removes only the entry holding that
			// exact reference.
			mItems.values().remove(reference);
		}
	}
	//endregion Helpers
}
