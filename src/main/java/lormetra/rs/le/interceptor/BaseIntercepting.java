/*
 * Numbers every wrapper from one shared counter that starts at 1, so ids are distinct and id(null)
 * can use 0 for an absent wrapper.
 */
package lormetra.rs.le.interceptor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A wrapper that records what passes through it; its id names it in the recorded events.
 */
public abstract class BaseIntercepting {

    private static final AtomicInteger counter = new AtomicInteger();

    public final int id = counter.incrementAndGet();

    static int id(BaseIntercepting intercepting) {
        return intercepting == null ? 0 : intercepting.id;
    }
}
