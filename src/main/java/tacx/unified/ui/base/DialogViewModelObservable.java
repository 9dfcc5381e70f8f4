/*
 * View side of a dialog, told each time its list of button specs changes.
 */
package tacx.unified.ui.base;

import java.util.List;

public interface DialogViewModelObservable extends BaseViewModelObservable {
    void onButtonSpecListChanged(List<BaseDialogViewModel.ButtonSpec> buttonSpecList);
}
