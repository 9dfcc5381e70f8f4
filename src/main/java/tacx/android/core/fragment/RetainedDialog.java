package tacx.android.core.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import lormetra.rs.injctr.Layout;

import tacx.android.core.ContentDialog;
import tacx.android.ui.base.RetainedDialogViewModel;
import tacx.android.ui.base.RetainedViewModel;

@Layout
public class RetainedDialog extends TacxDialog
{
	public static final String TAG = "DIALOG_VM_HOLDER";

	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		final View result = super.onCreateView(inflater, container, savedInstanceState);

		// When the system recreates this fragment, contentDialog is null and is fetched from the
		// holder stored under TAG. Otherwise it is stored there for a later recreation. This must
		// finish before onViewCreated, which sets the dialog up from contentDialog.
		if (contentDialog == null)
		{
			restoreContentDialog();
		}
		else
		{
			retainContentDialog();
		}
		// With no holder or no content in it (after process death), there is nothing to show.
		if (contentDialog == null)
		{
			dismissAllowingStateLoss();
		}

		return result;
	}

	@Override
	public void onDismiss(final DialogInterface dialog)
	{
		super.onDismiss(dialog);

		if (getActivity() != null)
		{
			// The holder is detached only on a real dismissal. While the activity is finishing or
			// destroyed it is left in place.
			if (!getActivity().isFinishing() && !getActivity().isDestroyed())
			{
				RetainedViewModel.detachRetainedViewModel(getFragmentManager(), TAG);
			}
		}
	}

	private void retainContentDialog()
	{
		final RetainedDialogViewModel retainedDialogViewModel = new RetainedDialogViewModel();
		retainedDialogViewModel.setContentDialog(contentDialog);

		RetainedViewModel.attachRetainedViewModel(getFragmentManager(), retainedDialogViewModel, TAG);
	}

	private void restoreContentDialog()
	{
		final RetainedDialogViewModel retainedDialogViewModel = (RetainedDialogViewModel) getFragmentManager().findFragmentByTag(TAG);

		if (retainedDialogViewModel != null)
		{
			final ContentDialog contentDialog = retainedDialogViewModel.getContentDialog();

			if (contentDialog != null)
			{
				// Points the restored content at this new instance before setup uses it.
				contentDialog.setTacxDialog(this);
				setContentDialog(contentDialog);
			}
		}
	}
}
