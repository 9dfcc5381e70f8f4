/*
 * Retained view model that also holds a ContentDialog. When the activity is changed to null, it
 * calls setTacxDialog(null) on that dialog, after the superclass has handled the change.
 */
package tacx.android.ui.base;

import androidx.fragment.app.FragmentActivity;

import tacx.android.core.ContentDialog;

public class RetainedDialogViewModel extends RetainedViewModel {

    private ContentDialog mContentDialog;

    public ContentDialog getContentDialog() {
        return mContentDialog;
    }

    public void setContentDialog(ContentDialog contentDialog) {
        this.mContentDialog = contentDialog;
    }

    @Override
    protected void onActivityChange(FragmentActivity activity) {
        super.onActivityChange(activity);
        if (activity == null && mContentDialog != null) {
            mContentDialog.setTacxDialog(null);
        }
    }

}
