/*
 * Lists error log entries in a vertical RecyclerView. Its items come from an injected
 * ErrorLogAdapter, which is attached once the fragment's view exists.
 */
package tacx.android.utility.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.inject.Inject;

import lormetra.rs.injctr.Layout;
import lormetra.rs.injctr.View;

import tacx.android.ui.base.BaseFragment;
import tacx.android.utility.R;
import tacx.android.utility.data.adapter.ErrorLogAdapter;

@Layout(R.layout.fragment_error_log)
public class ErrorLog extends BaseFragment {

    @View
    RecyclerView recyclerViewLogItem;

    RecyclerView.LayoutManager selectTargetLayoutManager;

    @Inject
    ErrorLogAdapter errorLogAdapter;

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout manager needs the activity as its context, so it is built here rather than at
        // field time. A RecyclerView lays out no items until one is set.
        selectTargetLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewLogItem.setLayoutManager(selectTargetLayoutManager);
        recyclerViewLogItem.setAdapter(errorLogAdapter);
    }

    /**
     * The empty override adds no menu items and does not call super, so this fragment contributes
     * nothing to the options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

}
