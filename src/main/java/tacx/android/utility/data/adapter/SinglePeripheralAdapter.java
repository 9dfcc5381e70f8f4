/*
 * Limits the inherited peripherals list to at most the current brake peripheral. A refresh runs at
 * construction and on each peripheral-list or peripheral-changed bus event. Each refresh reads the
 * brake from the peripheral manager, rebuilds the list as empty or with that single entry, and
 * then notifies observers of a full data change.
 */
package tacx.android.utility.data.adapter;

import android.content.Context;

import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.robo.EventHelper;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Singleton;

import tacx.android.devices.data.adapter.PeripheralsAdapter;
import tacx.android.devices.event.PeripheralManagerListChangedEvent;
import tacx.unified.InstanceManager;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.PeripheralChangedEvent;

@Singleton
public class SinglePeripheralAdapter extends PeripheralsAdapter {
    /* package */ final static Peripheral[] NONE = new Peripheral[0];
    /**
     * Shared one-slot array reused by every refresh. Its slot is overwritten with the latest brake
     * before being copied into a new list.
     */
    public final static Peripheral[] ONE = new Peripheral[1];
    /* package */ Peripheral brake;

    @Inject
    public SinglePeripheralAdapter(Bus bus, InstanceManager instanceManager, Context context, EventHelper eventHelper){
        super(bus, instanceManager, context, eventHelper);
        refreshPeripherals();
    }

    @Override
    @Subscribe
    public void onPeripheralManagerListChangedEvent(PeripheralManagerListChangedEvent event){
        refreshPeripherals();
    }

    @Override
    @Subscribe
    public void onPeripheralChangedEvent(PeripheralChangedEvent event){
        refreshPeripherals();
    }

    @Override
    protected void refreshPeripherals() {
        brake = InstanceManager.peripheralManager().brakePeripheral();
        if (brake == null) {
            // NONE has length zero, so the list is empty and getItemCount returns 0.
            peripherals = new ArrayList<>(Arrays.asList(NONE));
            notifyDataSetChanged();
        }
        else {
            ONE[0] = brake;
            peripherals = new ArrayList<>(Arrays.asList(ONE));
            // Asks the brake to update its battery level each time it is placed in the list.
            ONE[0].updateBatteryLevel();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {

        return peripherals.size();
    }
}
