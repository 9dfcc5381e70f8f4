/*
 * Serializable so it can travel in the navigation extras; both fields are animator resource ids
 * and default to the platform fade in and fade out.
 */
package tacx.android.core.navigation;

import java.io.Serializable;

/**
 * Enter and exit animations of a fragment transaction. Put in the navigation extras under
 * {@link #TAG}, it replaces the default fade.
 */
public class FragmentTransactionAnimations implements Serializable {
    public static final String TAG = "FRAGMENT_TRANSACTION_ANIMATIONS";

    public int enter = android.R.animator.fade_in;
    public int exit = android.R.animator.fade_out;
}
