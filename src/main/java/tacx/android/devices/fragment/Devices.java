/*
 * Fragment that lists peripherals in a RecyclerView backed by an injected adapter, with
 * pull-to-refresh routed as the SCAN action. When the view is created it wires the list, shows the
 * demo button if demo mode is bound to true, and posts on the bus either a fine-location
 * permission request or a location-service request. Bus subscriptions update the demo button and
 * toasts from DemoState and stop the refresh spinner on scan state changes. onPause and onResume
 * switch the adapter's view-holder registration off and on, and onResume also refreshes the
 * adapter's list.
 */
package tacx.android.devices.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.injctr.Layout;
import lormetra.rs.when.robo.EventHelper;

import tacx.android.core.act.RequestLocation;
import tacx.android.core.act.RequestPermission;
import tacx.android.core.event.AppPermission;
import tacx.android.core.event.LocationServiceNeeded;
import tacx.android.core.view.TacxFabButton;
import tacx.android.devices.R;
import tacx.android.devices.annotation.ShowHrBrakeIcons;
import tacx.android.devices.annotation.mock.DemoMode;
import tacx.android.devices.data.DeviceRefreshAction;
import tacx.android.devices.data.adapter.PeripheralsAdapter;
import tacx.android.devices.event.DemoState;
import tacx.android.devices.event.LeScanState;
import tacx.android.ui.base.BaseActionBarActivity;
import tacx.android.ui.base.BaseFragment;

/**
 * Devices View fragment
 */
@Layout
@ShowHrBrakeIcons
public class Devices extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @Inject
    @tacx.android.devices.annotation.Devices
    PeripheralsAdapter devicesAdapter;

    @Inject
    Bus bus;
    @Inject
    EventHelper eventHelper;
    /**
     * Optional binding, so the field keeps its default of false when no DemoMode binding exists.
     */
    @Inject(optional = true)
    @DemoMode
    Boolean demoMode = false;

    @lormetra.rs.injctr.View
    RecyclerView listviewDevices;
    @lormetra.rs.injctr.View
    SwipeRefreshLayout swipeContainer;
    @lormetra.rs.injctr.View
    TacxFabButton floatDemoButton;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Last DemoState received, compared in onDemoState so that the deactivation toast appears only
     * on an actual change.
     */
    DemoState demoState = DemoState.DISABLED;

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A swipe is sent through the event helper as DeviceRefreshAction.SCAN; DevicesUi turns
        // that into publishing LeScanState.START_SCANNING.
        eventHelper.setOnRefreshListenerForAction(swipeContainer, DeviceRefreshAction.SCAN);

        layoutManager = new LinearLayoutManager(getActivity());
        listviewDevices.setLayoutManager(layoutManager);

        // The adapter is given the activity before it is attached to the list.
        devicesAdapter.setActivity(getActivity());
        listviewDevices.setAdapter(devicesAdapter);

        if (demoMode) {
            floatDemoButton.setVisibility(android.view.View.VISIBLE);
        }

        // request location permission and services
        if (!RequestPermission.hasPermission("android.permission.ACCESS_FINE_LOCATION", getActivity())) {
            // At most one request is posted per view creation: the location-service check runs
            // only when the permission is already granted.
            String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
            bus.post(new AppPermission(getActivity(), permissions));
        } else if (!RequestLocation.isLocationServicesAvailable(getActivity())) {
            bus.post(new LocationServiceNeeded());
        }
    }

    @Subscribe
    public void onDemoState(DemoState demoState) {
        // Example: with the field still at its initial DISABLED, a DISABLED event only disables
        // the button and shows no toast; ENABLED shows its toast on every event, even when
        // repeated.
        if (demoState.equals(DemoState.DISABLED)) {
            floatDemoButton.setEnable(false);
            if (!this.demoState.equals(demoState)) {
                Toast.makeText(getActivity(), R.string.device_demo_mode_deactivated, Toast.LENGTH_SHORT).show();
            }
        } else if (demoState.equals(DemoState.ENABLED)) {
            floatDemoButton.setEnable(true);
            Toast.makeText(getActivity(), R.string.device_demo_mode_active, Toast.LENGTH_SHORT).show();
        }
        this.demoState = demoState;
    }

    /**
     * called when the state of the scanning process changes. Will be used to
     * deactivate the swipe indicator.
     *
     * @param scanState scan state of current device search
     */
    @Subscribe
    public void scanState(final LeScanState scanState) {
        // Every listed scan state, START_SCANNING included, stops the spinner, so it clears on the
        // first scan state event after a swipe.
        switch (scanState) {
            case IS_SCANNING:
            case START_SCANNING:
            case NOT_SCANNING:
            case STOP_SCANNING:
                swipeContainer.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onRefresh() {
        onRefresh(swipeContainer, this);
        // Independently of scan events, the spinner is cleared after 3000 ms; the Handler posts to
        // the looper of the thread calling onRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onClick(android.view.View view) {
        ((BaseActionBarActivity) getActivity()).onClick(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with allowRegisterViewHolders in onResume, so view holders are only registered
        // while the fragment is resumed.
        devicesAdapter.unregisterViewHolders();
    }

    @Override
    public void onResume() {
        super.onResume();
        devicesAdapter.allowRegisterViewHolders();
        // Called directly with null as the event after registration is allowed again, so the list
        // is brought up to date on resume.
        devicesAdapter.onPeripheralManagerListChangedEvent(null);

    }
}
