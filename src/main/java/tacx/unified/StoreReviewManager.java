/*
 * requestReview returns nothing, so callers never learn whether a review was shown.
 */
package tacx.unified;

/**
 * Asks the user to review the app in the platform's store.
 */
public interface StoreReviewManager {
    void requestReview();
}
