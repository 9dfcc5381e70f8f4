/*
 * Activity that exists only to show a store-review prompt, so the prompt can be launched from any
 * context, not just from a visible activity. onStart adds a dialog fragment once, and that
 * fragment builds an alert whose three buttons all report to the shared AndroidStoreReviewManager.
 * Dismissing the dialog notifies the manager and finishes the host activity, so the activity never
 * stays on screen without its dialog.
 */
package tacx.android.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import tacx.android.core.review.AndroidStoreReviewManager;
import tacx.unified.InstanceManager;

public class StoreReviewDialogActivity extends AppCompatActivity {

    private static final String TAG_DIALOG = StoreReviewDialogActivity.class.getSimpleName();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers holding only a non-activity Context start this activity.
     */
    public static Intent intent(Context context) {
        Intent intent = new Intent(context, StoreReviewDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Create and show dialog fragment
        if (getSupportFragmentManager().findFragmentByTag(TAG_DIALOG) == null) {
            StoreReviewDialogFragment dialog = StoreReviewDialogFragment.instance();
            dialog.show(getSupportFragmentManager(), TAG_DIALOG);
        }
    }

    public static class StoreReviewDialogFragment extends DialogFragment {

        public static StoreReviewDialogFragment instance() {
            return new StoreReviewDialogFragment();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // The cast assumes InstanceManager hands out the Android implementation of the review
            // manager.
            AndroidStoreReviewManager reviewManager = (AndroidStoreReviewManager) InstanceManager.storeReviewManager();
            reviewManager.onDialogDismiss();

            // Finish associated activity
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AndroidStoreReviewManager reviewManager = (AndroidStoreReviewManager) InstanceManager.storeReviewManager();
            Activity activity = getActivity();

            // One manager acts as the click listener for positive, negative and neutral buttons;
            // it tells them apart by the button identifier Android passes in.
            return new AlertDialog.Builder(activity)
                    .setCancelable(true)
                    .setTitle(R.string.user_review_dialog_title)
                    .setIcon(R.drawable.flat_tacx_logo)
                    .setMessage(R.string.user_review_dialog_message)
                    .setPositiveButton(R.string.user_review_dialog_positive, reviewManager)
                    .setNegativeButton(R.string.user_review_dialog_negative, reviewManager)
                    .setNeutralButton(R.string.user_review_dialog_neutral, reviewManager)
                    .create();
        }
    }
}
