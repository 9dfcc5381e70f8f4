/*
 * requestReview returns at once with no effect, so callers need no platform check before calling
 * it.
 */
package tacx.unified;

/**
 * For platforms without a store: a review request is dropped.
 */
public class DefaultStoreReviewManager implements StoreReviewManager {
    @Override
    public void requestReview() {
        // intentionally empty
    }
}
