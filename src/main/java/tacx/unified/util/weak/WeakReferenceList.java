package tacx.unified.util.weak;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nonnull;

import tacx.unified.util.functional.Consumer;
import tacx.unified.util.functional.Optional;

/**
 * A wrapper to {@link Set} that holds weak references to its stored items.
 *
 * @param <T> the type.
 *
 */
public class WeakReferenceList<T> {

	//region Private Vars
	private final Set<WeakReference<T>> mItems = new CopyOnWriteArraySet<>();
	private final ReferenceQueue<T> mReferenceQueue;
	//endregion Private Vars

	//region Constructor
	public WeakReferenceList() {
		mReferenceQueue = new ReferenceQueue<>();
	}

	WeakReferenceList(final ReferenceQueue<T> referenceQueue) {
		mReferenceQueue = referenceQueue;
	}
	//endregion

	//region Public Methods

	public WeakReference<T> add(@Nonnull final T item) {
		// Registering with the queue lets cleanupDeadReferences drop this entry once the item is
		// collected.
		WeakReference<T> weakReference = new WeakReference<>(item, mReferenceQueue);
		mItems.add(weakReference);
		return weakReference;
	}

	public void addAndNotify(@Nonnull final T item, final Consumer<T> itemConsumer) {
		// Matching uses equals on live items only, so a collected item never counts as present.
		if (contains(item)) return;

		mItems.add(new WeakReference<>(item, mReferenceQueue));
		itemConsumer.accept(item);
	}

	/**
	 * Add & Notify {@code itemConsumer} only if it is the first item added.
	 *
	 * @param item         the item.
	 * @param itemConsumer the item consumer, only called if the item is added as the only entry of the list.
	 */
	public void addAndNotifyIfFirst(@Nonnull final T item, final Consumer<T> itemConsumer) {
		if (contains(item)) return;

		mItems.add(new WeakReference<>(item, mReferenceQueue));
		cleanupDeadReferences();
		// Size counts every stored reference left after cleanup, so the consumer runs only when
		// this is the sole entry in the set.
		if (mItems.size() == 1)
			itemConsumer.accept(item);
	}

	public boolean contains(@Nonnull final T item) {
		for (WeakReference<T> itemReference : mItems) {
			T existingItem = itemReference.get();
			if (existingItem != null && existingItem.equals(item))
				return true;
		}
		return false;
	}

	public void remove(@Nonnull final T item) {
		cleanupDeadReferences();

		// CopyOnWriteArraySet iterates a snapshot, so removing inside the loop is allowed and
		// every equal live entry goes.
		for (WeakReference<T> itemReference : mItems) {
			T existingItem = itemReference.get();
			if (existingItem != null && existingItem.equals(item))
				mItems.remove(itemReference);
		}
	}

	public void notify(final Consumer<T> itemConsumer) {
		cleanupDeadReferences();

		for (WeakReference<T> itemReference : mItems) {
			// An item collected after cleanup yields null and is skipped.
			Optional.ofNullable(itemReference.get()).ifPresent(itemConsumer);
		}
	}

	public void clear() {
		mItems.clear();
	}
	//endregion

	//region Helpers
	private void cleanupDeadReferences() {
		Reference<? extends T> reference;
		// Drain every queued reference, not just one.
		while ((reference = mReferenceQueue.poll()) != null) {
			mItems.remove(reference);
		}
	}
	//endregion Helpers
}
