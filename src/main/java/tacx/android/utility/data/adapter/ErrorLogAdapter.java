/*
 * Lists the brake peripheral's error log entries, each row showing the error text, its time and an
 * optional icon. The constructor takes a one-time copy of the errors when the brake is a
 * MagnumPeripheral, and an empty list otherwise. Entries logged later do not appear unless a new
 * adapter is built. onBindViewHolder maps each entry's ErrorIcon to one of the drawable fields
 * through getImage.
 */
package tacx.android.utility.data.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectResource;

import tacx.android.utility.R;
import tacx.unified.InstanceManager;
import tacx.unified.communication.peripherals.ErrorLog;
import tacx.unified.communication.peripherals.MagnumPeripheral;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.error.ErrorIcon;

public class ErrorLogAdapter  extends RecyclerView.Adapter<ErrorLogAdapter.ErrorLogViewHolder>{

    /**
     * Set in both constructor branches, so it is never null, which getItemCount relies on.
     */
    private List<ErrorLog> errorLogList;

    /**
     * Drawables marked for RoboGuice resource injection. getImage returns the matching field
     * exactly as it stands.
     */
    @InjectResource(R.drawable.icon_data_cadence) Drawable icon_cadence;
    @InjectResource(R.drawable.icon_data_power) Drawable icon_data_power;
    @InjectResource(R.drawable.icon_temperature) Drawable icon_temperature;
    @InjectResource(R.drawable.icon_power) Drawable icon_power;
    @InjectResource(R.drawable.icon_battery) Drawable icon_battery;
    @InjectResource(R.drawable.icon_elevation) Drawable icon_elevation;
    @InjectResource(R.drawable.icon_under_voltage) Drawable icon_under_voltage;
    @InjectResource(R.drawable.icon_over_voltage) Drawable icon_over_voltage;
    @InjectResource(R.drawable.icon_chip) Drawable icon_chip;
    @InjectResource(R.drawable.icon_sensor) Drawable icon_sensor;
    @InjectResource(R.drawable.icon_motor) Drawable icon_motor;
    @InjectResource(R.drawable.icon_emergency_stop) Drawable icon_emergency_stop;

    @SuppressWarnings("unused")
        /* package */ Drawable getImage(ErrorIcon errorIcon) {
        if (errorIcon == null) {
            System.out.println("test");
        }
        // Each listed ErrorIcon maps to one drawable. Any value without a case falls to default
        // and yields null, which leaves the ImageView with no drawable while still visible.
        switch (errorIcon) {
            case MAIN_BOARD:{
                return icon_chip;
            }

            case TEMPERATURE:{
                return icon_temperature;
            }

            case POWER:{
                return icon_power;
            }

            case EMERGENCY_STOP:{
                return icon_emergency_stop;
            }

            case UNDER_VOLTAGE:{
                return icon_under_voltage;
            }

            case OVER_VOLTAGE:{
                return icon_over_voltage;
            }

            case BATTERY:{
                return icon_battery;
            }

            case ELEVATION:{
                return icon_elevation;
            }

            case MOTOR:{
                return icon_motor;
            }

            case SENSOR:{
                return icon_sensor;
            }
            default: return null;
        }
    }

    public ErrorLogAdapter(){
        Peripheral peripheral = InstanceManager.peripheralManager().brakePeripheral();
        if (peripheral!= null && peripheral instanceof MagnumPeripheral) {
            // Copied into a new ArrayList, so the adapter holds a snapshot that later additions to
            // the logger's errors collection do not change.
            errorLogList =  new ArrayList<>(((MagnumPeripheral)peripheral).getPeripheralErrorLogger().errors);
        }
        else {
            errorLogList = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() { return errorLogList.size();}

    @Override
    public void onBindViewHolder(ErrorLogViewHolder errorLogViewHolder, int position) {
        ErrorLog errorLog = errorLogList.get(position);
        errorLogViewHolder.name.setText(errorLog.getErrorText());
        errorLogViewHolder.time.setText(errorLog.getTime());
        // An entry without an icon hides the ImageView with INVISIBLE rather than GONE, so the
        // view keeps its space in the row layout.
        if (errorLog.icon != null) {
            errorLogViewHolder.icon.setImageDrawable(getImage(errorLog.icon));
            errorLogViewHolder.icon.setVisibility(View.VISIBLE);

        } else {
            errorLogViewHolder.icon.setVisibility(View.INVISIBLE);
        }
        // Applied on every bind, with or without an icon, and tints the drawable opaque white
        // (ARGB 0xFFFFFFFF).
        errorLogViewHolder.icon.setColorFilter(0xFFFFFFFF);
    }

    @Override
    public ErrorLogViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_error_log_item, viewGroup, false);

        return new ErrorLogViewHolder(itemView);
    }

    public static class ErrorLogViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        ImageView icon;

        public ErrorLogViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            name = itemView.findViewById(R.id.error_log_name);
            time = itemView.findViewById(R.id.error_log_time);
            icon = itemView.findViewById(R.id.error_log_icon);

        }
    }
}
