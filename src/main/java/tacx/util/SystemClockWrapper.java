/*
 * Millisecond time source that code asks instead of calling System directly.
 */
package tacx.util;

/**
 * The clock's current time, replaceable in tests.
 */
public interface SystemClockWrapper {

    long currentTimeMillis();
}
