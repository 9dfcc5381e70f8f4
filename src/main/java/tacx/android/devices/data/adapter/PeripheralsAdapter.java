/*
 * Feeds a RecyclerView with the peripheral manager's list followed by one help footer card. The
 * list is pulled in refreshPeripherals at construction and on every list-changed or
 * peripheral-changed bus event, and each pull rebinds all rows. Item rows are registered on the
 * bus while binding, so each updates its own signal, value and status icons from RSSI, speed,
 * heart-rate and rpm events. viewHolderList records those registrations so unregisterViewHolders
 * can detach them all, and allowRegisterViewHolders lets binding register again. Clicks on either
 * card kind are posted to the bus with the activity given through setActivity.
 */
package tacx.android.devices.data.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import lormetra.rs.when.robo.EventHelper;
import lormetra.rs.when.robo.condition.event.ViewClick;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import tacx.android.core.view.LoadingImage;
import tacx.android.devices.R;
import tacx.android.devices.event.PeripheralManagerListChangedEvent;
import tacx.android.devices.event.PeripheralViewClickedEvent;
import tacx.unified.InstanceManager;
import tacx.unified.base.UnitType;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.PeripheralChangedEvent;
import tacx.unified.event.PeripheralFailedToConnectEvent;
import tacx.unified.event.RssiEvent;
import tacx.unified.event.hr.HrEvent;
import tacx.unified.event.rpm.RpmEvent;
import tacx.unified.event.speed.SpeedEvent;
import tacx.unified.settings.UnitInfo;

@Singleton
public class PeripheralsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * must stay in step.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 0;
    /**
     * Holds the item holders that onBindViewHolder has registered on the bus, so each is
     * registered once and all can be unregistered together.
     */
    @Inject
    ArrayList<RecyclerView.ViewHolder> viewHolderList;
    protected Bus bus;
    protected Context context;
    EventHelper eventHelper;
    protected List<Peripheral> peripherals;
    protected PeripheralManager peripheralManager;
    protected Activity activity;
    /**
     * While true, binding still fills rows but registers no new holders on the bus.
     */
    boolean paused;

    @Inject
    public PeripheralsAdapter(Bus bus, InstanceManager instanceManager, Context context, EventHelper eventHelper) {
        this.bus = bus;
        this.context = context;
        this.eventHelper = eventHelper;
        // The manager comes from the static accessor, not from the injected instanceManager
        // argument.
        peripheralManager = InstanceManager.peripheralManager();
        // The list is loaded before registering on the bus, so peripherals is non-null before
        // getItemCount or any event handler can read it.
        refreshPeripherals();
        bus.register(this);
    }

    public void setActivity (Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the list as returned and rebinds every row, which also reruns each row's status
     * drawing.
     */
    protected void refreshPeripherals() {
        peripherals = peripheralManager.getPeripherals();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer: with 3 peripherals there are 4 items, positions 0 to 2
        // are devices and 3 is help; an empty list still shows the footer alone.
        return peripherals.size() + 1;
    }

    @Subscribe
    public void onPeripheralManagerListChangedEvent(PeripheralManagerListChangedEvent event) {
        refreshPeripherals();
    }

    @Subscribe
    public void onPeripheralChangedEvent(PeripheralChangedEvent event) {
        refreshPeripherals();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_adapter_card_device_item, parent, false);
            ViewHolder vh = new ViewHolder(v);
            // The holder constructor already set the same listener, so this call changes nothing.
            v.setOnClickListener(vh);
            return vh;

        } else if (viewType == TYPE_FOOTER) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_adapter_card_device_help, parent, false);

            HelpViewHolder vh = new HelpViewHolder(v);
            v.setOnClickListener(vh);
            return vh;

        } else {
            // Only the two codes from getItemViewType are expected; any other value means the type
            // codes and this switch are out of step.
            throw new RuntimeException("there is no type that matches the type " +
                    viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The position just past the last peripheral is the footer, e.g. position 3 when there are
        // 3 peripherals.
        if (position == peripherals.size()) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;

            // Holders are recycled, so the peripheral and the shared objects below are reassigned
            // on every bind, not only the first.
            vh.setPeripheral(peripherals.get(position));
            vh.bus = bus;
            // The contains check keeps a recycled holder from being registered twice; while
            // paused, nothing is registered or recorded.
            if (!viewHolderList.contains(vh) && !paused) {
                bus.register(vh);
                viewHolderList.add(vh);
            }
            vh.context = context;
            vh.eventHelper = eventHelper;
            vh.activity = activity;
            vh.updateImageView();
        } else if (holder instanceof HelpViewHolder) {
            HelpViewHolder vh = (HelpViewHolder) holder;
            vh.bus = bus;
            vh.activity = activity;
        }
    }

    /**
     * Sets paused first, so binds that run after this call do not register holders again; then
     * detaches every recorded holder and forgets them.
     */
    public void unregisterViewHolders () {
        paused = true;
        for (RecyclerView.ViewHolder viewHolder : viewHolderList) {
            bus.unregister(viewHolder);
        }
        viewHolderList.clear();
    }

    public void allowRegisterViewHolders() {
        paused = false;
        // Rebinding the visible rows is what registers their holders again, since registration
        // only happens in onBindViewHolder.
        notifyDataSetChanged();
    }

    /**
     * Footer card holder; bus and activity are filled in at bind time and must be set before a
     * click posts the ViewClick.
     */
    public static class HelpViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Bus bus;
        public Activity activity;
        public HelpViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            bus.post(new ViewClick(v, activity));
        }
    }

    /**
     * Device row holder: finds its views once, draws name, serial, connection, measurement kind
     * and readiness from currentPeripheral, and on bus events refreshes only when the event names
     * that same peripheral.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Peripheral currentPeripheral;
        public Bus bus;
        public Context context;
        public EventHelper eventHelper;
        public Activity activity;
        View line2;
        View card;
        TextView deviceItemName;
        TextView deviceItemNumber;
        TextView speedText;
        TextView speedUnit;
        LoadingImage loadingImage;
        ImageView signalStrength;
        ImageView checkmarkWhite;
        ImageView checkmarkGreen;
        ImageView checkmarkBlue;
        ImageView antIcon;
        ImageView bluetoothIcon;
        ImageView measureIcon;
        TextView virtualTrainerItemName;
        TextView virtualTrainerItemNumber;
        View virtualTrainerBlock;
        /**
         * Chosen in updateImageView from the peripheral's capabilities; speed, heart-rate and rpm
         * events with any other unit type are ignored.
         */
        UnitType unitType;

        /**
         * Redraws the whole row for the new peripheral, then sets the signal icon level from its
         * last known RSSI.
         */
        public void setPeripheral(Peripheral peripheral) {
            this.currentPeripheral = peripheral;
            updateImageView();
            signalStrength.setImageLevel(currentPeripheral.getRssi());
        }

        @Subscribe
        public void onRssiEvent(RssiEvent rssiEvent) {
            if (this.currentPeripheral == null) {
                return;
            }
            // Events for other peripherals reach every registered row, so each row filters by
            // equality with its own peripheral.
            if (currentPeripheral.equals(rssiEvent.getPeripheral())) {
                signalStrength.setImageLevel(rssiEvent.rssi);
            }
        }

        @Subscribe
        public void onPeripheralChangedEvent(PeripheralChangedEvent event) {
            updateImageView();
        }

        @Subscribe
        public void onPeripheralFailedToConnectEvent(PeripheralFailedToConnectEvent event) {
            updateImageView();
        }

        @Subscribe
        public void onSpeedEvent(SpeedEvent speedEvent) {
            if (this.currentPeripheral == null) {
                return;
            }
            // Drops events whose unit type differs from this row's, e.g. a row set to HEARTRATE
            // ignores a speed reading for the same device.
            if (!speedEvent.getUnitType().equals(unitType)) {
                return;
            }

            if (currentPeripheral.equals(speedEvent.getPeripheral())) {
                speedText.setText(speedEvent.displayValue());
                // Unlike the heart-rate and rpm handlers, this also replaces the unit label, using
                // the event's name().
                speedUnit.setText(speedEvent.name());
            }
        }

        @Subscribe
        public void onHrEvent(HrEvent hrEvent) {
            if (this.currentPeripheral == null) {
                return;
            }
            if (!hrEvent.getUnitType().equals(unitType)) {
                return;
            }

            if (currentPeripheral.equals(hrEvent.getPeripheral())) {
                // Only the value text changes; the unit label keeps what updateImageView set.
                speedText.setText(hrEvent.displayValue());
            }
        }

        @Subscribe
        public void onRpmEvent(RpmEvent rpmEvent) {
            if (this.currentPeripheral == null) {
                return;
            }
            if (!rpmEvent.getUnitType().equals(unitType)) {
                return;
            }
            if (currentPeripheral.equals(rpmEvent.getPeripheral())) {
                speedText.setText(rpmEvent.displayValue());
            }
        }

        public void updateImageView() {
            // Returns early when no peripheral is bound, which is the case when the constructor
            // calls this.
            if (this.currentPeripheral == null) {
                return;
            }
            // A missing checkmarkGreen view means the layout lacks the row views, so nothing is
            // drawn.
            if (checkmarkGreen == null) {
                return;
            }
            card.setContentDescription(currentPeripheral.getName());
            deviceItemName.setText(currentPeripheral.getName());

            // A null serial hides the number field.
            setNumber(currentPeripheral.serial());

            // ANT shows the ANT icon, Bluetooth the Bluetooth icon, and any other connection type
            // shows neither.
            if (currentPeripheral.getConnectionType().equals(ConnectionType.ANT)) {
                antIcon.setVisibility(View.VISIBLE);
                bluetoothIcon.setVisibility(View.GONE);
            } else if (currentPeripheral.getConnectionType().equals(ConnectionType.BLUETOOTH)) {
                antIcon.setVisibility(View.GONE);
                bluetoothIcon.setVisibility(View.VISIBLE);
            } else {
                antIcon.setVisibility(View.GONE);
                bluetoothIcon.setVisibility(View.GONE);
            }

            // The trainer block and second line are hidden on every redraw; nothing here shows
            // them again.
            virtualTrainerBlock.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            // Checked in priority order: a peripheral with both GET_HEART_RATE and
            // IS_VIRTUAL_TRAINER is shown as heart rate; cadence needs IS_VIRTUAL_TRAINER without
            // CAN_BE_VIRTUAL_TRAINER; everything else is speed.
            if (currentPeripheral.hasCapability(Capability.GET_HEART_RATE)) {
                // heartrate
                measureIcon.setImageResource(R.drawable.ic_icon_heartrate);
                speedUnit.setText(UnitInfo.infoForUnitType(UnitType.HEARTRATE).getUnit());
                unitType = UnitType.HEARTRATE;
            } else if (!currentPeripheral.hasCapability(Capability.CAN_BE_VIRTUAL_TRAINER) &&
                    currentPeripheral.hasCapability(Capability.IS_VIRTUAL_TRAINER)) {
                //cadence
                measureIcon.setImageResource(R.drawable.icon_data_cadence);
                speedUnit.setText(UnitInfo.infoForUnitType(UnitType.RPM).getUnit());
                unitType = UnitType.RPM;
            } else {
                //speed
                measureIcon.setImageResource(R.drawable.ic_icon_speed);
                speedUnit.setText(UnitInfo.infoForUnitType(UnitType.SPEED).getUnit());
                unitType = UnitType.SPEED;
            }

            // Status priority is ready, then readying, then selected, then none; each branch
            // leaves exactly one of the green, blue, white marks or the spinner visible.
            if (currentPeripheral.isReady()) {
                checkmarkGreen.setVisibility(View.VISIBLE);
                checkmarkWhite.setVisibility(View.GONE);
                checkmarkBlue.setVisibility(View.GONE);
                loadingImage.setVisibility(View.GONE);
                loadingImage.stop();
            } else if (currentPeripheral.isReadying()) {
                loadingImage.start();
                loadingImage.setVisibility(View.VISIBLE);
                checkmarkWhite.setVisibility(View.GONE);
                checkmarkGreen.setVisibility(View.GONE);
                checkmarkBlue.setVisibility(View.GONE);
            } else if (currentPeripheral.isSelected()) {
                loadingImage.stop();
                loadingImage.setVisibility(View.GONE);
                checkmarkWhite.setVisibility(View.GONE);
                checkmarkGreen.setVisibility(View.GONE);
                checkmarkBlue.setVisibility(View.VISIBLE);
                speedText.setText(R.string.no_speed);
            } else {
                loadingImage.stop();
                loadingImage.setVisibility(View.GONE);
                checkmarkWhite.setVisibility(View.VISIBLE);
                checkmarkGreen.setVisibility(View.GONE);
                checkmarkBlue.setVisibility(View.GONE);
                speedText.setText(R.string.no_speed);
            }

        }

        /**
         * Null makes the field INVISIBLE rather than GONE, so it still takes its space in the row.
         */
        void setNumber(String number) {
            if (number == null) {
                deviceItemNumber.setVisibility(View.INVISIBLE);
                return;
            }
            deviceItemNumber.setText(number);
            deviceItemNumber.setVisibility(View.VISIBLE);
        }

        /**
         * Looks up every row view once; later redraws reuse these references instead of searching
         * the layout again.
         */
        public ViewHolder(View v) {
            super(v);
            card = v.findViewById(R.id.card_view);
            // normal fields.
            deviceItemName = v.findViewById(R.id.device_item_name);
            deviceItemNumber = v.findViewById(R.id.device_item_number);
            checkmarkWhite = v.findViewById(R.id.checkmark_white);
            checkmarkGreen = v.findViewById(R.id.checkmark_green);
            loadingImage = v.findViewById(R.id.loading_image);
            checkmarkBlue = v.findViewById(R.id.checkmark_blue);
            signalStrength = v.findViewById(R.id.signal_strength);
            speedText = v.findViewById(R.id.speed_text);
            speedUnit = v.findViewById(R.id.speed_unit_text);

            measureIcon = v.findViewById(R.id.measure_icon);
            antIcon = v.findViewById(R.id.ant_icon);
            bluetoothIcon = v.findViewById(R.id.bluetooth_icon);

            // trainer fields.
            virtualTrainerItemName = v.findViewById(R.id.virtual_trainer_item_name);
            virtualTrainerItemNumber = v.findViewById(R.id.virtual_trainer_item_number);

            line2 = v.findViewById(R.id.line_2);
            virtualTrainerBlock = v.findViewById(R.id.virtual_trainer_block);
            // The trainer block shares this click handler, so its clicks post the same event with
            // the block as the view.
            virtualTrainerBlock.setOnClickListener(this);
            v.setOnClickListener(this);

            // currentPeripheral is still null here, so this returns at its first check.
            updateImageView();
        }

        @Override
        public void onClick(View v) {
            // The event carries the bound peripheral, the view clicked (card or trainer block) and
            // the activity, all set at bind time.
            bus.post(new PeripheralViewClickedEvent(currentPeripheral, v, activity));
        }
    }
}
