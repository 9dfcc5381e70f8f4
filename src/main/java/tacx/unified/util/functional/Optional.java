/*
 * Holds a possibly absent value, where null means empty. of rejects null, ofNullable and empty
 * accept it, and each accessor checks mValue against null.
 */
package tacx.unified.util.functional;

public class Optional<T> {

    private final T mValue;

    private Optional(T value) {
        mValue = value;
    }

    public static <T> Optional<T> of(T value) {
        if (value == null) {
            throw new NullPointerException("Use Optional.ofNullable to create optional of nullable value");
        } else {
            return new Optional<>(value);
        }
    }

    public static <T> Optional<T> ofNullable(T value) {
        return new Optional<>(value);
    }

    public static <T> Optional<T> empty() {
        return new Optional<>(null);
    }

    /**
     * Returns null when empty instead of throwing, so call isPresent or orElse first when absence
     * matters.
     */
    public T get() {
        return mValue;
    }

    /**
     * The supplier is called only when the value is absent.
     */
    public <X extends Throwable> T orElseThrow(Supplier<X> exceptionSupplier) throws X {
        if (!isPresent()) {
            throw exceptionSupplier.get();
        }

        return get();
    }

    public T orElse(T other) {
        if (!isPresent()) {
            return other;
        }

        return get();
    }

    public boolean isPresent() {
        return mValue != null;
    }

    /**
     * A mapper that returns null yields an empty Optional. On an empty Optional the mapper is
     * never called.
     */
    public <R> Optional<R> map(Function<? super T, ? extends R> mapper) {
        if (mValue != null) {
            R r = mapper.apply(mValue);
            return Optional.ofNullable(r);
        }

        return Optional.empty();
    }

    /**
     * Does nothing when the value is absent.
     */
    public void ifPresent(Consumer<T> consumer) {
        if (mValue != null) {
            consumer.accept(mValue);
        }
    }
}
