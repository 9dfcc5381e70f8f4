/*
 * View side of a peripheral list: peripheralItemDidChange updates one row at its position, while
 * peripheralListDidChange replaces the whole list of item view models.
 */
package tacx.unified.ui.peripherallist;

import java.util.List;

import tacx.unified.ui.base.BaseViewModelObservable;

public interface PeripheralListViewModelDelegate extends BaseViewModelObservable {
    void peripheralItemDidChange(int position, PeripheralItemViewModel peripheralItemViewModel);

    void peripheralListDidChange(List<PeripheralItemViewModel> peripheralItemViewModelList);
}
